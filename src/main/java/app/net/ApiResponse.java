/*
 * Copies status, headers and full body text out of an OkHttp response; fromResponse reads the body
 * to a string, which also closes it.
 */
package app.net;

import okhttp3.Headers;
import okhttp3.Response;

public class ApiResponse {
  private String body;
  private int statusCode;
  private Headers headers;

  ApiResponse(int statusCode, String body, Headers headers) {
    this.statusCode = statusCode;
    this.body = body;
    this.headers = headers;
  }

  static ApiResponse fromResponse(Response res) throws java.io.IOException {
    // A null from body() leaves body null instead of failing.
    String body = res.body() == null ? null : res.body().string();
    return new ApiResponse(res.code(), body, res.headers());
  }

  public String getBody() {
    return body;
  }

  public int getStatusCode() {
    return this.statusCode;
  }

  public String getHeader(String key) {
    // Returns null when the header is absent, and the last value when it repeats.
    return this.headers.get(key);
  }
}
