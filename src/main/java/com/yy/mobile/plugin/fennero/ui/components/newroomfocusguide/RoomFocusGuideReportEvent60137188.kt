/*
 * A stateless StatEvent whose label matches the other three events here, while its id is distinct.
 */
package com.yy.mobile.plugin.fennero.ui.components.newroomfocusguide

import statistic.StatEvent

/**
 * label:n2212
 * id:60137188
 *
 */
class RoomFocusGuideReportEvent60137188 : StatEvent {
    override fun eventId(): String = "60137188"
    override fun label(): String = "n2212"
}
