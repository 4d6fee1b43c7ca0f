/*
 * Holds two nullable lists of strings, one for Android and one for iOS, both set once in the
 * constructor. Each getter reports its name to LogInjectManager.info before returning the list.
 */
package com.yy.mobile.plugin.fennero.core.newmessage.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager

@Keep
class InnerPlatform(android: List<String>?,
                    iOS: List<String>?) {

    val android: List<String>? = android
        get() {
            LogInjectManager.info("Inject_InnerPlatform", arrayOf<Any?>("getAndroid"))
            return field
        }

    val iOS: List<String>? = iOS
        get() {
            LogInjectManager.info("Inject_InnerPlatform", arrayOf<Any?>("getIOS"))
            return field
        }
}
