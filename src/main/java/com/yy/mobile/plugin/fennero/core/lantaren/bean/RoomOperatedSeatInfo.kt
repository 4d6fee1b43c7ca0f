/*
 * Carries one seat operation in a room: the operator's uid, nickname and avatar, the seated user's
 * same fields, and the seat number, all mutable with zero or empty defaults.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

@Keep
class RoomOperatedSeatInfo(
        // 操作人的uid
        var operatorUid: Long = 0,
        // 操作人的昵称
        var operatorNick: String = "",
        // 操作人的昵称字段
        var operatorNickAudited: String = "",
        // 操作人的头像
        var operatorAvatar: String = "",
        // 操作人的头像字段
        var operatorAvatarAudited: String = "",

        // 麦位上用户的uid
        var uid: Long = 0,
        // 麦位上用户的昵称
        var nick: String = "",
        // 麦位上用户的昵称字段
        var nickAudited: String = "",
        // 麦位上用户的头像
        var avatar: String = "",
        // 麦位上用户的头像字段
        var avatarAudited: String = "",

        // 麦位号
        var micOrder: Int = 0
)
