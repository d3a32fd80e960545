/*
 * Builds one HTTP request and runs it synchronously on the shared OkHttp client. Values given to
 * addFormParam go out as request headers. addBuilderField and addFilePart add parts to a multipart
 * form body created on first use; with no parts, the request has no body. execute builds the
 * request and blocks until the response arrives.
 */
package app.net;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ApiRequest {

  /**
   * One client serves every request and shares its connection pool; only the connect timeout, 10
   * seconds, is changed.
   */
  private static final OkHttpClient HTTP_CLIENT = new OkHttpClient()
      .newBuilder()
      .connectTimeout(10000, TimeUnit.MILLISECONDS)
      .build();

  final private HttpMethod method;
  final private String url;
  final private Map<String, String> queryParams;
  final private Map<String, String> formParams;
  private MultipartBody.Builder formBuilder = null;

  public ApiRequest(HttpMethod method, String url, Map<String, String> queryParams) {
    this.method = method;
    this.url = url;
    this.queryParams = queryParams;
    this.formParams = new HashMap<String, String>();
  }

  private Request buildRequest() {
    Request.Builder requestBuilder = new Request.Builder()
        .cacheControl(new CacheControl.Builder().noCache().build());
    // queryParams must not be null, since it is iterated. HttpUrl.parse returns null for a URL it
    // cannot parse, so newBuilder then throws.
    HttpUrl.Builder urlBuilder = HttpUrl.parse(this.url).newBuilder();
    for (Map.Entry<String, String> entry : this.queryParams.entrySet()) {
      urlBuilder = urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
    }
    requestBuilder = requestBuilder.url(urlBuilder.build());
    for (Map.Entry<String, String> entry : this.formParams.entrySet()) {
      // header replaces any earlier value under the same name.
      requestBuilder = requestBuilder.header(entry.getKey(), entry.getValue());
    }
    MultipartBody formBody = this.formBuilder == null ? null : this.formBuilder.build();
    // OkHttp rejects a null body for methods such as POST and a body for GET, so the chosen method
    // and the form parts must agree.
    return requestBuilder.method(this.method.name(), formBody).build();
  }

  private MultipartBody.Builder getOrCreateFormBuilder() {
    if (this.formBuilder == null) {
      this.formBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    }
    return this.formBuilder;
  }

  public ApiResponse execute() throws java.io.IOException {
    Request request = this.buildRequest();
    return ApiResponse.fromResponse(HTTP_CLIENT.newCall(request).execute());
  }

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
    this.formBuilder = this.getOrCreateFormBuilder().addFormDataPart(key, value);
    return this;
  }

  public ApiRequest addFilePart(
      String fieldName,
      String fileName,
      String mediaType,
      File file
  ) {
    // The file is read when the request is sent, so it must still exist when execute runs.
    RequestBody fileBody = RequestBody.create(
        MediaType.parse(mediaType), file);
    this.formBuilder = this.getOrCreateFormBuilder().addFormDataPart(fieldName, fileName, fileBody);
    return this;
  }
}
