/*
 * Runs ApiRequest against an HttpServer on a free loopback port. The server's handler records each
 * request's method, URI, token header and body into seen, and answers 201 with a small JSON body
 * and an X-Portal header. Each test builds a request, executes it, and compares seen and the
 * ApiResponse with what it expects. The server is started before and stopped after each test.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ApiRequestTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread and read once execute has returned.
     */
    private String seen;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port. url() reads back the port it chose.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // A header that was never sent shows as token=null, which the multipart test relies
            // on.
            seen = exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " token=" + exchange.getRequestHeaders().getFirst("token")
                    + " body=" + body.toString(StandardCharsets.UTF_8.name());
            byte[] answer = "{\"ok\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Portal", "stand-in");
            // A fixed length equal to the answer's bytes, so the client reads exactly that body.
            exchange.sendResponseHeaders(201, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/portal/data";
    }

    @Test
    public void queryParamsAreEncodedAndFormParamsGoAsHeaders() throws Exception {
        Map<String, String> query = new LinkedHashMap<>();
        ApiRequest request = new ApiRequest(HttpMethod.GET, url(), query);
        // the query map is read when the request is built, not when it is made
        query.put("district", "Puri");
        query.put("state", "Tamil Nadu");
        // The same name twice: only b reaches the header, so the later value wins.
        request.addFormParam("token", "a").addFormParam("token", "b");

        ApiResponse response = request.execute();

        // The space in Tamil Nadu is sent as %20. Form params add nothing to the GET body.
        assertEquals("GET /portal/data?district=Puri&state=Tamil%20Nadu token=b body=", seen);
        assertEquals(201, response.getStatusCode());
        assertEquals("{\"ok\":1}", response.getBody());
        assertEquals("stand-in", response.getHeader("X-Portal"));
        // A header the server did not send comes back as null rather than an exception.
        assertNull(response.getHeader("X-Missing"));
    }

    @Test
    public void builderFieldsMakeAMultipartFormBody() throws Exception {
        new ApiRequest(HttpMethod.POST, url(), new LinkedHashMap<>())
                .addBuilderField("name", "Ravi")
                .execute();

        // The multipart body begins with its boundary marker "--", and no token header is sent.
        assertTrue(seen, seen.startsWith("POST /portal/data token=null body=--"));
        assertTrue(seen, seen.contains("Content-Disposition: form-data; name=\"name\""));
        assertTrue(seen, seen.contains("Ravi"));
    }
}
