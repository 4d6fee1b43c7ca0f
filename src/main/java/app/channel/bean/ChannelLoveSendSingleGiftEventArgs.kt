/*
 * Describes one gift send: a type, a props id, a combo-support value, and an optional count and
 * target uid. Each getter passes its name to LogInjectManager.info before returning.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * count defaults to 1 and targetUid to 0, so ChannelLoveSendSingleGiftEventArgs(t, p, c) gives
 * getCount() == 1 and getTargetUid() == 0.
 */
class ChannelLoveSendSingleGiftEventArgs(private val type: Int, private val propsId: Int, private val isSupportCombo: Int, private val count: Int = 1, private val targetUid: Long = 0) {

    fun getCount(): Int {
        LogInjectManager.info("Inject_ChannelLoveSendSingleGiftEventArgs", arrayOf<Any?>("getCount"))
        return count
    }

    fun getPropsId(): Int {
        LogInjectManager.info("Inject_ChannelLoveSendSingleGiftEventArgs", arrayOf<Any?>("getPropsId"))
        return propsId
    }

    fun getTargetUid(): Long {
        LogInjectManager.info("Inject_ChannelLoveSendSingleGiftEventArgs", arrayOf<Any?>("getTargetUid"))
        return targetUid
    }

    fun getType(): Int {
        LogInjectManager.info("Inject_ChannelLoveSendSingleGiftEventArgs", arrayOf<Any?>("getType"))
        return type
    }

    /**
     * Despite the is prefix, this returns the Int exactly as stored, not a Boolean.
     */
    fun isSupportCombo(): Int {
        LogInjectManager.info("Inject_ChannelLoveSendSingleGiftEventArgs", arrayOf<Any?>("isSupportCombo"))
        return isSupportCombo
    }
}
