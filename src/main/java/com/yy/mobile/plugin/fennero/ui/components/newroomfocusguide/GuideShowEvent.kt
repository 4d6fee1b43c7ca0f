/*
 * Analytics event for showing the guide, with a fixed event id and the shared guide label. Every
 * override logs its call name through LogInjectManager before it acts.
 */
package com.yy.mobile.plugin.fennero.ui.components.newroomfocusguide

import analytics.AnalyticsEvent
import com.baidu.yy.mobile.pandora.base.LogInjectManager

class GuideShowEvent : AnalyticsEvent {

    override fun eventId(): String {
        LogInjectManager.info("Inject_GuideShowEvent", arrayOf<Any?>("eventId"))
        // This id alone separates the show event from the other guide events.
        return "60137176"
    }

    override fun label(): String {
        LogInjectManager.info("Inject_GuideShowEvent", arrayOf<Any?>("label"))
        return "n2212"
    }

    override fun report(map: Map<String, Any>?) {
        LogInjectManager.info("Inject_GuideShowEvent", arrayOf<Any?>("report", map))
        // The map, which may be null, is forwarded unchanged to the base report.
        super.report(map)
    }
}
