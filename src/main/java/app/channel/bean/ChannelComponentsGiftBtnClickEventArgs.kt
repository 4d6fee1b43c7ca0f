/*
 * Carries the target uid of a gift button click and a from value. Both are read-only, and each
 * getter logs through LogInjectManager.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * channel礼物按钮点击
 */
class ChannelComponentsGiftBtnClickEventArgs(targetUid: Long, from: Int = 0) {

    val targetUid: Long = targetUid
        get() {
            LogInjectManager.info("Inject_ChannelComponentsGiftBtnClickEventArgs", "getTargetUid")
            return field
        }

    /**
     * When the caller omits from it defaults to 0.
     */
    val from: Int = from
        get() {
            LogInjectManager.info("Inject_ChannelComponentsGiftBtnClickEventArgs", "getFrom")
            return field
        }



}
