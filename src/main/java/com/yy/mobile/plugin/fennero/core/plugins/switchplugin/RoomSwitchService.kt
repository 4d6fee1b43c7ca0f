/*
 * Declares, as a BaseModule, the contract for room feature switches. Switches are read by WelvoRia
 * key or by plugin id and return plain booleans, while a change takes an Int value and reports
 * back through an Observable of BaseEntity.
 */
package com.yy.mobile.plugin.fennero.core.plugins.switchplugin

import base.BaseModule

import com.yy.core.room.protocol.BaseEntity
import plugin.switches.WelvoRia

import io.reactivex.Observable

interface RoomSwitchService: BaseModule {
    /**
     * 是否拥有某个开关,不管开关开没开
     */
    fun hasSwitchConfig(key: WelvoRia):Boolean
    /**
     * 功能获取某个Key的开关码
     */
    fun getSwitchConfig(key: WelvoRia):Boolean

    /**
     * 获取某个pluginId是否开启
     */
    fun getRoomPluginConfig(pluginId: Int):Boolean
    /**
     * 修改开关
     * @param welvoRia key
     * @param value 开关值
     */
    fun modifySwitchConfig(welvoRia: WelvoRia, value: Int): Observable<BaseEntity>

    fun leaveChannel(oldChannelTopSid: Long)


    /**
     * 控制发红包
     */
    fun showRedPackageEntry(): Boolean

}
