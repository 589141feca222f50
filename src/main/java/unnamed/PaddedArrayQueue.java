package unnamed;

/**
 * Base of an array-backed ring queue: a power-of-two array of slots addressed through Unsafe, with
 * the producer and the consumer index padded apart, so the two threads do not write the same cache
 * line.
 */
public abstract class PaddedArrayQueue<E> extends BaseQueue<E> {
    static final long ARRAY_BASE = UnsafeAccess.UNSAFE.arrayBaseOffset(Object[].class);
    static final int ELEMENT_SHIFT = 31 - Integer.numberOfLeadingZeros(UnsafeAccess.UNSAFE.arrayIndexScale(Object[].class));

    protected final E[] buffer;
    protected final long mask;
    long p00, p01, p02, p03, p04, p05, p06, p07;
    protected long producerIndex;
    long p10, p11, p12, p13, p14, p15, p16, p17;
    protected long consumerIndex;
    long p20, p21, p22, p23, p24, p25, p26, p27;

    @SuppressWarnings("unchecked")
    public PaddedArrayQueue(int capacity) {
        int c = MathUtils.ceilingPowerOfTwo(capacity);
        this.buffer = (E[]) new Object[c];
        this.mask = c - 1;
    }

    /** The Unsafe offset of the slot of an index. */
    protected final long calcOffset(long index) {
        return ARRAY_BASE + ((index & mask) << ELEMENT_SHIFT);
    }

    /** Volatile read of a slot. */
    @SuppressWarnings("unchecked")
    protected final E lvElement(E[] buffer, long offset) {
        return (E) UnsafeAccess.UNSAFE.getObjectVolatile(buffer, offset);
    }

    /** Ordered store into a slot: visible to the consumer no later than the index written after it. */
    protected final void soElement(E[] buffer, long offset, E e) {
        UnsafeAccess.UNSAFE.putOrderedObject(buffer, offset, e);
    }

    /** Plain read of a slot. */
    @SuppressWarnings("unchecked")
    protected final E elementAt(long offset) {
        return (E) UnsafeAccess.UNSAFE.getObject(buffer, offset);
    }

    @Override
    public void clear() {
        while (poll() != null || !isEmpty()) {
            // drop every element
        }
    }

    /** The Unsafe offset of the producer index. */
    static final class ProducerIndexFields {
        static final long PRODUCER_INDEX_OFFSET = UnsafeAccess.fieldOffset(PaddedArrayQueue.class, "producerIndex");
    }

    /** The Unsafe offset of the consumer index. */
    static final class ConsumerIndexField {
        static final long CONSUMER_INDEX_OFFSET = UnsafeAccess.fieldOffset(PaddedArrayQueue.class, "consumerIndex");
    }
}
