/*
 * Builds a chat message announcing a user's new honor level and posts it to the channel chat API.
 * addHonorGradeMessage resolves a display nick from the uid and nick extension, and formats the
 * congratulation text. It then fills a ChannelMessage of type 139 and adds it through the API
 * taken from CoreApiManager.
 */
package app.honor

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.honor.bean.HonorLevelUpgradeInfo
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.MultiFlavorNickUtils

object HonorService {

    const val TAG = "HonorService"

    fun addHonorGradeMessage(info: HonorLevelUpgradeInfo) {
        LogInjectManager.info("Inject_HonorService", arrayOf<Any?>("addHonorGradleChannelMessage", info))

        val nick = MultiFlavorNickUtils.getNickExtWithUid(info.uid.toString(), info.nickExt, "")
        val leveSb = StringBuilder()
        leveSb.append("恭喜 ")
                .append(nick)
                .append(" 荣耀等级升级至Lv.")
                .append(info.level)
        val channelMessage = ChannelMessage().apply {
            type = 139
            text = leveSb.toString()
            uid = info.uid
            nickname = nick
            avatarUrl = info.iconLong
            // The extra value uses the same "Lv.N" form as the text; level 5 gives "Lv.5".
            extra = mutableMapOf("extra_level_key" to "Lv." + info.level)
        }

        val chatApi = CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)
        chatApi.addChannelMessage(channelMessage)
    }

}
