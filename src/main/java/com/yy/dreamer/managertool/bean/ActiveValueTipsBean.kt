/*
 * Carries three nullable tip strings that are fixed at construction; each property has only a
 * getter, which logs its name to LogInjectManager under Inject_ActiveValueTipsBean before
 * returning the stored value.
 */
package com.yy.dreamer.managertool.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager

@Keep
class ActiveValueTipsBean(active_tips_text: String?,
                          last_seven_active_tips_text: String?,
                          channel_active_tip: String?) {

    /**
     * The initializer reads the constructor parameter of the same name, so construction fills the
     * backing field without logging.
     */
    val active_tips_text: String? = active_tips_text
        get() {
            LogInjectManager.info("Inject_ActiveValueTipsBean", arrayOf<Any?>("getActive_tips_text"))
            return field
        }

    val last_seven_active_tips_text: String? = last_seven_active_tips_text
        get() {
            LogInjectManager.info("Inject_ActiveValueTipsBean", arrayOf<Any?>("getLast_seven_active_tips_text"))
            return field
        }

    val channel_active_tip: String? = channel_active_tip
        get() {
            LogInjectManager.info("Inject_ActiveValueTipsBean", arrayOf<Any?>("getChannel_active_tip"))
            return field
        }
}
