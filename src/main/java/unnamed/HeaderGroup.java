package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The headers of one HTTP message, in the order they were added. Names are matched ignoring case.
 */
public class HeaderGroup {

    public final List<Header> headers = new ArrayList<>();

    /** Whether a header of this name is present. */
    public boolean c(String name) {
        return g(name) != null;
    }

    /** The first header of this name, or null. */
    public Header g(String name) {
        for (Header header : headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header;
            }
        }
        return null;
    }

    /** The last header of this name, or null. */
    public Header i(String name) {
        for (int index = headers.size() - 1; index >= 0; index--) {
            Header header = headers.get(index);
            if (header.getName().equalsIgnoreCase(name)) {
                return header;
            }
        }
        return null;
    }

    /** All headers of this name, in order. */
    public Header[] h(String name) {
        List<Header> found = new ArrayList<>();
        for (Header header : headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                found.add(header);
            }
        }
        return found.toArray(new Header[0]);
    }

    /** All headers, in order. */
    public Header[] e() {
        return headers.toArray(new Header[0]);
    }

    /** Iterates over all headers. */
    public HeaderIterator j() {
        return iterate(e());
    }

    /** Iterates over the headers of this name. */
    public HeaderIterator k(String name) {
        return iterate(h(name));
    }

    private static HeaderIterator iterate(Header[] snapshot) {
        final Iterator<Header> it = Arrays.asList(snapshot).iterator();
        return new HeaderIterator() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public Header next() {
                return it.next();
            }
        };
    }
}
