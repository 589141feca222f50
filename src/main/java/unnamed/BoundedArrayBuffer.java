/*
 * An abstract BaseQueue subtype that adds a public element array and a long index field.
 */
package unnamed;

public abstract class BoundedArrayBuffer<E> extends BaseQueue<E> {

    public E[] elements;
    public long tailIndex;
}
