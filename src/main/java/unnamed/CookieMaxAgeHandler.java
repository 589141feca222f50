/*
 * Turns a cookie's max-age value into an absolute expiry date counted from the current time; blank
 * or non-integer values leave the cookie unchanged.
 */
package unnamed;

import java.util.Date;
import java.util.regex.Pattern;

/**
 * Cookie 'max-age' attribute handler.
 */
@Contract(threading = ThreadingBehavior.IMMUTABLE)
public class CookieMaxAgeHandler extends AbstractCookieAttributeHandler implements CommonCookieAttributeHandler {

    public static final Pattern MAX_AGE_PATTERN = Pattern.compile("^\\-?[0-9]+$");

    @Override
    public void parse(final SetCookie cookie, final String value) throws MalformedCookieException {
        Args.notNull(cookie, "Cookie");
        if (StringUtils.isBlank(value)) {
            return;
        }
        if (MAX_AGE_PATTERN.matcher(value).matches()) {
            final int age;
            try {
                age = Integer.parseInt(value);
            } catch (final NumberFormatException ignore) {
                return;
            }
            // The 1000L factor makes the product a long, so "60" gives now plus 60000 ms; any
            // negative age sets the earliest possible date.
            final Date expiryDate = age >= 0 ? new Date(System.currentTimeMillis() + age * 1000L) : new Date(Long.MIN_VALUE);
            cookie.setExpiryDate(expiryDate);
        }
    }

    @Override
    public String getAttributeName() {
        return "max-age";
    }

}
