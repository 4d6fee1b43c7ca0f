/*
 * Holds fixed arguments for the disableAllText event: the top and sub channel ids, the user id and
 * the disableAllText flag. Each getter first records its own name through LogInjectManager under
 * one shared tag and then returns the stored value unchanged, so every read is traced.
 */
package channel.args

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * @param disableAllText true:禁止所有人在本频道内发言，false：取消禁止发言
 */
class ChannelDisableAllTextArgs(
    private val topSid: Long,
    private val subSid: Long,
    private val userId: Long,
    private val disableAllText: Boolean
) {
    fun getDisableAllText(): Boolean {
        LogInjectManager.info(
            "Inject_IChannelOnDisableAllTextArgs",
            "getDisableAllText"
        )
        return disableAllText
    }

    fun getSubSid(): Long {
        LogInjectManager.info("Inject_IChannelOnDisableAllTextArgs", "getSubSid")
        return subSid
    }

    fun getTopSid(): Long {
        LogInjectManager.info("Inject_IChannelOnDisableAllTextArgs", "getTopSid")
        return topSid
    }

    fun getUserId(): Long {
        LogInjectManager.info("Inject_IChannelOnDisableAllTextArgs", "getUserId")
        return userId
    }
}
