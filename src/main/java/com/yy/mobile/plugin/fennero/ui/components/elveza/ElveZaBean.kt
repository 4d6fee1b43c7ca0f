/*
 * Holds a user uid and a seat effect string, and reports every read and write of either property
 * to LogInjectManager first, passing the accessor name and, for setters, the new value.
 */
package com.yy.mobile.plugin.fennero.ui.components.elveza

import androidx.annotation.Keep
import com.baidu.yy.mobile.pandora.base.LogInjectManager

@Keep
class ElveZaBean {

    /** 用户uid */
    var uid: Long = 0L
        get() {
            LogInjectManager.info("Inject_ElveZaBean", arrayOf("getUid"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_ElveZaBean", arrayOf("setUid", value))
            field = value
        }

    /** 座位动效 */
    var effect: String? = ""
        get() {
            LogInjectManager.info("Inject_ElveZaBean", arrayOf("getEffect"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_ElveZaBean", arrayOf("setEffect", value))
            field = value
        }

    /**
     * String templates inside the class go through the custom getters, so printing the bean also
     * logs getUid and getEffect.
     */
    override fun toString(): String {
        return "ElveZaBean(uid=$uid, effect=$effect)"
    }
}
