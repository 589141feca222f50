package unnamed;

/**
 * A linked queue between one producer and one consumer: the producer appends after producerNode,
 * the consumer takes from the node after consumerNode, an empty stub.
 */
public abstract class LinkedQueueBase<E> extends ProducerHolderQueue<E> {
    public static final long CONSUMER_NODE_OFFSET = UnsafeAccess.fieldOffset(LinkedQueueBase.class, "consumerNode");

    protected QueueNode<E> consumerNode;

    public final void setConsumerNode(QueueNode<E> node) {
        consumerNode = node;
    }

    /** Volatile read for the producer's thread. */
    @SuppressWarnings("unchecked")
    public final QueueNode<E> getConsumerNodeVolatile() {
        return (QueueNode<E>) UnsafeAccess.UNSAFE.getObjectVolatile(this, CONSUMER_NODE_OFFSET);
    }

    /** Counts the nodes between the consumer and the producer (a snapshot). */
    @Override
    public final int size() {
        QueueNode<E> chaserNode = getConsumerNodeVolatile();
        QueueNode<E> producer = getProducerNodeVolatile();
        int size = 0;
        while (chaserNode != producer && size < Integer.MAX_VALUE) {
            QueueNode<E> next;
            while ((next = chaserNode.getNext()) == null) {
                Thread.onSpinWait();
            }
            chaserNode = next;
            size++;
        }
        return size;
    }

    @Override
    public final boolean isEmpty() {
        return getConsumerNodeVolatile() == getProducerNodeVolatile();
    }
}
