package unnamed;

/** Provides type information for arrays */
public interface ArrayTypeInfo<T> {

    /**
     * @param length The length of the new array
     * @return A new array
     */
    T newArray(int length);

    /**
     * @param array The array whose size to return
     * @return The size of the given array
     */
    int size(T array);

    /**
     * Takes no array, so the value is fixed for the array type.
     */
    int getElementSize();

    /** @return The tag that represents this array type */
    String getTag();
}
