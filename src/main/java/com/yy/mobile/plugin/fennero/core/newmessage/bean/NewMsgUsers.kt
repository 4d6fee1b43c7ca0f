/*
 * Holds two nullable maps fixed at construction. Hosts maps strings to strings, and users maps
 * each string key to an inner mutable map from string keys to NewMsgUser. Each getter first
 * reports its name to LogInjectManager.info.
 */
package com.yy.mobile.plugin.fennero.core.newmessage.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager

@Keep
class NewMsgUsers(hosts: Map<String, String>?,
                  users: Map<String, MutableMap<String, NewMsgUser>>?) {

    val hosts: Map<String, String>? = hosts
        get() {
            LogInjectManager.info("Inject_NewMsgUsers", arrayOf<Any?>("getHosts"))
            return field
        }

    val users: Map<String, MutableMap<String, NewMsgUser>>? = users
        get() {
            LogInjectManager.info("Inject_NewMsgUsers", arrayOf<Any?>("getUsers"))
            return field
        }
}
