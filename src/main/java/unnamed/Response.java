package unnamed;

/**
 * The receiver of one request's response, as a request handler hands it on.
 */
public interface Response {

    /**
     * true: the response is delivered on the thread that runs the request instead of being
     * posted elsewhere.
     */
    void setUseSynchronousMode(boolean useSynchronousMode);
}
