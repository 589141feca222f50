package unnamed;

/**
 * Lets an IllegalStateException carry a cause. The message and cause go to the superclass
 * unchanged.
 */
public class StateWrapperException extends IllegalStateException {
	private static final long serialVersionUID = -8243587425648536702L;

/**
   * Constructs a new IllegalStateException including the current stack trace
   * and a specified detail message.
   *
   * @param detailMessage
   *            the detail message for this exception.
   * @param throwable
   *            the cause of this exception.
   */
  public StateWrapperException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }
}
