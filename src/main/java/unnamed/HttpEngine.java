package unnamed;

/**
 * Sends HTTP requests and hands each response to a handler.
 */
public interface HttpEngine {

    /**
     * Sends the request and returns what the handler makes of the response.
     */
    <T> T execute(HttpUriRequest request, ResponseHandler<T> handler, KeyValueStore context) throws Exception;
}
