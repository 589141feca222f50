/*
 * Appends items into a chain of arrays, where each chunk holds capacity items plus one extra last
 * slot that points to the next chunk. add moves head, tail and tailIndex. size is volatile and is
 * written last in every branch of add, so code that reads getSize and then walks getHead, as
 * toString does, finds that many items already stored. Each read moves to the next chunk through
 * that link slot after capacity items.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ChunkedArrayQueue {

    public final int capacity;
    public Object[] head;
    public Object[] tail;
    // next free slot in the tail chunk
    public int tailIndex;
    public volatile int size;

    public ChunkedArrayQueue(int capacity) {
        this.capacity = capacity;
    }

    // producer

    public void add(Object item) {
        // head --> tail --> next
        if (size == 0) {
            // NULL --> tail
            final Object[] chunk = new Object[capacity + 1];
            head = chunk;
            tail = chunk;

            chunk[0] = item;
            tailIndex = 1;
            size = 1;

        } else if (tailIndex == capacity) {
            // tail --> next --> tail
            final Object[] chunk = new Object[capacity + 1];
            // Links the full chunk to the new one, so with capacity 2, adding a, b, c gives [a, b,
            // link] followed by [c, null, null].
            tail[capacity] = chunk;
            tail = chunk;

            chunk[0] = item;
            tailIndex = 1;
            size++;

        } else {
            // tail --> tail --> ...
            tail[tailIndex] = item;
            tailIndex++;
            size++;
        }
    }

    // consumer

    public Object[] getHead() {
        return head;
    }

    public int getSize() {
        return size;
    }

    @Override
    public String toString() {
        final int capacity = this.capacity;
        final int size = this.size;

        final List<Object> elements = new ArrayList<>(size + 1);

        Object[] curr = getHead();

        for (int i = 0, j = 0; i < size; i++) {
            elements.add(curr[j]);
            j++;
            if (j == capacity) {
                curr = (Object[]) curr[capacity];
                j = 0;
            }
        }
        return elements.toString();
    }
}
