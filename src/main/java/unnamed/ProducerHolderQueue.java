/*
 * Holds a queue's producer node, which can be read with a plain field read or with a volatile read
 * through Unsafe at a field offset looked up once at class load.
 */
package unnamed;

@Internal
public abstract class ProducerHolderQueue<E> extends BaseQueue<E> {
    public static final long PRODUCER_NODE_OFFSET;

    static {
        PRODUCER_NODE_OFFSET = UnsafeAccess.fieldOffset(ProducerHolderQueue.class, "producerNode");
    }

    protected QueueNode<E> producerNode;

    public final QueueNode<E> getProducerNode() {
        return producerNode;
    }

    public final QueueNode<E> getProducerNodeVolatile() {
        return (QueueNode<E>) UnsafeAccess.UNSAFE.getObjectVolatile(this, PRODUCER_NODE_OFFSET);
    }

    public final void setProducerNode(QueueNode<E> node) {
        producerNode = node;
    }
}
