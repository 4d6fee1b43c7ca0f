/*
 * Implements StatEvent with constant strings, so every instance reports the same id and label.
 */
package com.yy.mobile.plugin.fennero.ui.components.newroomfocusguide

import statistic.StatEvent

/**
 * label: n2212
 * id: 60137176
 */
class RoomFocusGuideReportEvent60137176 : StatEvent {
    override fun eventId(): String = "60137176"
    override fun label(): String = "n2212"
}
