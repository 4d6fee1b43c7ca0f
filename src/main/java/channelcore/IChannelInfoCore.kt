package channelcore

import com.garvato.core.channel.ChannelState

/**
 * The channel the user is in: its state and top sid.
 */
interface IChannelInfoCore {
    fun getCurrentChannelState(): ChannelState

    fun getCurrentTopSid(): Long
}
