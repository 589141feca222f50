/*
 * Closeable resource that takes a ValidationRequest listener for its closing.
 */
package unnamed;

import java.io.Closeable;

public interface ListenerCloseable extends Closeable {
    void setCloseListener(ValidationRequest listener);
}
