package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * The entity of an HTTP response.
 */
public interface ResponseContent {

    /** The content stream, or null when there is none. */
    InputStream getContent() throws IOException;
}
