/*
 * Two nulls are equal; otherwise the first argument's equals decides.
 */
package unnamed;

/**
 * Null-safe equality.
 */
public class EqualsUtil {

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
