/*
 * Keeps the two end references of a linked queue of QueueNode links and leaves insertion and
 * removal to subclasses. The queue is empty when tail and head point to the same node. size counts
 * nodes by following getNext from tail until it reaches head, so links run from tail toward head.
 */
package unnamed;

import java.util.AbstractQueue;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Base for linked queues that keeps its head and tail nodes in AtomicReferences.
 * @param <E> the element type of the queue
 */
public abstract class LinkedAbstractQueue<E> extends AbstractQueue<E> {
    public final AtomicReference<QueueNode<E>> head = new AtomicReference<QueueNode<E>>();

    public final AtomicReference<QueueNode<E>> tail = new AtomicReference<QueueNode<E>>();
    
    public final QueueNode<E> loadTail() {
        return tail.get();
    }

    public final QueueNode<E> loadHead() {
        return head.get();
    }

    public final QueueNode<E> getTail() {
        return tail.get();
    }

    public final QueueNode<E> getHead() {
        return head.get();
    }

    /**
     * lazySet is an ordered store that other threads may see only later; it is cheaper than a full
     * volatile write.
     */
    public final void setTail(QueueNode<E> empty) {
        tail.lazySet(empty);
    }

    public final void setHead(QueueNode<E> empty) {
        head.lazySet(empty);
    }
    
    /**
     * getAndSet swaps atomically, so concurrent callers each receive a different previous head.
     */
    public final QueueNode<E> exchangeHead(QueueNode<E> next) {
        return head.getAndSet(next);
    }

    @Override
    public final boolean isEmpty() {
        return getTail() == getHead();
    }
    
    @Override
    public final Iterator<E> iterator() {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public final int size() {
        QueueNode<E> mp = getTail();
        QueueNode<E> ch = getHead();
        int n = 0;
        for (;;) {
            // The Integer.MAX_VALUE cap stops the count from overflowing.
            if (mp == ch || n == Integer.MAX_VALUE) {
                break;
            }
            
            // spin until the next node has been linked
            QueueNode<E> next;
            // A node can already be the head before its predecessor's next link is written, so the
            // walk waits for that link.
            do {
                next = mp.getNext();
            } while (next == null);
            mp = next;
            n++;
        }
        return n;
    }
}
