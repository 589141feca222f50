/*
 * Provides three fixed-capacity maps from small int keys to float arrays, CustomAttribute or
 * CustomVariable values. Each stores values directly at the index equal to their key and keeps a
 * keys array sorted ascending. The first size slots of that array hold used keys and the rest hold
 * EMPTY_KEY, which sorts last, so keyAt and valueAt walk entries in key order for indexes below
 * size. Keys must lie between 0 and 100, the bounds of the value array.
 */
package unnamed;

import androidx.constraintlayout.core.motion.CustomVariable;
import androidx.constraintlayout.core.motion.CustomAttribute;
import java.util.Arrays;

public class SparseArrays {

    public static class FloatSparseArray {

        // Marks unused key slots; sorts after every valid key.
        public static final int EMPTY_KEY = 999;

        /**
         * Sorted ascending; entries at index size and beyond are EMPTY_KEY.
         */
        public int[] keys;

        /**
         * Indexed by the key itself, not by position; null means the key is unused.
         */
        public float[][] values;

        public int size;

        /**
         * Capacity 101 fixes both arrays; clear must run before use so the unused keys hold
         * EMPTY_KEY rather than 0, which would sort ahead of real keys.
         */
        public FloatSparseArray() {
            int capacity = 101;

            keys = new int[capacity];
            values = new float[capacity][];
            clear();
        }

        /**
         * If a non-null value is already stored for key, its entry is removed first so the key is
         * listed once. The new key is written at index size, an EMPTY_KEY slot, and sorting the
         * whole array moves it into place. Example: keys [3, 7, 999, ...] with size 2, put(5)
         * writes 5 at index 2 and the sort gives [3, 5, 7, 999, ...].
         */
        public void put(int key, float[] value) {
            if (values[key] != null) {
                remove(key);
            }

            values[key] = value;
            keys[size++] = key;
            Arrays.sort(keys);
        }

        public void clear() {
            Arrays.fill(keys, EMPTY_KEY);
            Arrays.fill(values, null);
            size = 0;
        }

        /**
         * Prints the first size keys, then each value in key order, to standard output.
         */
        public void dump() {
            System.out.println("V: " + Arrays.toString(Arrays.copyOf(keys, size)));
            System.out.print("K: [");
            for (int j = 0; j < size; j++) {
                System.out.print((j == 0 ? "" : ", ") + Arrays.toString(valueAt(j)));
            }
            System.out.println("]");
        }

        public int keyAt(int index) {
            return keys[index];
        }

        /**
         * Assumes key is present. Closes the gap with two cursors: j writes, while k reads and
         * moves one ahead once key is passed, pulling in the EMPTY_KEY after the last entry.
         * Example: keys [3, 5, 7, 999, ...] with size 3, remove(5) gives [3, 7, 999, 999, ...] and
         * size 2.
         */
        public void remove(int key) {
            values[key] = null;
            int j = 0;
            int k = 0;

            while (j < size) {
                if (key == keys[j]) {
                    keys[j] = FloatSparseArray.EMPTY_KEY;
                    k++;
                }

                if (j != k) {
                    keys[j] = keys[k];
                }

                j++;
                k++;
            }

            size--;
        }

        public int size() {
            return size;
        }

        /**
         * Maps a sorted position to its key, then reads values by that key.
         */
        public float[] valueAt(int index) {
            return values[keys[index]];
        }
    }
    /**
     * Same layout and rules as FloatSparseArray, holding CustomAttribute values.
     */
    public static class ObjectSparseArray {

        // Marks unused key slots; sorts after every valid key.
        public static final int EMPTY_KEY = 999;

        public int[] keys;

        public CustomAttribute[] values;

        public int size;

        public ObjectSparseArray() {
            int capacity = 101;

            keys = new int[capacity];
            values = new CustomAttribute[capacity];
            clear();
        }

        public void put(int key, CustomAttribute value) {
            if (values[key] != null) {
                remove(key);
            }

            values[key] = value;
            keys[size++] = key;
            Arrays.sort(keys);
        }

        public void clear() {
            Arrays.fill(keys, EMPTY_KEY);
            Arrays.fill(values, null);
            size = 0;
        }

        public void dump() {
            System.out.println("V: " + Arrays.toString(Arrays.copyOf(keys, size)));
            System.out.print("K: [");
            for (int j = 0; j < size; j++) {
                System.out.print((j == 0 ? "" : ", ") + valueAt(j));
            }
            System.out.println("]");
        }

        public int keyAt(int index) {
            return keys[index];
        }

        public void remove(int key) {
            values[key] = null;
            int j = 0;
            int k = 0;

            while (j < size) {
                if (key == keys[j]) {
                    keys[j] = EMPTY_KEY;
                    k++;
                }

                if (j != k) {
                    keys[j] = keys[k];
                }

                j++;
                k++;
            }

            size--;
        }

        public int size() {
            return size;
        }

        public CustomAttribute valueAt(int index) {
            return values[keys[index]];
        }
    }


    /**
     * Same layout and rules as FloatSparseArray, holding CustomVariable values.
     */
    public static class TypedSparseArray {

        // Marks unused key slots; sorts after every valid key.
        public static final int EMPTY_KEY = 999;

        public int[] keys;

        public CustomVariable[] values;

        public int size;

        public TypedSparseArray() {
            int capacity = 101;

            keys = new int[capacity];
            values = new CustomVariable[capacity];
            clear();
        }

        public void put(int key, CustomVariable value) {
            if (values[key] != null) {
                remove(key);
            }

            values[key] = value;
            keys[size++] = key;
            Arrays.sort(keys);
        }

        public void clear() {
            Arrays.fill(keys, EMPTY_KEY);
            Arrays.fill(values, null);
            size = 0;
        }

        public void dump() {
            System.out.println("V: " + Arrays.toString(Arrays.copyOf(keys, size)));
            System.out.print("K: [");
            for (int j = 0; j < size; j++) {
                System.out.print((j == 0 ? "" : ", ") + valueAt(j));
            }
            System.out.println("]");
        }

        public int keyAt(int index) {
            return keys[index];
        }

        public void remove(int key) {
            values[key] = null;
            int j = 0;
            int k = 0;

            while (j < size) {
                if (key == keys[j]) {
                    keys[j] = EMPTY_KEY;
                    k++;
                }

                if (j != k) {
                    keys[j] = keys[k];
                }

                j++;
                k++;
            }

            size--;
        }

        public int size() {
            return size;
        }

        public CustomVariable valueAt(int index) {
            return values[keys[index]];
        }
    }
}
