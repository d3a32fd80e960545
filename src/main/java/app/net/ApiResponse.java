package app.net;

import v7.c0_2;
import v7.s_2;

public class ApiResponse {
  private String body;
  private int statusCode;
  private s_2 headers;

  ApiResponse(int statusCode, String body, s_2 headers) {
    this.statusCode = statusCode;
    this.body = body;
    this.headers = headers;
  }

  static ApiResponse fromResponse(c0_2 res) {
    // A null from a() leaves body null instead of failing.
    String body = res.a() == null ? null : res.a().h();
    return new ApiResponse(res.c(), body, res.g());
  }

  public String getBody() {
    return body;
  }

  public int getStatusCode() {
    return this.statusCode;
  }

  /**
   * Looks up the key in the headers captured when the response was read.
   */
  public String getHeader(String key) {
    return this.headers.c(key);
  }
}
