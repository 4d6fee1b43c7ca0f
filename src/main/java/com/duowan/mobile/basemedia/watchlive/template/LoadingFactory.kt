/*
 * Declares a factory that takes an Android Context and may create a LoadingView2 loading view or
 * return null. It carries WelreNixApi with crossedFlavor DREAMER.
 */
package com.duowan.mobile.basemedia.watchlive.template

import android.content.Context
import com.duowan.mobile.basemedia.watchlive.template.LoadingContract.LoadingView2
import com.yy.android.sniper.annotation.welrenix.WelreNixApi

@WelreNixApi(crossedFlavor = "DREAMER")
interface LoadingFactory {
    /**
     * 创建 loading
     *
     * @return loading
     */
    fun factoryLoadingImpl(context: Context): LoadingView2?
}
