/*
 * Holds shared string keys and two integer state values used when inviting a user to a seat.
 */
package com.yy.mobile.plugin.fennero.ui.components.online

/** 邀请上麦相关常量。 */
object InviteSeatKeys {
    const val KEY_SELECT_POS = "key_select_pos"
    const val KEY_INVITE_SEAT_ORDER = "key_invite_seat_order"
    const val STATE_IDLE = 0
    const val STATE_ACTIVE = 1
}
