package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/** A node of a linked queue: a value and an ordered link to the next node. */
public final class QueueNode<E> extends AtomicReference<QueueNode<E>> {
    private static final long serialVersionUID = 2404266111789071508L;

    private E value;

    public QueueNode() {
    }

    public QueueNode(E value) {
        this.value = value;
    }

    /** Takes the value out, so the node can serve as the queue's empty stub. */
    public E getAndNullValue() {
        E temp = value;
        value = null;
        return temp;
    }

    public E getValue() {
        return value;
    }

    public void setNext(QueueNode<E> next) {
        lazySet(next);
    }

    public QueueNode<E> getNext() {
        return get();
    }
}
