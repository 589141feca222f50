package unnamed;

import java.util.Iterator;

/**
 * Walks over the headers of a message.
 */
public interface HeaderIterator extends Iterator<Header> {
}
