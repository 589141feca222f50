/*
 * Holds a request's method, target and body in final fields set once by the constructor.
 */
package unnamed;

/**
 * A request given by method, target and body.
 */
public class SimpleRequest implements Request {
    public final String method;
    public final String target;
    public final RequestBody body;

    public SimpleRequest(String method, String target, RequestBody body) {
        this.method = method;
        this.target = target;
        this.body = body;
    }

    @Override
    public String toString() {
        // The body is left out, so a GET to /a prints as "GET /a".
        return method + " " + target;
    }
}
