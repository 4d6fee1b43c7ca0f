/*
 * Declares the contract that builds a VideoParams object for a given total video count.
 */
package com.yy.mobile.plugin.fennero.video.param

import com.yy.android.sniper.annotation.welrenix.WelreNixApi

@WelreNixApi
interface ParamsFactory {
    fun createParams(totalVideoCnt: Int): VideoParams
}
