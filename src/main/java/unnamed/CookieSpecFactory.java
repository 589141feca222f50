package unnamed;

import java.util.Collection;

@Deprecated
@Contract(threading = ThreadingBehavior.IMMUTABLE)
public class CookieSpecFactory implements oz0, rz0 {

    public final mz0 delegate;

    public CookieSpecFactory(String[] datepatterns) {
        delegate = new hn4(datepatterns);
    }

    public CookieSpecFactory() {
        this(null);
    }

    @Override
    public mz0 a(final p43 params) {
        // Without params, an hn4 is built with no date patterns.
        if (params != null) {
            String[] patterns = null;
            // The value must be a Collection of String patterns; if absent, patterns stay null.
            final Collection std = (Collection) params.f("http.protocol.cookie-datepatterns");
            if (std != null) patterns = (String[]) std.toArray(new String[std.size()]);
            return new hn4(patterns);
        }

        return new hn4();
    }

    @Override
    public mz0 b(k33 context) {
        // The context is ignored and the shared delegate is returned.
        return delegate;
    }

}
