/*
 * Default ChannelJoinHook whose beforeJoinChannel does nothing with the context, so joining goes
 * ahead with no preparation step.
 */
package flavor.dreamer.stub

import android.content.Context
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.basemedia.basemediadeversityapi.api.ChannelJoinHook as ZalritroBeforeJoin

@DartsRegister(dependent = ZalritroBeforeJoin::class)
internal class DefaultZalritroBeforeJoin : ZalritroBeforeJoin {
    override fun beforeJoinChannel(context: Context) {
    }
}
