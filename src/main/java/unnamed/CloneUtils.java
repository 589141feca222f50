package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Copies objects through their public clone method.
 */
public class CloneUtils {

    /**
     * A clone of obj, or null for null. Throws CloneNotSupportedException when obj isn't
     * Cloneable or has no public clone method.
     */
    @SuppressWarnings("unchecked")
    public static <T> T cloneObject(T obj) throws CloneNotSupportedException {
        if (obj == null) {
            return null;
        }
        if (!(obj instanceof Cloneable)) {
            throw new CloneNotSupportedException(obj.getClass().getName());
        }
        try {
            Method clone = obj.getClass().getMethod("clone");
            return (T) clone.invoke(obj);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new CloneNotSupportedException(obj.getClass().getName());
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof CloneNotSupportedException) {
                throw (CloneNotSupportedException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
