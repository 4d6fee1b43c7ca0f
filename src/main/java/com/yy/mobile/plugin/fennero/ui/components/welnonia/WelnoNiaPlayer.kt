package com.yy.mobile.plugin.fennero.ui.components.welnonia

import android.view.View

/**
 * 定义播放器的接口
 */
interface WelnoNiaPlayer {
    /**
     * 设置播放信息
     * @param uri mp4的路径
     */
    fun onStart(uri: String)

    /**
     * 设置显示模式
     * @param modle 显示模式
     */
    fun setDisPlayModel(modle: Int)

    /**
     * 停止播放
     */
    fun onStop()

    /**
     * 销毁播放器
     */
    fun onDestroy()

    /**
     * 获取播放器的View
     */
    fun getMp4View(): View

    //是否允许复用view
    fun setIsNeedReuse(isNeedReuse: Boolean)

    //状态变更监听器
    fun setOnPlayerListener(listener: WelnoNiaPlayerListener?)
}
