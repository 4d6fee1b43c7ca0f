/*
 * Forwards channel joining, sub-channel switching and template-id lookup to the ChannelApi
 * instance from ChannelApi.Factory.get(), logging each call first under the
 * "Inject_ChannelAdapter" tag. Each method logs its name and arguments, then makes exactly one
 * ChannelApi call with the same arguments. The adapter keeps no state of its own. Passwords never
 * appear in the log text.
 */
package app.channel

import app.channel.join.ChannelJoiner
import app.channelmodel.ChannelSessionInfo
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.annotation.sneak.DartsRegister
import java.util.HashMap

/**
 * 通道适配器，将频道相关调用转发给 ChannelApi。
 */
@DartsRegister(dependent = ChannelJoiner::class)
class ChannelAdapter : ChannelJoiner {

    /**
     * This overload has no password and no override modifier, and it maps to the five-argument
     * joinChannel on ChannelApi.
     */
    fun joinChannel(topSid: Long, subSid: Long, templateId: String?, extendInfo: HashMap<String, String>?) {
        LogInjectManager.info("Inject_ChannelAdapter", *arrayOf("joinChannel", topSid, subSid, templateId, extendInfo))
        ChannelApi.Factory.get().joinChannel(topSid, subSid, templateId, extendInfo)
    }

    override fun joinChannel(topSid: Long, subSid: Long, passwd: String?, templateId: String?, extendInfo: HashMap<String, String>?) {
        // The let turns a given password into "***" and leaves a missing one as null, so the log
        // shows whether a password was passed without its text; the real value still goes to
        // ChannelApi.
        LogInjectManager.info("Inject_ChannelAdapter", *arrayOf("joinChannel", topSid, subSid, passwd?.let { "***" }, templateId, extendInfo))
        ChannelApi.Factory.get().joinChannel(topSid, subSid, passwd, templateId, extendInfo)
    }

    override fun joinChannelByKickMulti(topSid: Long, subSid: Long, multiKick: ChannelSessionInfo, templateId: String, extendInfo: HashMap<String, String>?) {
        LogInjectManager.info("Inject_ChannelAdapter", *arrayOf("joinChannelByKickMulti", topSid, subSid, multiKick, templateId, extendInfo))
        ChannelApi.Factory.get().joinChannelByKickMulti(topSid, subSid, multiKick, templateId, extendInfo)
    }

    /**
     * The id is fetched from ChannelApi on every call and never cached here.
     */
    override fun getTemplateId(): String {
        LogInjectManager.info("Inject_ChannelAdapter", *arrayOf("getTemplateId"))
        return ChannelApi.Factory.get().getTemplateId()
    }

    /**
     * 切换子频道。
     */
    fun changeSubChannel(
        topSid: Long,
        subSid: Long,
        hasPassword: Boolean,
        password: String,
        templateId: String,
        extendInfo: HashMap<String, String>?
    ) {
        // The password slot is logged as "***" even when hasPassword is false or the password is
        // empty.
        LogInjectManager.info(
            "Inject_ChannelAdapter",
            *arrayOf("changeSubChannel", topSid, subSid, hasPassword, "***", templateId, extendInfo)
        )
        ChannelApi.Factory.get().changeSubChannel(topSid, subSid, hasPassword, password, templateId, extendInfo)
    }

}
