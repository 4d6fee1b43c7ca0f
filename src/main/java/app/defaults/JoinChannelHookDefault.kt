/*
 * Registers a fallback ChannelJoinHook whose beforeJoinChannel runs no step at all with the given
 * context.
 */
package app.defaults

import android.content.Context
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.basemedia.basemediadeversityapi.api.ChannelJoinHook

@DartsRegister(dependent = ChannelJoinHook::class)
class JoinChannelHookDefault : ChannelJoinHook {
    override fun beforeJoinChannel(context: Context) {
    }
}
