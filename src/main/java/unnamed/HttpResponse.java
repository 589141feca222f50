package unnamed;

import java.io.Closeable;

/**
 * An HTTP response that holds its connection until closed.
 */
public interface HttpResponse extends BaseHttpResponse, Closeable {
}
