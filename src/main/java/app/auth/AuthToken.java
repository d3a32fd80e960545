/*
 * Wraps a token string as a value: two tokens are equal and hash alike when their strings match,
 * and toString prints the string itself.
 */
package app.auth;

import com.google.android.gms.common.internal.Objects;

/**
 * Data Type to Represent an Authorization Token
 */
public class AuthToken {

  private String token;

  public AuthToken(String token) {
    this.token = token;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof AuthToken)) {
      return false;
    }

    AuthToken other = (AuthToken) o;
    // Objects.equal also counts two null tokens as equal.
    return Objects.equal(this.token, other.token);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(token);
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("token", token)
        .toString();
  }
}
