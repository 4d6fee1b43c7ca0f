/*
 * Maps a channel template id to a background drawable resource id, implementing the background
 * provider interface; the override passes through to a private lookup that logs each call.
 */
package app.channel.background

import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.ChannelBgResourceProvider as ChannelOnLineEventBinder
import com.yy.mobile.util.log.Logger

class LoveBackgroundProvider : ChannelOnLineEventBinder {
    private fun getChannelBgResourceInner(templateId: String?): Int {
        Logger.log(TAG, "getChannelBgResource called with templateId:$templateId")
        // A null id is treated as empty and, like any unlisted id, yields -1.
        return when(templateId ?: ""){
            "33554522","33554465" -> R.drawable.love_liveworld_channel_bg
            //房间
            "268435460" -> R.drawable.bg_basic_room
            else -> -1
        }
    }

    override fun getChannelBgResource(templateId: String?): Int {
        return getChannelBgResourceInner(templateId)
    }

    companion object {
        const val TAG = "LoveBackgroundProvider"
    }
}
