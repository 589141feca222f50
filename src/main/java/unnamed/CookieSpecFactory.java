/*
 * Supplies BrowserCompatSpec cookie specs in two ways. newInstance builds a new spec from the date
 * patterns in the given parameters, while create returns the single spec built in the constructor
 * for every context.
 */
package unnamed;

import java.util.Collection;

@Deprecated
@Contract(threading = ThreadingBehavior.IMMUTABLE)
public class CookieSpecFactory implements CookieSpecParamsFactory, CookieSpecProvider {

    public final CookieSpec delegate;

    public CookieSpecFactory(String[] datepatterns) {
        delegate = new BrowserCompatSpec(datepatterns);
    }

    public CookieSpecFactory() {
        this(null);
    }

    @Override
    public CookieSpec newInstance(final HttpParams params) {
        // Without params, an BrowserCompatSpec is built with no date patterns.
        if (params != null) {
            String[] patterns = null;
            // The parameter is cast to a Collection and copied into a String array; if it is
            // absent, the patterns stay null.
            final Collection std = (Collection) params.getParameter("http.protocol.cookie-datepatterns");
            if (std != null) patterns = (String[]) std.toArray(new String[std.size()]);
            return new BrowserCompatSpec(patterns);
        }

        return new BrowserCompatSpec();
    }

    @Override
    public CookieSpec create(HttpContext context) {
        return delegate;
    }

}
