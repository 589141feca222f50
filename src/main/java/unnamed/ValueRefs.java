package unnamed;

import java.io.Serializable;

/**
 * A set of {@linkplain Serializable serializable} mutable wrapper types for
 * primitive values and objects.
 */
public class ValueRefs {

    /**
     * Binary serializable wrapper for a boolean.
     */
    public static final class BooleanRef implements Serializable {
        /**
         * Contained boolean value.
         */
        public boolean value;

        /**
         * Prints only the value, e.g. "true"; two refs holding equal values print the same.
         */
        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    /**
     * Binary serializable wrapper for a char.
     */
    public static final class CharRef implements Serializable {
        /**
         * Contained char value.
         */
        public char value;

        @Override
        public String toString() {
            // Gives a one-character string.
            return String.valueOf(value);
        }
    }

    /**
     * Binary serializable wrapper for a double-precision float.
     */
    public static final class DoubleRef implements Serializable {
        /**
         * Contained double-precision float value.
         */
        public double value;

        @Override
        public String toString() {
            // Uses Double.toString, e.g. "1.0" or "NaN".
            return String.valueOf(value);
        }
    }

    /**
     * Binary serializable wrapper for a single-precision float.
     */
    public static final class FloatRef implements Serializable {
        /**
         * Contained single-precision float value.
         */
        public float value;

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    /**
     * Binary serializable wrapper for a long integer.
     */
    public static final class LongRef implements Serializable {
        /**
         * Contained long integer value.
         */
        public long value;

        @Override
        public String toString() {
            // Prints the decimal number without an L suffix.
            return String.valueOf(value);
        }
    }

    /**
     * Binary serializable wrapper for an int.
     */
    public static final class IntRef implements Serializable {
        /**
         * Contained int value.
         */
        public int value;

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    /**
     * Binary serializable wrapper for a short integer.
     */
    public static final class ShortRef implements Serializable {
        /**
         * Contained short integer value.
         */
        public short value;

        @Override
        public String toString() {
            // The short widens to int, so it prints signed decimal, e.g. -1.
            return String.valueOf(value);
        }
    }

    /**
     * Binary serializable wrapper for a byte.
     */
    public static final class ByteRef implements Serializable {
        /**
         * Contained byte value.
         */
        public byte value;

        @Override
        public String toString() {
            // The byte widens to int and prints signed, e.g. (byte) 0xFF gives "-1".
            return String.valueOf(value);
        }
    }

    /**
     * Binary serializable wrapper for an object.
     *
     * The wrapper is NOT serializable if {@link #value} is NOT serializable.
     * @param <T> Type of the value to wrap.
     */
    public static final class ObjectRef<T> implements Serializable {
        /**
         * Contained object value.
         */
        public T value;

        @Override
        public String toString() {
            // A null value prints "null" rather than throwing.
            return String.valueOf(value);
        }

    }

}
