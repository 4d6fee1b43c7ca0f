/*
 * Declares one switch that decides whether the live room uses its own dialog for feature
 * operations.
 */
package com.yy.mobile.basemedia.basemediadeversityapi.api

import com.yy.android.sniper.annotation.welrenix.WelreNixApi

@WelreNixApi
interface FeatureDialogApi {
    /**
     * 是否使用直播间功能操作专用弹窗
     */
    fun shouldUseFeatureDialog(): Boolean
}
