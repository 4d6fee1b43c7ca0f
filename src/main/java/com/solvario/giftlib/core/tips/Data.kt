/*
 * Holds the props id, boss and anchor guest info and a background image. Every getter logs before
 * returning its value. The setters are private and nothing in the class assigns them, so code
 * elsewhere only reads these fields. @Keep keeps shrinking from renaming or removing them.
 */
package com.solvario.giftlib.core.tips

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager

@Keep
class Data {
    var propsId: Long = 0
        get() {
            LogInjectManager.info("Inject_Data", "getPropsId")
            return field
        }
        private set
    var bossInfo: GuestInfo? = null
        get() {
            LogInjectManager.info("Inject_Data", "getBossInfo")
            return field
        }
        private set
    var anchorInfo: GuestInfo? = null
        get() {
            LogInjectManager.info("Inject_Data", "getAnchorInfo")
            return field
        }
        private set
    val bgImage: String = ""
        get() {
            LogInjectManager.info("Inject_Data", "getBgImage")
            return field
        }

    /**
     * Reads through the logging getters, so each call logs four accesses.
     */
    override fun toString(): String {
        return "Data(propsId=" + propsId + ", bossInfo=" + bossInfo + ", anchorInfo=" + anchorInfo + ", bgImage='" + bgImage + '\'' + ')'
    }

}
