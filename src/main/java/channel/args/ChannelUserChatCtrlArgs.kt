/*
 * Holds fixed chat-control arguments for one user in a channel: the top and sub channel ids, the
 * uid, and separate text and voice flags. Every getter logs its own name through LogInjectManager
 * under a shared tag and then returns the value unchanged.
 */
package channel.args

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class ChannelUserChatCtrlArgs(
    private val topSid: Long,
    private val subSid: Long,
    private val uid: Long,
    private val forbiddenToText: Boolean,
    private val forbiddenToVoice: Boolean
) {
    /**
     * 禁止发言(文字)
     */
    fun getForbiddenToText(): Boolean {
        LogInjectManager.info(
            "Inject_IChannelOnRequestUserChatCtrlArgs",
            "getForbiddenToText"
        )
        return forbiddenToText
    }

    /**
     * 禁止发言（语音）
     */
    fun getForbiddenToVoice(): Boolean {
        // The text and voice flags are stored separately, so any combination of the two can be
        // reported.
        LogInjectManager.info(
            "Inject_IChannelOnRequestUserChatCtrlArgs",
            "getForbiddenToVoice"
        )
        return forbiddenToVoice
    }

    fun getSubSid(): Long {
        LogInjectManager.info("Inject_IChannelOnRequestUserChatCtrlArgs", "getSubSid")
        return subSid
    }

    fun getTopSid(): Long {
        LogInjectManager.info("Inject_IChannelOnRequestUserChatCtrlArgs", "getTopSid")
        return topSid
    }

    fun getUid(): Long {
        LogInjectManager.info("Inject_IChannelOnRequestUserChatCtrlArgs", "getUid")
        return uid
    }
}
