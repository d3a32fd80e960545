package api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The portal's service interface. Every GET takes the full URL the caller names and answers the
 * body as text; every POST sends a node as JSON to the portal's node resource and answers the
 * stored node's JSON (with its "nid").
 */
public interface ApiService {

  @GET
  Call<String> get(@Url String url);

  @GET
  Call<String> getData(@Url String url);

  @GET
  Call<String> getText(@Url String url);

  @GET
  Call<String> getCall(@Url String url);

  @GET
  Call<String> fetchCall(@Url String url);

  @GET
  Call<String> fetchData(@Url String url);

  @GET
  Call<String> fetchUrl(@Url String url);

  @GET
  Call<String> request(@Url String url);

  @GET
  Call<String> getContent(@Url String url);

  @GET
  Call<String> getImportantContacts(@Url String url);

  @GET
  Call<String> getDisasterAlerts(@Url String url);

  @GET
  Call<String> getLandingCenterStates(@Url String url);

  @GET
  Call<String> getCoasts(@Url String url);

  @GET
  Call<String> getCoastsByCenter(@Url String url);

  @GET
  Call<String> getStates(@Url String url);

  @GET
  Call<String> getAudioHelp(@Url String url);

  @GET
  Call<String> getBuoyData(@Url String url);

  @GET
  Call<String> getDangerData(@Url String url);

  @GET
  Call<String> getDangerZoneData(@Url String url);

  @GET
  Call<String> getTidalAlerts(@Url String url);

  @GET
  Call<String> getWeather(@Url String url);

  @GET
  Call<String> fetchMarketData(@Url String url);

  @GET
  Call<String> fetchNews(@Url String url);

  @GET
  Call<String> fetchGovtSchemes(@Url String url);

  @POST("node")
  Call<JsonObject> post(@Body JsonObject body);

  @POST("node")
  Call<JsonObject> postJson(@Body JsonObject body);

  @POST("node")
  Call<JsonObject> postData(@Body JsonObject body);

  @POST("node")
  Call<JsonObject> postUserInfo(@Body JsonObject body);

  @POST("node")
  Call<JsonObject> uploadGhostGear(@Body JsonObject body);
}
