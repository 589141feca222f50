package unnamed

class EagerSharingStarted : SharingStartPolicy {
    /**
     * Starts sharing at once and ignores the subscriber count.
     */
    override fun command(subscriptionCount: StateStream<Int>): ValueStream<ShareCommand> =
        StreamFactory.streamOf(ShareCommand.START)
    override fun toString(): String =
        "SharingStarted.Eagerly"
}
