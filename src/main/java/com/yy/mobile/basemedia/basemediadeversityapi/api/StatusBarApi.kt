/*
 * Lets the host decide whether it takes over immersive status bar styling and screen orientation.
 * It also applies that styling when an activity is created and reports whether the Q-version
 * compatible dark status bar applies.
 */
package com.yy.mobile.basemedia.basemediadeversityapi.api

import androidx.fragment.app.FragmentActivity

import com.yy.android.sniper.annotation.welrenix.WelreNixApi

@WelreNixApi
interface StatusBarApi {
    /**
     * 是否由底座统一处理沉浸式状态栏样式
     */
    fun shouldHandleStatusBar(): Boolean

    /**
     * 是否由底座统一处理屏幕方向
     */
    fun shouldSetUpOrientation(): Boolean

    /**
     * 处理沉浸式状态栏
     */
    fun handlerStatusBarOnCreate(activity: FragmentActivity)

    /**
     * Q版本兼容沉浸式状态栏
     */
    fun compatQDarkStatus(): Boolean
}
