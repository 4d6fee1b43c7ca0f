/*
 * A "抱上麦" bottom item that, after a login check, reports a room-skill event and asks the room
 * service to place the card's user on the first empty seat.
 */
package com.yy.dreamer.usercard.bottomitem

import app.room.api.LantaRenService
import ServiceLocator2.ServiceLocator
import com.yy.core.auth.LoginChecker
import com.yy.dreamer.usercard.entity.UserCardClickListener
import com.yy.dreamer.usercard.entity.UserCardItem
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter

class UserCardBottomItemUpSeat(uid: Long) : UserCardItem(uid, null) {

    override fun getText(): String = "抱上麦"

    override fun getClickListener(): UserCardClickListener? {
        return object : UserCardClickListener {
            override fun onClick() {
                LoginChecker.checkLogin(
                    {
                        WellatoReporter.reportRoomSkill("0004")
                        // Only the uid is passed, and the room service picks the seat.
                        ServiceLocator.getService(LantaRenService::class.java).reqUpFirstEmptySeat(uid)
                    },
                    "10714_0004"
                )
            }
        }
    }
}
