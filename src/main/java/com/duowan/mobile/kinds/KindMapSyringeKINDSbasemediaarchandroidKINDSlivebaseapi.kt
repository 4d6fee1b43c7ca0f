/*
 * Fills the two registries the kind framework reads. featureMap ties each experiment key string to
 * its Kind interface, and wrapperMap ties that interface to the wrapper class that builds it. Each
 * of the three experiments needs both entries. Each key string here must equal the one its wrapper
 * passes to LayerKindWrapper.
 */
package com.duowan.mobile.kinds

import com.duowan.mobile.basemedia.watchlive.newslide.abtest.AlvoRiaAbTest
import com.duowan.mobile.basemedia.watchlive.newslide.abtest.AlvoRiaOptAbTest
import com.duowan.mobile.basemedia.watchlive.newslide.preload.abtest.PreloadAbTest
import com.duowan.mobile.main.kinds.Kind
import com.duowan.mobile.main.kinds.KindMapSyringe
import com.duowan.mobile.main.kinds.wrapper.KindWrapper

class KindMapSyringeKINDSbasemediaarchandroidKINDSlivebaseapi : KindMapSyringe {
     override fun injectFeatureInto(featureMap: MutableMap<String, Class<out Kind?>?>, wrapperMap: MutableMap<Class<out Kind?>?, Class<out KindWrapper<*, *>?>?>) {
          // A put on a key that is already present replaces the earlier class, so reusing a key
          // here would drop one experiment.
          featureMap.put("yy_android_27_sxhyll", PreloadAbTest::class.java)
          wrapperMap[PreloadAbTest::class.java] = PreloadAbTestWrapper::class.java
          featureMap.put("yy_android_747_slide_index", AlvoRiaAbTest::class.java)
          wrapperMap[AlvoRiaAbTest::class.java] = AlvoRiaAbTestWrapper::class.java
          featureMap.put("yy_android_749_20_channel_slide_opt", AlvoRiaOptAbTest::class.java)
          wrapperMap[AlvoRiaOptAbTest::class.java] = AlvoRiaOptAbTestWrapper::class.java
     }
}
