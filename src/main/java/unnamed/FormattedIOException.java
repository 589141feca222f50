/*
 * An IOException whose message is first passed through ApiException.format.
 */
package unnamed;

import java.io.IOException;

public class FormattedIOException extends IOException {

  private static final long serialVersionUID = -7658940387386078766L;

  public FormattedIOException(String message) {
    super(ApiException.format(message));
  }
}
