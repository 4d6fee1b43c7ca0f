/*
 * Defines the service that gives the room's business identity. Callers can resolve it for a room
 * tag group, read the identity of the room the user is in, push new game type values, and
 * subscribe to identity changes.
 */
package com.yy.mobile.plugin.fennero.core.config

import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import ServiceLocator2.ServiceLocator
import io.reactivex.Observable
import app.channel.room.RoomController as RoomService

interface RoomBizIdentityService {
    /**
     * Without an argument, the default is read from the room service on each call and falls back
     * to NONE when the room reports no group.
     */
    fun getIdentity(
        roomTagGroupType: ZWRoomTagGroupType =
            ServiceLocator.getCore(RoomService::class.java).getCurrentZWRoomTagGroupType()
                ?: ZWRoomTagGroupType.NONE
    ): RoomBizIdentity

    fun updateRoomGameType(gameType: Int, subGameType: Int)

    val curInRoomIdentity: RoomBizIdentity

    fun subscribeRoomBizIdentityChange(): Observable<RoomBizIdentity>
}
