package unnamed;

/**
 * Argument checks for the HTTP helpers.
 */
public class Args {

    /**
     * Returns the argument, or throws IllegalArgumentException naming it when it is null.
     */
    public static <T> T notNull(T argument, String name) {
        if (argument == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
        return argument;
    }
}
