package com.yy.mobile.plugin.fennero.ui.components.online

/**
 * Keys and values shared by the channel online components.
 */
object ChannelOnlineKeys {
    const val SELECT_POS_KEY = "key_select_pos"
    const val INVITE_SEAT_ORDER_KEY = "key_invite_seat_order"
    /**
     * Only these two seat-order values are defined here.
     */
    const val DEFAULT_SEAT_ORDER = 0
    const val ALTERNATE_SEAT_ORDER = 1
}
