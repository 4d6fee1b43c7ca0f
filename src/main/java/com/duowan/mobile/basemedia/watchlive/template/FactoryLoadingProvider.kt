/*
 * Declares one hook that builds a LoadingFactory from a Context; implementations may return null,
 * so callers must check.
 */
package com.duowan.mobile.basemedia.watchlive.template

import android.content.Context

import com.yy.android.sniper.annotation.welrenix.WelreNixApi

import com.duowan.mobile.basemedia.watchlive.template.LoadingFactory

@WelreNixApi(crossedFlavor = "DREAMER")
interface FactoryLoadingProvider {
    fun factoryLoadingImpl(context: Context): LoadingFactory?
}
