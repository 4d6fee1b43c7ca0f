/*
 * Analytics event for hiding the guide, with a fixed event id and the shared guide label. Each
 * override logs its call name through LogInjectManager before it acts.
 */
package com.yy.mobile.plugin.fennero.ui.components.newroomfocusguide

import analytics.AnalyticsEvent
import com.baidu.yy.mobile.pandora.base.LogInjectManager

class GuideHideEvent : AnalyticsEvent {

    override fun eventId(): String {
        LogInjectManager.info("Inject_GuideHideEvent", arrayOf<Any?>("eventId"))
        // This id alone separates the hide event from the other guide events.
        return "60137188"
    }

    override fun label(): String {
        LogInjectManager.info("Inject_GuideHideEvent", arrayOf<Any?>("label"))
        return "n2212"
    }

    override fun report(map: Map<String, Any>?) {
        LogInjectManager.info("Inject_GuideHideEvent", arrayOf<Any?>("report", map))
        // The map, which may be null, is passed straight to the base report.
        super.report(map)
    }
}
