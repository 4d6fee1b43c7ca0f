/*
 * Analytics event for showing the guide's input, with a fixed event id and the shared guide label.
 * Each override logs its call name through LogInjectManager before returning or reporting.
 */
package com.yy.mobile.plugin.fennero.ui.components.newroomfocusguide

import analytics.AnalyticsEvent
import com.baidu.yy.mobile.pandora.base.LogInjectManager

class GuideShowInputEvent : AnalyticsEvent {

    override fun eventId(): String {
        LogInjectManager.info("Inject_GuideShowInputEvent", arrayOf<Any?>("eventId"))
        // This id alone separates the input event from the other guide events.
        return "60137177"
    }

    override fun label(): String {
        LogInjectManager.info("Inject_GuideShowInputEvent", arrayOf<Any?>("label"))
        return "n2212"
    }

    override fun report(map: Map<String, Any>?) {
        LogInjectManager.info("Inject_GuideShowInputEvent", arrayOf<Any?>("report", map))
        // The map, which may be null, is passed as is to the base report.
        super.report(map)
    }
}
