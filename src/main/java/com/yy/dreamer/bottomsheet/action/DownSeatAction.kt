/*
 * Menu action that, for a logged-in user, asks RoomSeatManager to take the current user off their
 * seat, then reports the click finished.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.seat.RoomSeatManager
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.auth.LoginChecker
import com.yy.mobile.util.log.Logger
import kotlinx.coroutines.MainScope

class DownSeatAction : DefaultMenuAction() {

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        super.onClick(context, fragmentManager, callback)
        Logger.d("DefaultMenuAction", "click audio tools")
        context?.let {
            LoginChecker.checkLoginThenDo {
                // Skipped when context is null or RoomSeatManager is missing; each click creates a
                // fresh MainScope for the call.
                DartsApi.getDartsNullable(RoomSeatManager::class.java)?.selfDownSeat(MainScope(), true)
            }
        }
        callback.onClickFinished(true)
    }
}
