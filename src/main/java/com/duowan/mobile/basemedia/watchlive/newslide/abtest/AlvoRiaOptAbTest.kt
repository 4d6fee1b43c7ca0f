package com.duowan.mobile.basemedia.watchlive.newslide.abtest

import com.duowan.mobile.main.annotation.KindsLayer
import com.duowan.mobile.main.kinds.Kind

/**
 * Default test 1 picks AlvoRiaOptAbTest1, so optimization is off by default.
 */
@KindsLayer(
    defaultTest = 1,
    name = "直播间切频道优化",
    layerId = "yy_android_749_20_channel_slide_opt"
)
abstract class AlvoRiaOptAbTest : Kind {

    abstract fun isEnabled(): Boolean
}
