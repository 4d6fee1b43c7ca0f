package com.yy.dreamer.plugin.liveanchorapi

/**
 * 直播入场校验结果。
 */
sealed class LiveEntryState {
    /** 入场校验通过 */
    object Allowed : LiveEntryState()

    /** 需要实名认证确认 */
    data class NeedRealNameConfirm(val tips: String) : LiveEntryState()

    /** 尚未就绪，附带原因文案资源 id */
    data class NotReady(val reasonResId: Int) : LiveEntryState()

    /** 违规处罚需要用户确认 */
    data class NeedPunishmentConfirm(val info: String) : LiveEntryState()
}
