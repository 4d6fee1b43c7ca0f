/*
 * Click handler that calls selfDownSeat on the RoomSeatManager looked up through DartsApi, passing
 * a newly created MainScope and true.
 */
package com.yy.dreamer.usercard.bottomitem

import app.seat.RoomSeatManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.usercard.entity.UserCardClickListener
import kotlinx.coroutines.MainScope

class DownSeatClickListener : UserCardClickListener {
    override fun onClick() {
        val roomSeatManager =
            DartsApi.getDartsNullable(RoomSeatManager::class.java)
        // When DartsApi returns no manager, the click does nothing.
        if (roomSeatManager != null) {
            roomSeatManager.selfDownSeat(MainScope(), true)
        }
    }

}
