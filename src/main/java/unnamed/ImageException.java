/*
 * Checked IOException subtype that takes an optional detail message and adds nothing beyond its
 * serialVersionUID.
 */
package unnamed;

import java.io.IOException;

public class ImageException extends IOException {

    private static final long serialVersionUID = 2158560246948994524L;

    public ImageException() {
        super();
    }

    public ImageException(String detailMessage) {
        super(detailMessage);
    }
}
