/*
 * Receives a request's outcome: success with a result, or failure.
 */
package unnamed;

public interface ResultListener {

    void onSuccess(Request request, Session session, Result result);

    void onFailure(Request request, Session session);
}
