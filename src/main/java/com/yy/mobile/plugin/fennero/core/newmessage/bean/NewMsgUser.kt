/*
 * Holds a nullable nick and avatar string for one user, fixed at construction. Each getter reports
 * its name to LogInjectManager.info before returning the value, which may be null.
 */
package com.yy.mobile.plugin.fennero.core.newmessage.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager

@Keep
class NewMsgUser(nick: String?,
                 avatar: String?) {

    val nick: String? = nick
        get() {
            LogInjectManager.info("Inject_NewMsgUser", arrayOf<Any?>("getNick"))
            return field
        }

    val avatar: String? = avatar
        get() {
            LogInjectManager.info("Inject_NewMsgUser", arrayOf<Any?>("getAvatar"))
            return field
        }
}
