/*
 * Wraps a multi-line chat broadcast whose users field is a JSON string; each users() call decodes
 * it into NewMsgUsers, or returns null when it is empty.
 */
package com.yy.mobile.plugin.fennero.core.newmessage.bean

import androidx.annotation.Keep

import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.json.JsonParser

/**
 * @Description: 安卓多行聊天消息广播
 *
 */

@Keep
class NewChannelMsgBroadcastInfo(
    private val users: String? = null,
    val contents: List<NewMsgContents>? = null
) {

    fun users(): NewMsgUsers? {
        return if (!StringUtils2.isEmpty(users)) {
            JsonParser.fromJson(users, NewMsgUsers::class.java)
        } else {
            null
        }
    }
}
