/*
 * Declares the contract for a controller that keeps preloaded VideoController instances under Int
 * hash-code keys. It also follows page lifecycle through onCreate and onDestroy, reports
 * first-frame and mix-play state, toggles player audio, and records a preload duration through
 * get, cache and clear calls. Implementations decide how entries are stored.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.preloadvideo

import com.duowan.mobile.basemedia.watchlive.controller.VideoController
import com.duowan.mobile.basemedia.watchlive.newslide.preload.PreloadParam

/**
 * Several methods come as keyed overloads that take the same Int key setVideoController stores a
 * controller under. isMixPlay and isPlayerAudioEnable return nullable Boolean, so callers must
 * handle null.
 */
interface PreloadVideoController {
    /***
     * 是否混合播放
     */
    fun isMixPlay(): Boolean?

    /***
     * 是否已出首帧
     */
    fun isFirstFrame(): Boolean

    /***
     * 播放器声音是否开启
     */
    fun isPlayerAudioEnable(): Boolean?

    /**
     * 释放播放器
     */
    fun release(hasCode: Int)

    /**
     * 切换视频流
     */
    fun switchVideoStream()

    /**
     * 页面初始化，进行初始化
     */
    fun onCreate()

    /**
     * 页面销毁
     */
    fun onDestroy()

    /**
     * 清空播放器
     */
    fun clearVideoController()

    /**
     * 清空hashCode 绑定的controller
     */
    fun clearVideoController(hasCode: Int)

    /**
     * 添加播放器到缓存
     */
    fun setVideoController(
        hashCode: Int,
        controller: VideoController
    )

    /**
     * 预加载播放器是否可用
     */
    fun canPreloadPlay(param: PreloadParam): Boolean

    /**
     * 是否可以混合播放
     */
    fun canMixPlay(): Boolean

    /**
     * 获取播放器
     */
    fun getVideoController(): VideoController?

    /**
     * 获取播放器
     */
    fun getVideoController(hasCode: Int): VideoController?

    /**
     * 设置播放器是否开启声音
     */
    fun setPlayerAudioEnable(enable: Boolean)

    /**
     * 获取预加载时长
     */
    fun getPreloadTime(): Long

    /**
     * 清理预加载时长
     */
    fun clearPreloadTime()

    /**
     * 缓存预加载时长
     */
    fun cachePreloadTime()

}
