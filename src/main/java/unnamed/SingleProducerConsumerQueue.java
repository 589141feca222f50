package unnamed;

/**
 * Single-Producer Single-Consumer array-backed queue.
 *
 * @param <E> the value type
 */
@SuppressSignatureCheck
public final class SingleProducerConsumerQueue<E> extends PaddedArrayQueue<E> {
	public SingleProducerConsumerQueue(int capacity) {
		super(capacity);
	}

	@Override
	public boolean isEmpty() {
		// Both indices are read volatile. They are equal only when every offered element has been
		// polled.
		return getProducerIndex() == getConsumerIndex();
	}

	public final long getConsumerIndex() {
		return UnsafeAccess.UNSAFE.getLongVolatile(this, ConsumerIndexField.CONSUMER_INDEX_OFFSET);
	}

	public final long getProducerIndex() {
		return UnsafeAccess.UNSAFE.getLongVolatile(this, ProducerIndexFields.PRODUCER_INDEX_OFFSET);
	}

	/**
	 * An ordered store publishes the index only after the earlier element store is visible.
	 */
	public final void soConsumerIndex(long v) {
		UnsafeAccess.UNSAFE.putOrderedLong(this, ConsumerIndexField.CONSUMER_INDEX_OFFSET, v);
	}

	public final void soProducerIndex(long v) {
		UnsafeAccess.UNSAFE.putOrderedLong(this, ProducerIndexFields.PRODUCER_INDEX_OFFSET, v);
	}

	@Override
	public boolean offer(E e) {
		// local load of field to avoid repeated loads after volatile reads
		if (e == null) {
			throw new NullPointerException("null elements not allowed");
		}

		final E[] buffer = this.buffer;

		// A plain read is enough here because only the producer thread writes producerIndex.
		long index = producerIndex;
		long offset = calcOffset(index);
		// A non-null slot has not yet been freed by the consumer, which means the queue is full.
		// Nulls are rejected because null marks a free slot.
		if (lvElement(buffer, offset) != null) {
			return false;
		}

		soElement(buffer, offset, e);

		soProducerIndex(index + 1L); // ordered store -> atomic and ordered for size()
		return true;
	}

	@Override
	public E peek() {
		final long index = consumerIndex;
		final long offset = calcOffset(index);

		return elementAt(offset);
	}

	@Override
	public E poll() {
		// local load of field to avoid repeated loads after volatile reads
		long index = consumerIndex;
		long offset = calcOffset(index);

		// local load of field to avoid repeated loads after volatile reads
		final E[] buffer = this.buffer;
		E e = lvElement(buffer, offset);
		if (e == null) {
			return null;
		}

		// The slot is cleared before the index advances, so the producer can reuse the slot as
		// soon as it sees the new index.
		soElement(buffer, offset, null);
		soConsumerIndex(index + 1L); // ordered store -> atomic and ordered for size()
		return e;
	}

	@Override
	public int size() {
		/*
			 * It is possible for a thread to be interrupted or reschedule between the read of the producer and consumer indices, therefore protection is required to ensure size is within valid range. In the
			 * event of concurrent polls/offers to this method the size is OVER estimated as we read consumer index BEFORE the producer index.
			 */
		long after = getConsumerIndex();
		// The loop retries until the consumer index is unchanged across the producer read. Because
		// the producer index only grows, the result is never negative.
		while (true) {
			final long before = after;
			final long currentProducerIndex = getProducerIndex();
			after = getConsumerIndex();
			if (before == after) {
				return (int)(currentProducerIndex - after);
			}
		}
	}
}
