/*
 * Holds a mutable label and description pair whose accessors write an info log entry on every read
 * and write. It also nests two event types built on AbsEvent with fixed codes.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra

import com.baidu.yy.mobile.pandora.base.LogInjectManager

open class LabelDesc(
    label: String,
    desc: String
) {
    /**
     * The setter logs the new value before storing it, and desc below follows the same pattern.
     */
    var label: String = label
        get() {
            LogInjectManager.info("Inject_PeiWanWellatoEvent", arrayOf<Any?>("getLabel"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PeiWanWellatoEvent", arrayOf<Any?>("setLabel", value))
            field = value
        }

    var desc: String = desc
        get() {
            LogInjectManager.info("Inject_PeiWanWellatoEvent", arrayOf<Any?>("getDesc"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PeiWanWellatoEvent", arrayOf<Any?>("setDesc", value))
            field = value
        }

    class FirstEntry : AbsEvent("0012", "甜蜜约会入口展示")
    class SecondEntry : AbsEvent("0013", "甜蜜约会入口点击")
}
