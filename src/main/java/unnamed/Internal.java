package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a class of the library's internals, not meant for app code. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Internal {
}
