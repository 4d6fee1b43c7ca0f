/*
 * Registers the PreloadAbTest experiment under the key "yy_android_27_sxhyll" through the
 * LayerKindWrapper base, and initializeIndex binds its two variant classes.
 */
package com.duowan.mobile.kinds

import com.duowan.mobile.basemedia.watchlive.newslide.preload.abtest.PreloadAbTest
import com.duowan.mobile.basemedia.watchlive.newslide.preload.abtest.PreloadAbTest1
import com.duowan.mobile.basemedia.watchlive.newslide.preload.abtest.PreloadAbTest2
import com.duowan.mobile.main.kinds.KindStorage
import com.duowan.mobile.main.kinds.wrapper.LayerKindWrapper

class PreloadAbTestWrapper(storage: KindStorage, clz: Class<PreloadAbTest>) : LayerKindWrapper<PreloadAbTest>(storage, "yy_android_27_sxhyll", 2, clz, 2, "2.7上下滑预拉流实验", "basemediaarchandroid", "action") {
     /**
      * This uses the same pair layout as AlvoRiaOptAbTestWrapper: (1, 0) selects PreloadAbTest1
      * and (2, 1) selects PreloadAbTest2.
      */
     override fun initializeIndex() {
          mapIndex(1, 0, PreloadAbTest1::class.java)
          mapIndex(2, 1, PreloadAbTest2::class.java)
     }
}
