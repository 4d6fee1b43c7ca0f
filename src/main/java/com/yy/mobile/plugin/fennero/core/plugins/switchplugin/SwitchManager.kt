package com.yy.mobile.plugin.fennero.core.plugins.switchplugin

import ServiceLocator2.BaseGameApi

import com.yy.core.room.protocol.BaseEntity

import io.reactivex.Observable

import plugin.switches.WelvoRia

interface SwitchManager : BaseGameApi {
    /**
     * Both lookups take a WelvoRia key. The has check can be made before reading the value
     * with get.
     */
    fun hasSwitchConfig(key: WelvoRia): Boolean

    fun getSwitchConfig(key: WelvoRia): Boolean

    /**
     * 根据pluginID，获取当前channel的插件是否可用。
     */
    fun getRoomPluginConfig(pluginId: Int): Boolean

    fun modifySwitchConfig(welvoRia: WelvoRia, value: Int): Observable<BaseEntity>
    fun showRedPackageEntry(): Boolean
    /**
     * This takes the top sid of the channel being left.
     */
    fun leaveChannel(oldChannelTopSid: Long)
}
