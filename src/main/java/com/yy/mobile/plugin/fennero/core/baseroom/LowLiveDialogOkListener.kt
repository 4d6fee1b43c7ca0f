/*
 * Forwards a dialog's OK press to the seat list service's low-live click handler.
 */
package com.yy.mobile.plugin.fennero.core.baseroom

import com.yy.android.sniper.api.darts.DartsApi

import app.seat.RoomSeatManager as SeatListService

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks as DialogHost

internal class LowLiveDialogOkListener : DialogHost.OkListener {

    override fun onOk() {
        // Throws NullPointerException if DartsApi returns no service.
        DartsApi.getDartsNullable(SeatListService::class.java)!!.onLowLiveDialogClick()
    }
}
