/*
 * A user-card bottom item labelled "抱下麦". After login, its click asks LantaRenService to remove
 * the card's user from their seat in the current top-level room.
 */
package com.yy.dreamer.usercard.bottomitem

import app.channel.room.RoomController
import ServiceLocator2.ServiceLocator
import app.room.api.LantaRenService
import com.yy.core.auth.LoginChecker
import com.yy.dreamer.usercard.entity.UserCardClickListener
import com.yy.dreamer.usercard.entity.UserCardItem

class UserCardBottomItemDownSeat(uid: Long) : UserCardItem(uid, null) {

    override fun getClickListener(): UserCardClickListener {
        return object : UserCardClickListener {
            override fun onClick() {
                LoginChecker.runAfterLogin {
                    // 向其他人发起抱下麦请求, uid为别人的id
                    val roomSid = ServiceLocator.get(RoomController::class.java).getRoomTopSid()
                    ServiceLocator.get(LantaRenService::class.java).reqDownSeat(uid, roomSid)
                }
            }
        }
    }

    override fun getText(): String? {
        return "抱下麦"
    }
}
