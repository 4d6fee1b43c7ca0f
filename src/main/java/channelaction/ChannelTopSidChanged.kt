package channelaction

import com.yy.mobile.dreamer.baseapi.model.store.Dispatcher
import com.yy.mobile.dreamer.baseapi.model.store.DreamerState

/**
 * The store action for the channel (top sid) the user is now in.
 */
class ChannelTopSidChanged(val topSid: Long) : Dispatcher.Action {
    override fun reduce(state: DreamerState) {
        state.topSid = topSid
    }
}
