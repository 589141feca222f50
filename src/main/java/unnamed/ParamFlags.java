/*
 * Source-retained parameter annotation that declares two int constants: FLAG_NONE as 0 and
 * FLAG_ONE as 1.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER})
public @interface ParamFlags {
    int FLAG_NONE = 0x0000;
    int FLAG_ONE = 0x0001;
}
