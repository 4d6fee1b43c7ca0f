/*
 * Each call to eventId or label returns a fixed literal, and the class holds no state.
 */
package com.yy.mobile.plugin.fennero.ui.components.newroomfocusguide

import statistic.StatEvent

/**
 * label: n2212
 * id: 60137178
 */
class RoomFocusGuideReportEvent60137178 : StatEvent {
    override fun eventId(): String = "60137178"
    override fun label(): String = "n2212"
}
