package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An integer constant for parameter mode options.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.PARAMETER)
public @interface ParameterMode {
    /**
     * Parameter value mode 0.
     */
    int VALUE_0 = 0;

    /**
     * Parameter value mode 1.
     */
    int VALUE_1 = 1;

    /**
     * Parameter value mode 2.
     */
    int VALUE_2 = 2;

    /**
     * Parameter value mode 3.
     */
    int VALUE_3 = 3;
}
