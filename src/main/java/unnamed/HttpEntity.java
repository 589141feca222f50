package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * The entity (body) of an HTTP response.
 */
public interface HttpEntity {

    /** The content stream, or null when there is none. */
    InputStream getContent() throws IOException;
}
