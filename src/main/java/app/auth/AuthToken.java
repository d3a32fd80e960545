package app.auth;

import j3.g_2;

/**
 * Data Type to Represent an Authorization Token
 */
public class AuthToken {

  private String token;

  public AuthToken(String token) {
    this.token = token;
  }

  /**
   * Equality and hashCode both depend on token alone, so they stay consistent. A null or
   * non-AuthToken argument gives false.
   */
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof AuthToken)) {
      return false;
    }

    AuthToken other = (AuthToken) o;
    return g_2.a(this.token, other.token);
  }

  @Override
  public int hashCode() {
    return g_2.b(token);
  }

  @Override
  public String toString() {
    return g_2.c(this)
        .a("token", token)
        .toString();
  }
}
