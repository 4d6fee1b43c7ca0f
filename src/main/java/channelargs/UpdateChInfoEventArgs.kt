package channelargs

/**
 * The channel's answer to a channel info update: the update event it reports.
 */
class UpdateChInfoEventArgs(@JvmField val et: Any?) {
    override fun toString(): String = "UpdateChInfoEventArgs(et=$et)"
}
