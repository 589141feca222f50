package unnamed;

import java.util.Iterator;

/**
 * Walks over the headers of a message.
 */
public interface ty2 extends Iterator<ny2> {
}
