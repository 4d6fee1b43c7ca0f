/*
 * Declares the room-type lifecycle contract: store the current room type, init and uninit per
 * room, and look up a revenue instance. getInstance fetches the implementation from
 * ServiceLocator, and its !! throws NullPointerException when no core is registered.
 */
package com.yy.mobile.plugin.fennero.core.reven

import ServiceLocator2.ServiceLocator
import com.duowan.mobile.dispatcher.model.RoomType
import kotlin.jvm.JvmStatic
import tv.athena.gift.core.IRevenue

interface RevenueSdkInit {

    fun getCuRoomType(): RoomType?

    fun setCuRoomType(type: RoomType?)

    fun doInit(roomType: RoomType)

    fun doUnInit(roomType: RoomType)

    fun getRevenue(roomType: RoomType): IRevenue?

    companion object {
        @JvmStatic
        fun getInstance(): RevenueSdkInit = ServiceLocator.getCore(
                RevenueSdkInit::class.java
            )!!

        @JvmStatic
        fun noOp() {
        }
    }

}
