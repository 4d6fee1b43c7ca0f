/*
 * Maps a channel template ID to a background drawable for the Love line. The public override logs
 * the call and then delegates to a private resolver that does the lookup.
 */
package app.channel.love

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.ChannelBgResourceProvider
import com.yy.mobile.util.log.Logger

/**
 * Love 业务线 - 频道资源提供者
 */
class ChannelBackgroundProvider : ChannelBgResourceProvider {

    /**
     * 根据模板ID获取频道背景图资源
     * @param templateId 模板ID
     * @return 背景图资源ID，未找到时返回 -1
     */
    override fun getChannelBgResource(templateId: String?): Int {
        LogInjectManager.info("Inject_LoveBackgroundProvider", "getChannelBgResource", templateId)
        return resolveChannelBgResource(templateId)
    }

    private fun resolveChannelBgResource(templateId: String?): Int {
        LogInjectManager.info("Inject_LoveBackgroundProvider", "getChannelBgResourceInner", templateId)
        Logger.i(TAG, "getChannelBgResource called with templateId:$templateId")
        // Null becomes a string before matching, so it takes the else branch. Two IDs share one
        // drawable, and any ID not listed returns -1, which callers must check before using it as
        // a resource.
        return when (templateId ?: "") {
            "33554465", "33554522" -> R.drawable.love_liveworld_channel_bg
            "268435460" -> R.drawable.bg_basic_room
            else -> -1
        }
    }

    companion object {
        const val TAG = "LoveBackgroundProvider"
    }
}
