/*
 * Registers itself eagerly as the ChannelTabProvider and supplies a fixed room tab label; its
 * event binding hooks do nothing.
 */
package dreamer.channel.tab

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo

@DartsRegister(dependent = ChannelTabProvider::class, lazyLoad = false)
class ChannelTabCore : ChannelTabProvider, EventCompat {
    companion object {
        private const val tabCoreName = "ChannelTabCore"
    }

    /**
     * Ignores roomDetailInfo, including null, and always returns the same label.
     */
    override fun roomTabName(roomDetailInfo: RoomDetailInfo?): String {
        return "更多精彩"
    }

    init {
        onEventBind()
    }


    override fun onEventBind() {

    }

    override fun onEventUnBind() {

    }

}
