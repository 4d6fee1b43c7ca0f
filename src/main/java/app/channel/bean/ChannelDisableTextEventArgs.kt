/*
 * Carries one text-disable flag for a user in a channel, keyed by top and sub channel ids. Each
 * getter first passes a fixed tag and its own name to LogInjectManager.info.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * The fields are private and have no setters, so these getters are the only way to read them.
 */
class ChannelDisableTextEventArgs(private val topSid: Long, private val subSid: Long, private val userId: Long, private val disableText: Boolean) {

    fun getDisableText(): Boolean {
        LogInjectManager.info("Inject_ChannelDisableTextEventArgs", arrayOf<Any?>("getDisableText"))
        return disableText
    }

    fun getSubSid(): Long {
        LogInjectManager.info("Inject_ChannelDisableTextEventArgs", arrayOf<Any?>("getSubSid"))
        return subSid
    }

    fun getTopSid(): Long {
        LogInjectManager.info("Inject_ChannelDisableTextEventArgs", arrayOf<Any?>("getTopSid"))
        return topSid
    }

    fun getUserId(): Long {
        LogInjectManager.info("Inject_ChannelDisableTextEventArgs", arrayOf<Any?>("getUserId"))
        return userId
    }
}
