package unnamed

/**
 * A node of a lock-free list that other threads can help finish an operation on.
 */
open class OperationNode {
    /**
     * An operation prepared on a node, pending until it is completed or given up.
     */
    class PendingOp
}
