/*
 * Registers the two variants of the AlvoRiaAbTest experiment with the kind framework under the key
 * "yy_android_747_slide_index". The constructor call hands the base LayerKindWrapper its settings,
 * and initializeIndex maps two index pairs, each to one variant class.
 */
package com.duowan.mobile.kinds

import com.duowan.mobile.basemedia.watchlive.newslide.abtest.AlvoRiaAbTest
import com.duowan.mobile.basemedia.watchlive.newslide.abtest.AlvoRiaAbTest1
import com.duowan.mobile.basemedia.watchlive.newslide.abtest.AlvoRiaAbTest2
import com.duowan.mobile.main.kinds.KindStorage
import com.duowan.mobile.main.kinds.wrapper.LayerKindWrapper

/**
 * The key string must equal the featureMap key that
 * KindMapSyringeKINDSbasemediaarchandroidKINDSlivebaseapi registers for AlvoRiaAbTest.
 */
class AlvoRiaAbTestWrapper(storage: KindStorage, clz: Class<AlvoRiaAbTest>) : LayerKindWrapper<AlvoRiaAbTest>(storage, "yy_android_747_slide_index", 0, clz, 2, "首页进入直播间上下滑", "basemediaarchandroid", "action") {
     override fun initializeIndex() {
          // The mapping reverses the class numbering: AlvoRiaAbTest2 is at second index 0 and
          // AlvoRiaAbTest1 is at 1.
          mapIndex(0, 0, AlvoRiaAbTest2::class.java)
          mapIndex(1, 1, AlvoRiaAbTest1::class.java)
     }
}
