package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a class that uses APIs outside the checked platform signature (sun.misc.Unsafe). */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface SuppressSignatureCheck {
}
