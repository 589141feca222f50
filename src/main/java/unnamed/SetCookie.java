package unnamed;

import java.util.Date;

/**
 * A cookie being filled in from a Set-Cookie header.
 */
public interface SetCookie {

    /**
     * Sets when the cookie expires.
     */
    void setExpiryDate(Date expiryDate);
}
