/*
 * Holds the room focus guide settings that the config center reads from the dreamer config. All
 * four fields are keyed under one shared property name, and each has a default. Every get and set
 * logs through LogInjectManager.
 */
package com.yy.mobile.plugin.fennero.ui.components.newroomfocusguide

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue

/**
 * 配置
 */
@BssConfig(bssCode = "dreamer", name = "roomFocusGuide")
class RoomFocusGuideConfig {

    /**
     * RoomFocusGuideConfigCenter starts from a fresh instance, so this default of 20 is what
     * readers see until a pull succeeds.
     */
    @BssValue(property = RoomFocusGuideConstants.PROPERTY_NAME, key = "delay")
    var delay: Int = 20
        get() {
            LogInjectManager.info("Inject_RoomFocusGuideConfig", arrayOf<Any?>("getDelay"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RoomFocusGuideConfig", arrayOf<Any?>("setDelay", value))
            field = value
        }

    /**
     * The default count is 1 until a pulled config replaces it.
     */
    @BssValue(property = RoomFocusGuideConstants.PROPERTY_NAME, key = "count")
    var count: Int = 1
        get() {
            LogInjectManager.info("Inject_RoomFocusGuideConfig", arrayOf<Any?>("getCount"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RoomFocusGuideConfig", arrayOf<Any?>("setCount", value))
            field = value
        }

    /**
     * The default duration is 10 until a pulled config replaces it.
     */
    @BssValue(property = RoomFocusGuideConstants.PROPERTY_NAME, key = "duration")
    var duration: Int = 10
        get() {
            LogInjectManager.info("Inject_RoomFocusGuideConfig", arrayOf<Any?>("getDuration"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RoomFocusGuideConfig", arrayOf<Any?>("setDuration", value))
            field = value
        }

    /**
     * The default loginDuration is 60 until a pulled config replaces it.
     */
    @BssValue(property = RoomFocusGuideConstants.PROPERTY_NAME, key = "loginDuration")
    var loginDuration: Int = 60
        get() {
            LogInjectManager.info("Inject_RoomFocusGuideConfig", arrayOf<Any?>("getLoginDuration"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RoomFocusGuideConfig", arrayOf<Any?>("setLoginDuration", value))
            field = value
        }

    override fun toString(): String {
        // The string is built through the logging getters, so each call logs four get calls.
        // RoomFocusGuideConfigCenter.pullData calls it when it logs a pulled config.
        return "RoomFocusGuideConfig(delay=$delay, count=$count, duration=$duration, loginDuration=$loginDuration)"
    }
}
