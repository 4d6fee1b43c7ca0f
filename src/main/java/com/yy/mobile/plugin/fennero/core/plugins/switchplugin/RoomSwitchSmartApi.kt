/*
 * Declares room switch and plugin calls for the smart request layer: three request/response
 * methods and three broadcast subscriptions, each annotated with its app id and command numbers.
 * RoomSwitchSmartApiImpl implements it by copying these same numbers into SmartRequest objects.
 */
package com.yy.mobile.plugin.fennero.core.plugins.switchplugin

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.anotation.AlleLia
import com.yy.core.yyp.smart.anotation.SmartJson
import com.yy.core.yyp.smart.anotation.SmartUri
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.bean.RoomPluginInfo
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.bean.RoomSwitchInfo

import io.reactivex.Observable

interface RoomSwitchSmartApi {
    @SmartUri(appId = 1, max = 6188, req = 714, rsp = 715)
    fun getRoomSwitchInfoList(): Observable<RoomSwitchInfo>

    @SmartUri(appId = 1, max = 6188, req = 716, rsp = 717)
    fun getRoomPluginInfoList(): Observable<RoomPluginInfo>

    @SmartUri(appId = 1, max = 6188, req = 731, rsp = 732)
    fun modifyRoomSwitch(@SmartJson param: String): Observable<BaseEntity>

    @AlleLia(appId = 1, min = 730, max = 6188)
    fun roomSwitchChangeBroadcast(result: BaseSubscriber<RoomSwitchInfo>): String

    @AlleLia(appId = 1, min = 752, max = 6188)
    fun roomPluginChangeBroadcast(result: BaseSubscriber<RoomPluginInfo>): String


    /**
     * Unlike the other two broadcasts, this one carries max 6288 rather than 6188.
     */
    @AlleLia(appId = 1, min = 2523, max = 6288)
    fun switchChangeBroadCast(smartObserverResult: BaseSubscriber<RoomSwitchInfo>): String
}
