/*
 * An unbounded linked FIFO queue. offer links a node after producerNode, and poll moves
 * consumerNode forward; consumerNode always points at a stub whose next node holds the head value.
 * Nulls are rejected because peek and poll return null to mean empty.
 */
package unnamed;

public final class ProducerConsumerQueue<E> extends LinkedQueueBase<E> {
    public ProducerConsumerQueue() {
        // Producer and consumer start on the same empty stub node
        setProducerNode(new QueueNode<E>());
        // With both ends on the same stub, the queue is empty exactly when the stub's next is
        // null.
        setConsumerNode(producerNode);
        consumerNode.setNext(null);
    }

    @Override
    public boolean offer(final E nextElement) {
        if (nextElement == null) {
            throw new NullPointerException("null elements not allowed");
        }
        final QueueNode<E> nextNode = new QueueNode<E>(nextElement);
        producerNode.setNext(nextNode);
        producerNode = nextNode;
        return true;
    }

    @Override
    public E peek() {
        QueueNode<E> currConsumerNode = consumerNode.getNext();
        return currConsumerNode != null ? currConsumerNode.getValue() : null;
    }

    @Override
    public E poll() {
        QueueNode<E> currConsumerNode = consumerNode;
        QueueNode<E> next = currConsumerNode.getNext();
        if (next != null) {
            // The value is nulled because this node becomes the new stub. For example, after
            // offer(a) then poll(), a is returned and its node stays as an empty stub.
            final E nextValue = next.getAndNullValue();
            consumerNode = next;
            return nextValue;
        } else {
            return null;
        }
    }
}
