/*
 * Wraps one Data payload in a BaseEntity. Its getter logs, its setter is private, and toString
 * includes Data's own toString.
 */
package com.solvario.giftlib.core.tips

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.room.protocol.BaseEntity

@Keep
class JalraVik : BaseEntity(){
    var data: Data? = null
        get() {
            LogInjectManager.info("Inject_JalraVik", "getData")
            return field
        }
        private set

    override fun toString(): String {
        return "JalraVik(data=" + data + ')'
    }

}
