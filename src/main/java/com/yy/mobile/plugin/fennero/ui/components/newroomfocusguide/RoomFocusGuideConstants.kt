/*
 * Holds the property name used by every RoomFocusGuideConfig field.
 */
package com.yy.mobile.plugin.fennero.ui.components.newroomfocusguide

object RoomFocusGuideConstants {

    const val PROPERTY_NAME = "focus_room_guide_config"

}
