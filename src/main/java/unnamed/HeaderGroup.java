package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The headers of one HTTP message, in the order they were added. Names are matched ignoring case.
 */
public class HeaderGroup {

    public final List<ny2> headers = new ArrayList<>();

    /** Whether a header of this name is present. */
    public boolean c(String name) {
        return g(name) != null;
    }

    /** The first header of this name, or null. */
    public ny2 g(String name) {
        for (ny2 header : headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header;
            }
        }
        return null;
    }

    /** The last header of this name, or null. */
    public ny2 i(String name) {
        for (int index = headers.size() - 1; index >= 0; index--) {
            ny2 header = headers.get(index);
            if (header.getName().equalsIgnoreCase(name)) {
                return header;
            }
        }
        return null;
    }

    /** All headers of this name, in order. */
    public ny2[] h(String name) {
        List<ny2> found = new ArrayList<>();
        for (ny2 header : headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                found.add(header);
            }
        }
        return found.toArray(new ny2[0]);
    }

    /** All headers, in order. */
    public ny2[] e() {
        return headers.toArray(new ny2[0]);
    }

    /** Iterates over all headers. */
    public ty2 j() {
        return iterate(e());
    }

    /** Iterates over the headers of this name. */
    public ty2 k(String name) {
        return iterate(h(name));
    }

    private static ty2 iterate(ny2[] snapshot) {
        final Iterator<ny2> it = Arrays.asList(snapshot).iterator();
        return new ty2() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public ny2 next() {
                return it.next();
            }
        };
    }
}
