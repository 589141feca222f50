package unnamed;

/** Shared functions. */
public final class FunctionUtils {
    private FunctionUtils() {
    }

    /** The function that returns its argument. */
    public static <T> SingleArgFunction<T, T> identity() {
        return t -> t;
    }
}
