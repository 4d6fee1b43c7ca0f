package diversity

/**
 * Whether this app may jump from one channel to another.
 */
interface ChannelJumpDiversity {
    fun isJumpChannelEnable(): Boolean
}
