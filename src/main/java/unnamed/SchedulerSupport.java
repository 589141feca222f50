/*
 * Annotation kept at runtime on types, methods and constructors, whose String value names a
 * scheduler. The constants supply those names, from none and custom to the io.reactivex
 * computation, io, new-thread, trampoline and single schedulers.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface SchedulerSupport {

  String NONE = "none";

  String CUSTOM = "custom";

  String COMPUTATION = "io.reactivex:computation";

  String IO = "io.reactivex:io";

  String NEW_THREAD = "io.reactivex:new-thread";

  String TRAMPOLINE = "io.reactivex:trampoline";

  String SINGLE = "io.reactivex:single";

  String value();
}
