package com.duowan.mobile.dispatcher.ui

import android.os.Bundle
import androidx.fragment.app.FragmentManager

/**
 * 加载多人游戏对应的状态条和座位
 */
interface MultiVideoComponent {

    /**
     * 加载多人游戏方案的状态条
     * 参数：
     * * fragmentManager：传入到新加载的游戏派发层
     * * containerId：传入承载游戏状态条的容器 ID
     * * bundle: 传入创建游戏派发层数据
     */
    fun onLoadMultiVideoLayer(fragmentManager: FragmentManager, containerId: Int, bundle: Bundle?)

    /**
     * 卸载多人游戏方案的状态条
     * 参数：
     * * fragmentManager：传入到新加载的游戏派发层
     * * containerId：传入承载游戏状态条的容器 ID
     */
    fun onUnloadMultiVideo(fragmentManager: FragmentManager, containerId: Int)

    /**
     * 加载多人游戏方案的座位
     */
    fun onLoadMultiVideoSeat(fragmentManager: FragmentManager, containerId: Int, bundle: Bundle?)

    /**
     * 卸载多人游戏方案的座位
     */
    fun unLoadMultiVideoSeat(fragmentManager: FragmentManager, containerId: Int)
}
