/*
 * Base for list nodes tied to a job: each reports itself active with no list, and dispose removes
 * it from job.
 */
package unnamed

internal abstract class JobBoundBase : LinkedNode(), DisposableHandle, ParentSessionBoundNode {
    /**
     * This must be assigned before dispose or toString, or the lateinit access throws.
     */
    lateinit var job: JobSupport

    override fun getList(): NodeList? = null

    override fun isActive(): Boolean = true

    override fun dispose() {
        job.remove(this)
    }

    override fun toString(): String = "${classSimpleName()}@${hexAddress()}[job@${job.hexAddress()}]"

}
