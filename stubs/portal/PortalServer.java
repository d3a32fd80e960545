package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Stand-in for the portal the app calls (its many *.example hosts, paths under /portal/,
 * /ffmaportal/, /api/), a server these machines lack. A request is routed on its path's last
 * segment, the endpoint. A GET answers the records of DATA/endpoint.json whose fields match the
 * request's query parameters (a parameter that a record does not name is not compared), wrapped as
 * the app reads them: {"wrap": [{"key": record}, ...]}, or {"wrap": [record, ...]} with no key;
 * a data file's "also" (a second wrap, key and records) adds a second list to the same reply. A GET
 * for a file that the data folder holds under the endpoint's name (a media clip) answers its bytes.
 * A POST stores its body as DATA/endpoint/NID.json and answers {"nid": NID}, NID counting from 1.
 *
 * <p>Start: {@code java stubs/portal/PortalServer.java PORT DATA}; only the JDK is needed.
 */
public class PortalServer {

  public static void main(String[] args) throws IOException {
    if (args.length != 2) {
      System.err.println("usage: java stubs/portal/PortalServer.java PORT DATA-FOLDER");
      System.exit(2);
    }
    HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
    System.out.println("portal stand-in on port " + server.getAddress().getPort() + ", data " + args[1]);
  }

  /** Starts a server on port (0: any free port) answering from the data folder. */
  public static HttpServer start(int port, Path data) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
    server.createContext("/", exchange -> handle(exchange, data));
    server.start();
    return server;
  }

  private static void handle(HttpExchange exchange, Path data) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String endpoint = path.substring(path.lastIndexOf('/') + 1);
    int status = 200;
    String reply;
    try {
      if (!endpoint.matches("[A-Za-z0-9_-][A-Za-z0-9_.-]*")) {
        status = 404;
        reply = "{\"error\":\"no endpoint in " + path + "\"}";
      } else if ("GET".equals(exchange.getRequestMethod()) && Files.isRegularFile(data.resolve(endpoint))) {
        send(exchange, 200, "application/octet-stream", Files.readAllBytes(data.resolve(endpoint)));
        return;
      } else if ("GET".equals(exchange.getRequestMethod())) {
        reply = answer(data, endpoint, query(exchange.getRequestURI().getRawQuery()));
        if (reply == null) {
          status = 404;
          reply = "{\"error\":\"no records for " + endpoint + "\"}";
        }
      } else if ("POST".equals(exchange.getRequestMethod())) {
        byte[] body = exchange.getRequestBody().readAllBytes();
        reply = "{\"nid\":" + store(data, endpoint, body) + "}";
      } else {
        status = 405;
        reply = "{\"error\":\"method not allowed\"}";
      }
    } catch (IOException | RuntimeException e) {
      status = 500;
      reply = Json.write(Map.of("error", String.valueOf(e)));
    }
    send(exchange, status, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  /** The query's parameters, percent-decoded ('+' stays '+', as the app sends it unencoded). */
  static Map<String, String> query(String rawQuery) {
    Map<String, String> params = new LinkedHashMap<>();
    if (rawQuery == null || rawQuery.isEmpty()) {
      return params;
    }
    for (String pair : rawQuery.split("&")) {
      int eq = pair.indexOf('=');
      String name = eq < 0 ? pair : pair.substring(0, eq);
      String value = eq < 0 ? "" : pair.substring(eq + 1);
      params.put(decode(name), decode(value));
    }
    return params;
  }

  private static String decode(String s) {
    return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
  }

  /** The wrapped records of the endpoint that match the parameters, or null with no data file. */
  @SuppressWarnings("unchecked")
  static String answer(Path data, String endpoint, Map<String, String> params) throws IOException {
    Path file = data.resolve(endpoint + ".json");
    if (!Files.isRegularFile(file)) {
      return null;
    }
    Map<String, Object> reply = new LinkedHashMap<>();
    for (Object spec = Json.parse(Files.readString(file)); spec != null; spec = ((Map<String, Object>) spec).get("also")) {
      Object key = ((Map<String, Object>) spec).get("key");
      List<Object> items = new ArrayList<>();
      for (Object record : (List<Object>) ((Map<String, Object>) spec).get("records")) {
        if (matches((Map<String, Object>) record, params)) {
          items.add(key == null ? record : Map.of((String) key, record));
        }
      }
      reply.put((String) ((Map<String, Object>) spec).get("wrap"), items);
    }
    return Json.write(reply);
  }

  private static boolean matches(Map<String, Object> record, Map<String, String> params) {
    for (Map.Entry<String, String> param : params.entrySet()) {
      if (record.containsKey(param.getKey())
          && !Json.text(record.get(param.getKey())).equals(param.getValue())) {
        return false;
      }
    }
    return true;
  }

  /** Stores the body under the endpoint and answers its new id, one more than the highest stored. */
  static synchronized long store(Path data, String endpoint, byte[] body) throws IOException {
    Path dir = Files.createDirectories(data.resolve(endpoint));
    long nid = 1;
    try (Stream<Path> files = Files.list(dir)) {
      for (Path f : (Iterable<Path>) files::iterator) {
        String name = f.getFileName().toString();
        if (name.matches("\\d+\\.json")) {
          nid = Math.max(nid, Long.parseLong(name.substring(0, name.length() - 5)) + 1);
        }
      }
    }
    Files.write(dir.resolve(nid + ".json"), body);
    return nid;
  }

  /** The little JSON the server needs: objects, arrays, strings, numbers, true, false, null. */
  static final class Json {
    private final String s;
    private int i;

    private Json(String s) {
      this.s = s;
    }

    static Object parse(String text) {
      Json p = new Json(text);
      Object value = p.value();
      p.space();
      if (p.i != text.length()) {
        throw p.error("end of text expected");
      }
      return value;
    }

    /** A scalar as the app reads it with getString: the text of a string or number. */
    static String text(Object value) {
      return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : String.valueOf(value);
    }

    private Object value() {
      space();
      char c = i < s.length() ? s.charAt(i) : '\0';
      if (c == '{') {
        Map<String, Object> map = new LinkedHashMap<>();
        i++;
        space();
        if (peek('}')) {
          return map;
        }
        do {
          space();
          String name = string();
          space();
          expect(':');
          map.put(name, value());
          space();
        } while (peek(','));
        expect('}');
        return map;
      }
      if (c == '[') {
        List<Object> list = new ArrayList<>();
        i++;
        space();
        if (peek(']')) {
          return list;
        }
        do {
          list.add(value());
          space();
        } while (peek(','));
        expect(']');
        return list;
      }
      if (c == '"') {
        return string();
      }
      for (String word : new String[] {"true", "false", "null"}) {
        if (s.startsWith(word, i)) {
          i += word.length();
          return word.equals("null") ? null : Boolean.valueOf(word);
        }
      }
      int start = i;
      while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
        i++;
      }
      if (start == i) {
        throw error("value expected");
      }
      return new BigDecimal(s.substring(start, i));
    }

    private String string() {
      expect('"');
      StringBuilder b = new StringBuilder();
      while (i < s.length() && s.charAt(i) != '"') {
        char c = s.charAt(i++);
        if (c == '\\') {
          char e = s.charAt(i++);
          if (e == 'u') {
            b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
            i += 4;
          } else {
            b.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
          }
        } else {
          b.append(c);
        }
      }
      expect('"');
      return b.toString();
    }

    private void space() {
      while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
        i++;
      }
    }

    private boolean peek(char c) {
      if (i < s.length() && s.charAt(i) == c) {
        i++;
        return true;
      }
      return false;
    }

    private void expect(char c) {
      if (!peek(c)) {
        throw error("'" + c + "' expected");
      }
    }

    private IllegalArgumentException error(String what) {
      return new IllegalArgumentException(what + " at offset " + i);
    }

    /** Writes a parsed value back as compact JSON on one line. */
    @SuppressWarnings("unchecked")
    static String write(Object value) {
      StringBuilder b = new StringBuilder();
      write(value, b);
      return b.toString();
    }

    @SuppressWarnings("unchecked")
    private static void write(Object value, StringBuilder b) {
      if (value instanceof Map) {
        b.append('{');
        String sep = "";
        for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
          b.append(sep);
          write(e.getKey(), b);
          b.append(':');
          write(e.getValue(), b);
          sep = ",";
        }
        b.append('}');
      } else if (value instanceof List) {
        b.append('[');
        String sep = "";
        for (Object o : (List<Object>) value) {
          b.append(sep);
          write(o, b);
          sep = ",";
        }
        b.append(']');
      } else if (value instanceof String) {
        b.append('"');
        for (char c : ((String) value).toCharArray()) {
          if (c == '"' || c == '\\') {
            b.append('\\').append(c);
          } else if (c < 0x20) {
            b.append(String.format("\\u%04x", (int) c));
          } else {
            b.append(c);
          }
        }
        b.append('"');
      } else {
        b.append(text(value));
      }
    }
  }
}
