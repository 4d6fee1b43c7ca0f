package channelaction

import com.yy.mobile.dreamer.baseapi.model.store.Dispatcher
import com.yy.mobile.dreamer.baseapi.model.store.DreamerState

/**
 * The store action for the sub channel (sub sid) the user is now in.
 */
class ChannelSubSidChanged(val subSid: Long) : Dispatcher.Action {
    override fun reduce(state: DreamerState) {
        state.subSid = subSid
    }
}
