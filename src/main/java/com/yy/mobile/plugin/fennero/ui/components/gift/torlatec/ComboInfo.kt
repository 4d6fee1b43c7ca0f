/*
 * Holds a mutable combo hit count; its public property logs every read and write through
 * LogInjectManager before using the private backing field.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.torlatec

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * 表示连击信息的类。
 *
 * 通过这个类可以存储并访问当前的连击次数。
 *
 * @param comboHits 连击次数，默认值为 0。
 */
@Keep
class ComboInfo(
    comboHits: Int = 0
) {
    // 实际存储，toString 直接读取而不经过带日志的访问器
    private var hits: Int = comboHits

    var comboHits: Int
        get() {
            LogInjectManager.info("Inject_ComboInfo", arrayOf<Any>("getComboHits"))
            return hits
        }
        set(value) {
            // Writes log the new value along with the operation name; reads log only the name.
            LogInjectManager.info("Inject_ComboInfo", arrayOf<Any>("setComboHits", value))
            hits = value
        }

    override fun toString(): String {
        return "ComboInfo(comboHits=$hits)"
    }
}
