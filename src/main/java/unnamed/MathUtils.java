package unnamed;

public final class MathUtils {

    /**
     * No instances.
     */
    public MathUtils() {
        throw new IllegalStateException("No instances!");
    }

    /**
     * Returns true if the argument is a power of two.
     * @param n the value to test, must be positive
     * @return true if a power of two
     */
    public static boolean isPowerOfTwo(final int n) {
        // Zero also yields true, hence the requirement for a positive n.
        return (n & (n - 1)) == 0;
    }

    /**
     * Round up to next higher power of 2.
     *
     * @param x number to round up
     * @return the result of the round up.
     */
    public static int ceilingPowerOfTwo(final int x) {
        // Example: x = 5 gives 1 << (32 - 29) = 8; x = 8 stays 8.
        return 1 << (32 - Integer.numberOfLeadingZeros(x - 1));
    }
}
