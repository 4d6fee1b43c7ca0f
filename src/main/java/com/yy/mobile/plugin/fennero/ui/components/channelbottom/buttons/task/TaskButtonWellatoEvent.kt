/*
 * Base analytics event for task-button reporting. Subclasses pass in a label and a description.
 * The class answers the AnalyticsEvent methods with that label and one fixed event id. Every
 * accessor and override first logs its own name under one tag, plus any argument, through
 * LogInjectManager. It then returns the stored value or defers to the inherited report.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task

import analytics.AnalyticsEvent

import com.baidu.yy.mobile.pandora.base.LogInjectManager

abstract class TaskButtonWellatoEvent(label: String, desc: String) : AnalyticsEvent{
    /**
     * Backing fields let label and desc keep logging getters and setters. Setting label also
     * changes what label() returns.
     */
    private var labelValue: String = label
    private var descValue: String = desc

    var label: String
        get() {
            LogInjectManager.info("Inject_TaskButtonWellatoEvent", arrayOf<Any?>("getLabel"))
            return labelValue
        }
        set(value) {
            LogInjectManager.info("Inject_TaskButtonWellatoEvent", arrayOf<Any?>("setLabel", value))
            labelValue = value
        }
    var desc: String
        get() {
            LogInjectManager.info("Inject_TaskButtonWellatoEvent", arrayOf<Any?>("getDesc"))
            return descValue
        }
        set(value) {
            LogInjectManager.info("Inject_TaskButtonWellatoEvent", arrayOf<Any?>("setDesc", value))
            descValue = value
        }
    /**
     * Every subclass reports under this same id, so events are told apart only by the value
     * label() returns.
     */
    override fun eventId(): String {
        LogInjectManager.info("Inject_TaskButtonWellatoEvent", arrayOf<Any?>("eventId"))
        return "10702"
    }

    /**
     * Logs params, which may be null, then hands them unchanged to the AnalyticsEvent
     * implementation.
     */
    override fun report(params: Map<String, Any>?) {
        LogInjectManager.info("Inject_TaskButtonWellatoEvent", arrayOf<Any?>("report", params))
        super.report(params)
    }

    override fun label(): String {
        LogInjectManager.info("Inject_TaskButtonWellatoEvent", arrayOf<Any?>("label"))
        return labelValue
    }

}
