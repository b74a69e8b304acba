// Stands in for the product's API servers: what one endpoint does with a request.
package stubserver;

/** Answers one endpoint; registered with {@link StubServer#route}. */
public interface Handler {
    Response handle(Request req) throws Exception;
}
