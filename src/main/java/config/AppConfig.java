package config;

import java.io.IOException;
import java.util.HashMap;

import api.ServiceLocator;
import app.net.ApiRequest;
import app.net.HttpMethod;
import okhttp3.HttpUrl;

/**
 * A synchronous HTTP request through app.net.ApiRequest, sent where ServiceLocator's setting
 * points, and the flag that tells whether the last request failed.
 */
public class AppConfig {

  /** "true" after a request that got no answer (no connection, timeout), "false" after one that did. */
  public static volatile String flag;

  /**
   * Sends a request to url and answers its body (null when it has none); method is 1 for GET,
   * 2 for POST (HttpMethod's order).
   */
  public String request(String url, int method) throws IOException {
    String target = ServiceLocator.redirect(HttpUrl.get(url)).toString();
    try {
      String body = new ApiRequest(HttpMethod.values()[method - 1], target, new HashMap<String, String>())
          .execute().getBody();
      flag = "false";
      return body;
    } catch (IOException e) {
      flag = "true";
      throw e;
    }
  }
}
