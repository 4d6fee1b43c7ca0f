package wellato

/** Reports the channel's statistics data of a kind (3: the channel page was left ...). */
interface ChannelWellatoReporter {
    fun reportData(type: Int)
}
