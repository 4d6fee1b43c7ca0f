package com.duowan.mobile.basemedia.watchlive.template

import android.content.Context
import app.loading.LoadingAnimationView
import com.yy.android.sniper.annotation.welrenix.WelreNixApi

/**
 * 进房loading的factory
 */
@WelreNixApi(crossedFlavor = "DREAMER")
interface LoadingViewFactory {

    /**
     * 实现这个函数生成自己loading的ui
     */
    fun factoryLoadingImpl(context: Context): LoadingAnimationView?
}
