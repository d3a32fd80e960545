package app.net;

/**
 * The HTTP method an ApiRequest sends; its name() is the method's name on the wire.
 */
public enum HttpMethod {
  GET,
  POST
}
