package unnamed;

/**
 * An interface to wrap up a callback with success or error value.
 *
 * @param <T> The resulting return value.
 */
public interface ResultCallback<T> {

  /**
   * Method called on successful action
   * @param result The result of the successful action.
   */
  void onSuccess(T result);

  /**
   * Method called on operation complete.
   */
  void onComplete();

  /**
   * Method called on action error.
   * @param exception The exception describing the error.
   */
  void onError(Exception exception);
}
