/*
 * Provides a custom-view user card item that shows the down-seat button and, on click, asks the
 * seat manager to take the current user off their seat. The listener is a nested, non-inner class,
 * so it holds no reference to this item or its activity. It also reads neither uid nor the stored
 * context.
 */
package com.yy.dreamer.usercard.bottomitem

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.usercard.entity.ClickListener
import com.yy.dreamer.usercard.entity.DefaultUserCardBottomExtInfo
import com.yy.dreamer.usercard.entity.UserCardBottomExtInfoType
import com.yy.mobile.lib.dorviria.R
import kotlinx.coroutines.MainScope
import app.seat.RoomSeatManager as ZensaTraCore

class UserCardBottomItemPersonPageInSeat(uid: Long, var context: Activity?) :
    DefaultUserCardBottomExtInfo(uid, null) {

    override fun getItemType(): Int {
        return UserCardBottomExtInfoType.CUSTOM.ordinal
    }

    override fun getView(context: Context): View? {
        val view: View = LayoutInflater.from(context).inflate(R.layout.btn_usercard_down_seat, null, false)
        return view
    }

    override fun getClickListener(): ClickListener? {
        // A new listener instance is returned on every call.
        return InSeatClickListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the activity reference here keeps this item from holding it after destruction.
        context = null
    }

    class InSeatClickListener : ClickListener {

        override fun onClick() {
            // The seat manager is looked up at click time; if none is registered, the click does
            // nothing.
            val zensaTraCore =
                DartsApi.getDartsNullable(ZensaTraCore::class.java) as ZensaTraCore?
            zensaTraCore?.selfDownSeat(MainScope(), true)
        }
    }
}
