package com.duowan.mobile.basemedia.api.slidechannel

import td.BaseApi2

/**
 * Interceptors disable sliding with enableSlide(false) while their prompt is up, then re-enable it
 * with enableSlide(true).
 */
interface SlideChannelService : BaseApi2 {

    /**
     * 自动滑动到下一个频道并删除当前频道
     * @param sid 当前频道的sid
     * @param ssid 当前频道的ssid
     */
    fun autoSlideAndRemoveCurrentChannel(sid: Long, ssid: Long)

    /**
     * 控制滑动能力
     * @param enable 是否允许滑动
     */
    fun enableSlide(enable: Boolean)

    /**
     * 注册用户滑动的回调
     * @param listener 滑动回调
     */
    fun registerListener(listener: SlideChannelListener)

    /**
     * 释放资源
     */
    fun release()
}
