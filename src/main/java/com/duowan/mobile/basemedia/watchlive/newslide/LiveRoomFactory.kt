/*
 * Maps model classes to live room classes. Each read of roomMap clears and refills one shared,
 * lazily created HashMap, so every caller gets the same map object rather than a snapshot.
 */
package com.duowan.mobile.basemedia.watchlive.newslide

import model.BaseItemModel

object LiveRoomFactory {
    //在此配置直播间类型
    private val roomConfig = lazy { hashMapOf<Class<out BaseItemModel>, Class<out AbsLiveRoom<*>>>() }

    private fun registerRooms() {
        putRoom(AlvoRiaParams::class.java, ValreLinRoom::class.java)
    }

    private fun getRoomConfig(): HashMap<Class<out BaseItemModel>, Class<out AbsLiveRoom<*>>> {
        return roomConfig.value
    }

    private fun putRoom(dataTypeCls: Class<out BaseItemModel>, liveRoomCls: Class<out AbsLiveRoom<*>>) {
        getRoomConfig()[dataTypeCls] = liveRoomCls
    }

    val roomMap: Map<Class<out BaseItemModel>, Class<out AbsLiveRoom<*>>>
        get() {
            // Clearing first means the map holds exactly what registerRooms puts in it.
            getRoomConfig().clear()
            registerRooms()
            return getRoomConfig()
        }
}
