package com.yy.mobile.plugin.fennero.ui.components.gift.effect

import gift.seat.MultiGiftElveZaData

/**
 * Seat effects arrive as MultiGiftElveZaData here, not as GiftEffectSeatDataEvent.
 */
interface GiftEffectEventListener {

    /**
     * 座位礼物动效.
     */
    fun onReceive(event: MultiGiftElveZaData)
}
