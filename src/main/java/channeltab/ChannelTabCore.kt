/*
 * Implements ChannelTabProvider with fixed behaviour. The init block runs onEventBind at
 * construction, so the bind log appears as soon as an instance exists. Each bind, unbind and
 * tab-name call writes an Inject_ChannelTabCore log line, and every room gets the same tab label.
 */
package channeltab

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo

@DartsRegister(dependent = ChannelTabProvider::class,lazyLoad = false)
class ChannelTabCore : ChannelTabProvider, EventCompat {

    companion object {
        private const val TAG = "ChannelTabCore"
    }

    init {
        onEventBind()
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_ChannelTabCore","onEventBind")
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_ChannelTabCore","onEventUnBind")
    }

    override fun roomTabName(roomDetailInfo: RoomDetailInfo?): String {
        LogInjectManager.info("Inject_ChannelTabCore","roomTabName",roomDetailInfo)
        // The label is constant, and roomDetailInfo, even when null, reaches only the log.
        return "更多精彩"
    }

}
