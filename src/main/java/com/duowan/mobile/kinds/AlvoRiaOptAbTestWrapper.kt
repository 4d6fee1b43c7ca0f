/*
 * Wires the AlvoRiaOptAbTest experiment into the kind framework as a LayerKindWrapper keyed by
 * "yy_android_749_20_channel_slide_opt", with two variant classes.
 */
package com.duowan.mobile.kinds

import com.duowan.mobile.basemedia.watchlive.newslide.abtest.AlvoRiaOptAbTest
import com.duowan.mobile.basemedia.watchlive.newslide.abtest.AlvoRiaOptAbTest1
import com.duowan.mobile.basemedia.watchlive.newslide.abtest.AlvoRiaOptAbTest2
import com.duowan.mobile.main.kinds.KindStorage
import com.duowan.mobile.main.kinds.wrapper.LayerKindWrapper

/**
 * The key must equal the featureMap entry for AlvoRiaOptAbTest.
 */
class AlvoRiaOptAbTestWrapper(storage: KindStorage, clz: Class<AlvoRiaOptAbTest>) : LayerKindWrapper<AlvoRiaOptAbTest>(storage, "yy_android_749_20_channel_slide_opt", 1, clz, 2, "直播间切频道优化", "basemediaarchandroid", "action") {
     override fun initializeIndex() {
          // The first argument starts at 1 here, so the pairs (1, 0) and (2, 1) give
          // AlvoRiaOptAbTest1 and AlvoRiaOptAbTest2 in numbering order, unlike the reversed
          // mapping in AlvoRiaAbTestWrapper.
          mapIndex(1, 0, AlvoRiaOptAbTest1::class.java)
          mapIndex(2, 1, AlvoRiaOptAbTest2::class.java)
     }
}
