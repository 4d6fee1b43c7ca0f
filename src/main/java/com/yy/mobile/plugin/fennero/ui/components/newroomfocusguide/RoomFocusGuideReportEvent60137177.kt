/*
 * Has the same StatEvent shape as its sibling events; only the returned event id string differs.
 */
package com.yy.mobile.plugin.fennero.ui.components.newroomfocusguide

import statistic.StatEvent

/**
 * label: n2212
 * id: 60137177
 */
class RoomFocusGuideReportEvent60137177 : StatEvent {
    override fun eventId(): String = "60137177"
    override fun label(): String = "n2212"
}
