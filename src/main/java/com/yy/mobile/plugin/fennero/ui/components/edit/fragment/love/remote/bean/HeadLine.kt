package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.love.remote.bean

import androidx.annotation.Keep

/**
 * 头条数据
 *
 * @property countdown "倒计时"
 * @property recvAvatar "接受者-头像"
 * @property recvNick "接受者-昵称"
 * @property recvUid "接受者-uid"
 * @property sendAvatar "发送者-头像"
 * @property sendNick "发送者-昵称"
 * @property sendUid "发送者-uid"
 * @property propsCount "礼物数目"
 * @property propsIcon "礼物小图"
 * @property propsId "礼物ID"
 * @property propsName "礼物名字"
 */
@Keep
data class HeadLine(
    val sendUid: Long = 0L,
    val sendNick: String = "",
    val sendYYNick: String = "",
    var sendAvatar: String = "",
    var sendYYAvatar: String = "",
    val recvUid: Long = 0L,
    val recvNick: String = "",
    val recvAvatar: String = "",
    val recvYYNick: String = "",
    val recvYYAvatar: String = "",
    val propsId: Long = 0L,
    val propsName: String = "",
    val propsIcon: String = "",
    val propsCount: Long = 0L,
    val propsCombo: Long = 0L,
    val combo: Long = 0L,
    val countdown: Long = 0L,
    val expireTime: Long = 0L,
    val nickExt: String = ""
)
