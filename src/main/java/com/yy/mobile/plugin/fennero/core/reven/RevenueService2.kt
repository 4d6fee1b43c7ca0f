/*
 * Contract for setting up and tearing down revenue per RoomType. getRevenue may return null.
 * instance looks up the implementation through ServiceLocator each time it is read.
 */
package com.yy.mobile.plugin.fennero.core.reven

import ServiceLocator2.ServiceLocator

import com.duowan.mobile.dispatcher.model.RoomType

import kotlin.jvm.JvmStatic

import tv.athena.gift.core.IRevenue

interface RevenueService2 {

    var cuRoomType: RoomType?

    fun doInit(roomType: RoomType)

    fun doUnInit(roomType: RoomType)

    fun getRevenue(roomType: RoomType): IRevenue?

    companion object {

        @JvmStatic
        val instance: RevenueService2
            get() {
                return ServiceLocator.getCore(RevenueService2::class.java)
            }
    }
}
