package com.duowan.mobile.basemedia.api.slidechannel

import android.content.Context

/**
 * Through SlideInterceptorRegistry, onHandle reaches only the interceptor whose onIntercept last
 * returned true.
 */
interface SlideInterceptor {
    /**
     * 初步判断是否需要[onHandle]，不需要可以返回false
     * @param isNext true: 上滑拦截  false: 下滑拦截
     */
    fun onIntercept(isNext: Boolean): Boolean

    /**
     * 处理滑动后的一些逻辑
     * @param context 用于弹出对话框等UI操作
     * @param isNext true: 上滑  false: 下滑
     */
    fun onHandle(context: Context, isNext: Boolean)
}
