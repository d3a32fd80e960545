package api;

import java.io.IOException;

import android.os.Handler;
import android.os.Looper;
import config.AppConfig;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds the app's one Retrofit, built on one OkHttp client, from which callers create ApiService.
 * The setting {@value #SERVER_SETTING} (a system property such as http://127.0.0.1:8080), when
 * set, sends every request to that scheme, host and port; paths and queries stay as written.
 */
public final class ServiceLocator {

  public static final String SERVER_SETTING = "ffma.server";

  /** The base of the POST paths; the GETs name their full URL. */
  private static final String BASE_URL = "https://www.portal.example/portal/";

  private static Retrofit retrofit;

  private ServiceLocator() {
  }

  public static synchronized Retrofit getInstance() {
    if (retrofit == null) {
      OkHttpClient client = new OkHttpClient.Builder()
          .addInterceptor(ServiceLocator::send)
          .build();
      retrofit = new Retrofit.Builder()
          .baseUrl(BASE_URL)
          .client(client)
          // callbacks run on the main thread, as Retrofit does on a device, also under Robolectric
          .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
          .addConverterFactory(ScalarsConverterFactory.create())
          .addConverterFactory(GsonConverterFactory.create())
          .build();
    }
    return retrofit;
  }

  /** The url with the setting's scheme, host and port when the setting is set, else the url. */
  public static HttpUrl redirect(HttpUrl url) {
    String server = System.getProperty(SERVER_SETTING);
    if (server == null || server.isEmpty()) {
      return url;
    }
    HttpUrl target = HttpUrl.get(server);
    return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
  }

  /** Sends the request to its redirected address and records in AppConfig.flag whether it failed. */
  private static Response send(Interceptor.Chain chain) throws IOException {
    Request request = chain.request();
    try {
      Response response = chain.proceed(request.newBuilder().url(redirect(request.url())).build());
      AppConfig.flag = "false";
      return response;
    } catch (IOException e) {
      AppConfig.flag = "true";
      throw e;
    }
  }
}
