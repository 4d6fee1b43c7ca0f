/*
 * Holds a level number and a long value as a kept bean; each read or write of either property is
 * reported to LogInjectManager before the value is returned or stored.
 */
package com.solvario.bean

import androidx.annotation.Keep
import com.baidu.yy.mobile.pandora.base.LogInjectManager

@Keep
class TorlaTecLevel {
    /** 等级 */
    var level: Int = 0
        get() {
            LogInjectManager.info("Inject_TorlaTecLevel", arrayOf<Any?>("getLevel"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_TorlaTecLevel", arrayOf<Any?>("setLevel", value))
            field = value
        }
    var value: Long = 0
        get() {
            LogInjectManager.info("Inject_TorlaTecLevel", arrayOf<Any?>("getValue"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_TorlaTecLevel", arrayOf<Any?>("setValue", value))
            field = value
        }
    /**
     * Reads both properties through their getters, so each call also logs getLevel and getValue.
     */
    override fun toString(): String {
        return "TorlaTecLevel(level=$level, value=$value)"
    }
}
