/*
 * Service contract for room business identities. It offers an observable of identity changes, the
 * identity for a display type (defaulting to the template manager's current type, or NONE), the
 * identity of the room currently joined, and an update of the game type pair.
 */
package com.yy.mobile.plugin.fennero.core.config

import ServiceLocator2.ServiceLocator

import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.yy.mobile.plugin.fennero.core.ITemplateManager

import io.reactivex.Observable

interface RoomIdentityProvider {

    fun subscribeRoomBizIdentityChange(): Observable<RoomBizIdentity>

    fun getIdentity(roomDisplayType: RoomDisplayType = ServiceLocator.getService(
        ITemplateManager::class.java)?.roomDisplayType ?: RoomDisplayType.NONE
    ): RoomBizIdentity

    fun getCurInRoomIdentity(): RoomBizIdentity

    fun updateRoomGameType(gameType: Int, subGameType: Int)
}
