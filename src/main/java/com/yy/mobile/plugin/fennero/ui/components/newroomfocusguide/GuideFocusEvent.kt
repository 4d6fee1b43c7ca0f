/*
 * Analytics event for the focus guide that returns a fixed event id and label. Each override first
 * passes its call name to LogInjectManager, then returns or reports.
 */
package com.yy.mobile.plugin.fennero.ui.components.newroomfocusguide

import analytics.AnalyticsEvent
import com.baidu.yy.mobile.pandora.base.LogInjectManager

class GuideFocusEvent : AnalyticsEvent {

    override fun eventId(): String {
        LogInjectManager.info("Inject_GuideFocusEvent", arrayOf<Any?>("eventId"))
        return "60137178"
    }

    override fun label(): String {
        LogInjectManager.info("Inject_GuideFocusEvent", arrayOf<Any?>("label"))
        // All four guide events share this label, so only the event id tells them apart.
        return "n2212"
    }

    override fun report(map: Map<String, Any>?) {
        LogInjectManager.info("Inject_GuideFocusEvent", arrayOf<Any?>("report", map))
        // The map is handed on unchanged, null included, to the AnalyticsEvent base report.
        super.report(map)
    }
}
