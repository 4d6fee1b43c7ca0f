/*
 * Describes sending one gift with a type, props id, combo flag, count and target uid. All five are
 * read-only, and every read logs under one shared tag.
 */
package app.channel.admin

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * When omitted, count defaults to 1 and targetUid to 0. isSupportCombo is an Int, not a Boolean.
 */
class ChannelLoveSendSingleGiftEventArgs (
        type: Int,
        propsId: Int,
        isSupportCombo: Int,
        count: Int = 1,
        targetUid: Long = 0) {
    val type: Int = type
        get() {
            LogInjectManager.info("Inject_ChannelLoveSendSingleGiftEventArgs", "getType")
            return field
        }
    val propsId: Int = propsId
        get() {
            LogInjectManager.info("Inject_ChannelLoveSendSingleGiftEventArgs", "getPropsId")
            return field
        }
    val isSupportCombo: Int = isSupportCombo
        get() {
            // Unlike the other getters, this log message has no "get" prefix.
            LogInjectManager.info("Inject_ChannelLoveSendSingleGiftEventArgs", "isSupportCombo")
            return field
        }
    val count: Int = count
        get() {
            LogInjectManager.info("Inject_ChannelLoveSendSingleGiftEventArgs", "getCount")
            return field
        }
    val targetUid: Long = targetUid
        get() {
            LogInjectManager.info("Inject_ChannelLoveSendSingleGiftEventArgs", "getTargetUid")
            return field
        }
}
