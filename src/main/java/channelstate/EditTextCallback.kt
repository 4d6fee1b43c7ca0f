package channelstate

import com.garvato.core.CoreError
import com.garvato.core.channel.ChannelInfo

/** Changing to a sub-channel failed: the error, and the channel that was asked for. */
class EditTextCallback(val error: CoreError, val channelInfo: ChannelInfo?) {

    fun errorInfo(): CoreError = error
}
