/*
 * Carries a chat-control request for one user in a channel: top and sub ids, the uid, and separate
 * text and voice flags. Each getter logs its own name under a shared LogInjectManager tag and
 * returns the value set at construction, so reads never change state.
 */
package app.channel.args

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class RequestUserChatCtrlArgs(
    private val topSidValue: Long,
    private val subSidValue: Long,
    private val uidValue: Long,
    private val forbiddenToTextValue: Boolean,
    private val forbiddenToVoiceValue: Boolean
) {
    fun getTopSid(): Long {
        LogInjectManager.info("Inject_IChannelOnRequestUserChatCtrlArgs", arrayOf<Any?>("getTopSid"))
        return topSidValue
    }

    fun getSubSid(): Long {
        LogInjectManager.info("Inject_IChannelOnRequestUserChatCtrlArgs", arrayOf<Any?>("getSubSid"))
        return subSidValue
    }

    fun getUid(): Long {
        LogInjectManager.info("Inject_IChannelOnRequestUserChatCtrlArgs", arrayOf<Any?>("getUid"))
        return uidValue
    }

    /**
     * Independent of the voice flag, so both may be true at once.
     */
    fun getForbiddenToText(): Boolean {
        LogInjectManager.info("Inject_IChannelOnRequestUserChatCtrlArgs", arrayOf<Any?>("getForbiddenToText"))
        return forbiddenToTextValue
    }

    fun getForbiddenToVoice(): Boolean {
        LogInjectManager.info("Inject_IChannelOnRequestUserChatCtrlArgs", arrayOf<Any?>("getForbiddenToVoice"))
        return forbiddenToVoiceValue
    }
}
