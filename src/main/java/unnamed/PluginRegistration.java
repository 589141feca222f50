/*
 * Annotation for types that lists module and extension names, both empty by default. CLASS
 * retention keeps it in the class file, where build tools can read it, but not at run time through
 * reflection.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface PluginRegistration {
    String[] modules() default {};
    String[] extensions() default {};
}
