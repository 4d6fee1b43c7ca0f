/*
 * Turns an honor level upgrade into a chat message. It logs the call, builds the congratulation
 * text with the user's display nick, fills a type-139 ChannelMessage and passes it to the channel
 * chat API.
 */
package honor

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.honor.bean.HonorLevelUpgradeInfo
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.MultiFlavorNickUtils

object HonorBroadcaster {

    const val TAG = "HonorService"

    fun sendLevelUpgradeMessage(upgradeInfo: HonorLevelUpgradeInfo) {
        LogInjectManager.info("Inject_HonorService", arrayOf("addHonorGradleChannelMessage", upgradeInfo))
        val multiFlavorNick = MultiFlavorNickUtils.getNickExtWithUid(
            upgradeInfo.uid.toString(), upgradeInfo.nickExt, ""
        )
        val contentHead = "恭喜 $multiFlavorNick 荣耀等级升级至"
        val contentLevel = "Lv.${upgradeInfo.level}"
        // For level 7 the text ends with "Lv.7", which is the same string stored under
        // extra_level_key.
        val content = "$contentHead$contentLevel"

        val channelMessage = ChannelMessage()
        channelMessage.type = 139
        channelMessage.text = content
        channelMessage.uid = upgradeInfo.uid
        channelMessage.nickname = multiFlavorNick
        channelMessage.avatarUrl = upgradeInfo.iconLong
        channelMessage.extra = mutableMapOf("extra_level_key" to "Lv.${upgradeInfo.level}")

        // The result of getApi is used directly with no null check.
        CoreApiManager.getInstance().getApi(IChannelChatApi::class.java).addChannelMessage(channelMessage)
    }
}
