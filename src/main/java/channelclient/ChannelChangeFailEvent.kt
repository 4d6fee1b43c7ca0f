package channelclient

import com.garvato.core.CoreError
import com.garvato.core.channel.ChannelInfo

/**
 * Posted when changing to a sub channel failed: the channel asked for and the error.
 */
class ChannelChangeFailEvent(val channelInfo: ChannelInfo?, val error: CoreError?) {
    override fun toString(): String = "ChannelChangeFailEvent(channelInfo=$channelInfo, error=$error)"
}
