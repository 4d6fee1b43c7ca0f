/*
 * Carries one voice-disable flag for a user in a channel, keyed by top and sub channel ids. Each
 * getter first passes a fixed tag and its own name to LogInjectManager.info.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * The fields are private and have no setters, so these getters are the only way to read them.
 */
class ChannelDisableVoiceEventArgs(private val topSid: Long, private val subSid: Long, private val userId: Long, private val disableVoice: Boolean) {

    fun getDisableVoice(): Boolean {
        LogInjectManager.info("Inject_ChannelDisableVoiceEventArgs", arrayOf<Any?>("getDisableVoice"))
        return disableVoice
    }

    fun getSubSid(): Long {
        LogInjectManager.info("Inject_ChannelDisableVoiceEventArgs", arrayOf<Any?>("getSubSid"))
        return subSid
    }

    fun getTopSid(): Long {
        LogInjectManager.info("Inject_ChannelDisableVoiceEventArgs", arrayOf<Any?>("getTopSid"))
        return topSid
    }

    fun getUserId(): Long {
        LogInjectManager.info("Inject_ChannelDisableVoiceEventArgs", arrayOf<Any?>("getUserId"))
        return userId
    }
}
