package wellato

/** Reports the channel's statistics data of a kind (the navigator reports 3 when it starts a join). */
interface ChannelWellatoReporter {
    fun reportData(type: Int)
}
