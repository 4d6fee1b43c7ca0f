/*
 * Immutable carrier of a channel's top and sub ids, a user id and a flag for disabling all text.
 * Every getter logs its name under one shared LogInjectManager tag, then returns the stored value.
 */
package app.channel.args

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class DisableAllTextArgs(
    private val topSidValue: Long,
    private val subSidValue: Long,
    private val userIdValue: Long,
    private val disableAllTextValue: Boolean
) {
    fun getTopSid(): Long {
        LogInjectManager.info("Inject_IChannelOnDisableAllTextArgs", arrayOf<Any?>("getTopSid"))
        return topSidValue
    }

    fun getSubSid(): Long {
        LogInjectManager.info("Inject_IChannelOnDisableAllTextArgs", arrayOf<Any?>("getSubSid"))
        return subSidValue
    }

    fun getUserId(): Long {
        LogInjectManager.info("Inject_IChannelOnDisableAllTextArgs", arrayOf<Any?>("getUserId"))
        return userIdValue
    }

    /**
     * Returns the flag exactly as passed in; nothing ties it to the ids or checks them.
     */
    fun getDisableAllText(): Boolean {
        LogInjectManager.info("Inject_IChannelOnDisableAllTextArgs", arrayOf<Any?>("getDisableAllText"))
        return disableAllTextValue
    }
}
