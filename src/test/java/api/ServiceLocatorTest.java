/*
 * Runs PortalServer on a free local port over a temporary data folder and points ServiceLocator's
 * setting at it, so requests written for remote hosts land there. Each test gets a fresh folder
 * and a fresh server. The setting is cleared afterwards so it does not leak into other tests.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import config.AppConfig;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import portal.PortalServer;

/** The app's requests, sent where the setting points, against the portal stand-in. */
public class ServiceLocatorTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private Path data;
  private HttpServer server;

  @Before
  public void startPortal() throws IOException {
    data = folder.getRoot().toPath();
    Files.writeString(data.resolve("kerala-states.json"), "{\"wrap\":\"FFMAResponse\",\"key\":\"Coast\",\"records\":["
        + "{\"landingcenter\":\"301\",\"CoastId\":\"3011\"},{\"landingcenter\":\"302\",\"CoastId\":\"3021\"}]}");
    server = PortalServer.start(0, data);
    System.setProperty(ServiceLocator.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
  }

  @After
  public void stopPortal() {
    System.clearProperty(ServiceLocator.SERVER_SETTING);
    if (server != null) {
      server.stop(0);
    }
  }

  @Test
  public void getKeepsPathAndQueryAndAnswersTheMatchingRecords() throws IOException {
    String body = ServiceLocator.getInstance().create(ApiService.class)
        .getCoasts("https://www.fisheries-portal.example/portal/kerala-states?landingcenter=302").execute().body();
    assertEquals("{\"FFMAResponse\":[{\"Coast\":{\"landingcenter\":\"302\",\"CoastId\":\"3021\"}}]}", body);
  }

  @Test
  public void postStoresTheNodeAndAnswersANewNid() throws IOException {
    ApiService api = ServiceLocator.getInstance().create(ApiService.class);
    JsonObject node = new JsonParser().parse("{\"type\":\"userfeedback\"}").getAsJsonObject();
    // Both post calls share one counter: the first node gets nid 1, and the second gets nid 2 and
    // is stored as node/2.json.
    assertEquals("1", api.postData(node).execute().body().get("nid").getAsString());
    assertEquals("2", api.post(node).execute().body().get("nid").getAsString());
    assertEquals("{\"type\":\"userfeedback\"}", Files.readString(data.resolve("node/2.json")));
  }

  @Test
  public void appConfigRequestFollowsTheSettingAndFlagsAFailedRequest() throws IOException {
    AppConfig config = new AppConfig();
    String url = "https://weather-portal.example/api/kerala-states?landingcenter=301";
    assertTrue(config.request(url, 1).contains("\"CoastId\":\"3011\""));
    assertEquals("false", AppConfig.flag);
    server.stop(0);
    // Set to null so stopPortal does not stop the server a second time.
    server = null;
    try {
      config.request(url, 1);
      fail("no server, no answer");
    } catch (IOException expected) {
      assertEquals("true", AppConfig.flag);
    }
  }
}
