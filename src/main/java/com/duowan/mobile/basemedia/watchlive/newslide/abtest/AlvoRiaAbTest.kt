/*
 * Base of an experiment layer whose variants answer isEnabled; defaultTest 0 matches
 * AlvoRiaAbTest2, which returns false.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.abtest

import com.duowan.mobile.main.annotation.KindsLayer
import com.duowan.mobile.main.kinds.Kind

@KindsLayer(
    defaultTest = 0,
    name = "首页进入直播间上下滑",
    layerId = "yy_android_747_slide_index"
)
abstract class AlvoRiaAbTest : Kind {

    abstract fun isEnabled(): Boolean
}
