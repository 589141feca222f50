/*
 * Exception type for application errors, with constructors taking nothing, a message, or a message
 * plus a cause.
 */
package unnamed;

public class AppException extends BaseException {

	private static final long serialVersionUID = 814586927989932284L;

	public AppException() {

	}
	
	public AppException(String message) {
		super(message);
	}
	
	public AppException(String message,Throwable e) {
		super(message,e);
	}
	
}
