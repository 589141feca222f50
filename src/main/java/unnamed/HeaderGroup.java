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
    public boolean containsHeader(String name) {
        return getFirstHeader(name) != null;
    }

    /** The first header of this name, or null. */
    public Header getFirstHeader(String name) {
        for (Header header : headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header;
            }
        }
        return null;
    }

    /** The last header of this name, or null. */
    public Header getLastHeader(String name) {
        for (int index = headers.size() - 1; index >= 0; index--) {
            Header header = headers.get(index);
            if (header.getName().equalsIgnoreCase(name)) {
                return header;
            }
        }
        return null;
    }

    /** All headers of this name, in order. */
    public Header[] getHeaders(String name) {
        List<Header> found = new ArrayList<>();
        for (Header header : headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                found.add(header);
            }
        }
        return found.toArray(new Header[0]);
    }

    /** All headers, in order. */
    public Header[] getAllHeaders() {
        return headers.toArray(new Header[0]);
    }

    /** Iterates over all headers. */
    public HeaderIterator iterator() {
        return iterate(getAllHeaders());
    }

    /** Iterates over the headers of this name. */
    public HeaderIterator iterator(String name) {
        return iterate(getHeaders(name));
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
