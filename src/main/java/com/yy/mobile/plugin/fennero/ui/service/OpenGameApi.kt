package com.yy.mobile.plugin.fennero.ui.service

import android.view.ViewGroup

/**
 * 开放游戏的对外方法
 */
interface OpenGameApi {
    /**
     * 查看开放游戏UI是否显示
     */
    fun getOpenGameVisible(): Boolean

    /**
     * 注册游戏状态变化监听
     */
    fun registerGameStateChange(listener: OpenGameStateListener)

    /**
     * 设置开放游戏的容器
     */
    fun setOpenGameContainer(container: ViewGroup?)

    /**
     * 去除注册游戏状态变化的监听
     */
    fun unregisterGameStateChange(listener: OpenGameStateListener)
}
