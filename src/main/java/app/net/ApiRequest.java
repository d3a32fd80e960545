package app.net;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import v7.a0_2;
import v7.b0_2;
import v7.c_2;
import v7.t_2;
import v7.v_2;
import v7.w_2;
import v7.x_2;

/**
 * Collects a method, url, query map, form entries and an optional multipart body, then builds and
 * runs one request on each execute call.
 */
public class ApiRequest {

  /**
   * One client is built when the class loads and shared by every request, so its 10000 ms setting
   * applies to all of them.
   */
  private static final x_2 HTTP_CLIENT = new x_2()
      .A()
      .c(10000, TimeUnit.MILLISECONDS)
      .b();

  final private HttpMethod method;
  final private String url;
  final private Map<String, String> queryParams;
  final private Map<String, String> formParams;
  private w_2.a_2 formBuilder = null;

  public ApiRequest(HttpMethod method, String url, Map<String, String> queryParams) {
    this.method = method;
    this.url = url;
    // The query map is kept by reference, so changes made to it later show up in the next build.
    this.queryParams = queryParams;
    this.formParams = new HashMap<String, String>();
  }

  private a0_2 buildRequest() {
    a0_2.a_2 requestBuilder = new a0_2.a_2()
        .c(new c_2.a_2().c().a());
    t_2.a_2 urlBuilder = t_2.r(this.url).p();
    for (Map.Entry<String, String> entry : this.queryParams.entrySet()) {
      urlBuilder = urlBuilder.a(entry.getKey(), entry.getValue());
    }
    requestBuilder = requestBuilder.h(urlBuilder.c());
    for (Map.Entry<String, String> entry : this.formParams.entrySet()) {
      requestBuilder = requestBuilder.d(entry.getKey(), entry.getValue());
    }
    // With no builder field or file part added, null is passed as the body.
    w_2 formBody = this.formBuilder == null ? null : this.formBuilder.e();
    return requestBuilder.f(this.method.name(), formBody).b();
  }

  private w_2.a_2 getOrCreateFormBuilder() {
    // The builder is created on first use, so a request that never adds a field or file has no
    // body.
    if (this.formBuilder == null) {
      this.formBuilder = new w_2.a_2().f(w_2.f);
    }
    return this.formBuilder;
  }

  public ApiResponse execute() {
    a0_2 request = this.buildRequest();
    return ApiResponse.fromResponse(HTTP_CLIENT.b(request).i());
  }

  /**
   * Stored in formParams, which is applied through requestBuilder.d rather than the form body. A
   * repeated key replaces the earlier value.
   */
  public ApiRequest addFormParam(String key, String value) {
    this.formParams.put(key, value);
    return this;
  }

  public ApiRequest addFormParamEntry(Map.Entry<String, String> entry) {
    return this.addFormParam(entry.getKey(), entry.getValue());
  }

  public String getMethodName() {
    return method.name();
  }

  public ApiRequest addBuilderField(String key, String value) {
    this.formBuilder = this.getOrCreateFormBuilder().a(key, value);
    return this;
  }

  public ApiRequest addFilePart(
      String fieldName,
      String fileName,
      String mediaType,
      File file
  ) {
    b0_2 fileBody = b0_2.d(
        v_2.d(mediaType), file);
    this.formBuilder = this.getOrCreateFormBuilder().b(fieldName, fileName, fileBody);
    return this;
  }
}
