/*
 * Declares video beauty-effect control: starting the effect service, registering resource-load and
 * effect-apply callbacks, initialising and releasing beauty, and supplying panel Fragments, any of
 * which may be null.
 */
package com.yy.dreamer.plugin.liveanchorapi

import app.stream.listener.EffectCallback
import app.stream.listener.PreviewStateListener

import androidx.fragment.app.Fragment

/**
 * 视频美颜能力。
 */
interface BeautyController {

    fun initEffectService()

    fun registerEffectResourceLoadResultCallback(callback: PreviewStateListener)

    fun registerEffectApplyCallback(callback: EffectCallback)

    fun initBeauty()

    fun unInitBeauty()

    fun resetFrontCamera()

    /** 我的直播面板 Fragment */
    fun getMyLiveComponent(): Fragment?

    /** 预览面板 Fragment */
    fun getPreviewComponent(): Fragment?

    /** LoveBeauty 自定义美颜 Fragment */
    fun getCydeMexBeautyComponent(): Fragment?
}
