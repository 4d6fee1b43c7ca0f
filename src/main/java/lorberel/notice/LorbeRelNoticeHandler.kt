/*
 * Builds and posts a channel chat notice when a user's honor level rises. postHonorUpgradeNotice
 * turns a LorbeRelPub into a ChannelMessage carrying the text, the sender fields and the level
 * name in extra. It then hands that message to the IChannelChatApi obtained from CoreApiManager.
 */
package lorberel.notice

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.sollaria.entity.LorbeRelPub
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.util.log.MLog
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.MultiFlavorNickUtils

object LorbeRelNoticeHandler {

    const val TAG = "LorbeRelNoticeHandler"

    /**
     * 大人物等级升级
     */
    fun postHonorUpgradeNotice(info: LorbeRelPub) {
        LogInjectManager.info("Inject_LorbeRelService", arrayOf("addHonorGradleChannelMessage", info));
        MLog.info(TAG, "addHonorGradleChannelMessage")
        val userId = info.uid.toString()
        val nickExt = info.getNickExt() ?: ""
        val nickName = MultiFlavorNickUtils.getNickExtWithUid(userId, nickExt, "")

        // A null level name leaves the sentence ending at 升至 with nothing after it.
        val content = StringBuilder()
            .append("恭喜 ")
            .append(nickName)
            .append(" 大人物等级升至")
            .append(info.getLvName() ?: "")
            .toString()

        val msg = ChannelMessage()
        // 大人物等级升级消息类型
        msg.type = 148
        msg.text = content

        msg.uid = info.uid
        msg.nickname = nickName
        msg.avatarUrl = info.getIconLong()
        // The level name is also stored separately under extra_level_key, as an empty string when
        // null, alongside the text.
        msg.extra = mutableMapOf("extra_level_key" to (info.getLvName() ?: ""))

        val chatApi = CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)
        chatApi.addChannelMessage(msg)
    }
}
