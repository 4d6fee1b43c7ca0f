/*
 * Wraps the broadcast info in a data field that stays null until filled; toString prints it.
 */
package com.yy.mobile.plugin.fennero.core.newmessage.bean

import androidx.annotation.Keep

/**
 * 多行聊天消息广播（频道内和 IM 内）的外层，内容在 [data]
 */
@Keep
class NewChannelMsgBroadcastRsp {
    var data: NewChannelMsgBroadcastInfo? = null

    override fun toString(): String = "NewChannelMsgBroadcastRsp(data=$data)"
}
