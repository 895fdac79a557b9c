package stubs.api;

/**
 * Answers one request on a routed path. Registered with {@link ApiServer#route(String, Handler)}.
 */
public interface Handler {
    Reply handle(Request req) throws Exception;
}
