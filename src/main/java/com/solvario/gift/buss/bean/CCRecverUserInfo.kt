/*
 * Holds a gift receiver's uid and an optional expand string, and every get and set passes through
 * LogInjectManager before touching the backing field.
 */
package com.solvario.gift.buss.bean

import androidx.annotation.Keep
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.DontProguardClass

/**
 * @Description: 收礼人信息
 */
@DontProguardClass
@Keep
class CCRecverUserInfo {

    /**
     * Stays at 0 until set, and the setter logs the new value before storing it.
     */
    var uid = 0L
        get() {
            LogInjectManager.info("Inject_CCRecverUserInfo", "getUid")
            return field
        }
        set(uid) {
            LogInjectManager.info("Inject_CCRecverUserInfo", "setUid", uid)
            field = uid
        }
    var expand: String? = null
        get() {
            LogInjectManager.info("Inject_CCRecverUserInfo", "getExpand")
            return field
        }
        set(expand) {
            LogInjectManager.info("Inject_CCRecverUserInfo", "setExpand", expand)
            field = expand
        }
}
