/*
 * Holds extra data for a screen chat message: platform, version, channel info, a single mention
 * range with its action type and URI, and a list of mentioned users. Every property has a getter
 * and setter that only read and write the backing field, so values are stored exactly as assigned,
 * with no checks.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelchat.bean

import androidx.annotation.Keep

import com.yy.mobile.plugin.fennero.core.entity.YoMentionUser

@Keep
class ScreenChatExtInfo {
    /**
     * 平台
     */
     var platform: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * 业务版本号
     */
    var version: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * 业务信息
     */
     var channel_info: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }
    /**
     * at的人的开始位置
     */
    var atStart: Int? = -1
        get() {
            return field
        }
        set(value) {
            field = value
        }
    /**
     * at的人的结束位置
     */
    var atEnd: Int? = -1
        get() {
            return field
        }
        set(value) {
            field = value
        }
    /**
     * at的动作类型，0 普通
     */
    var atActionType: Int? = 0
        get() {
            return field
        }
        set(value) {
            field = value
        }
    /**
     * 唤起地址
     */
    var atActionUri: String? = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }
    /**
     * Defaults to null rather than an empty list, and is stored apart from the atStart/atEnd
     * range.
     */
    var yoMentionUserList: List<YoMentionUser>? = null
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * Lists every field except yoMentionUserList and wraps each value in single quotes, numbers
     * and null included.
     */
    override fun toString(): String {
        return "ScreenChatExtInfo(" +

                "platform='$platform', " +

                "version='$version', " +

                "channel_info='$channel_info', " +

                "atStart='$atStart', " +

                "atEnd='$atEnd', " +

                "atActionType='$atActionType', " +

                "atActionUri='$atActionUri', " +
                ")"

    }
}
