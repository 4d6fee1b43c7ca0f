/*
 * Implements MultiModuleKindMapSyring with an empty injectFeatureInto, so a call leaves wrapperMap
 * unchanged and registers no wrappers.
 */
package com.duowan.mobile.kinds

import com.duowan.mobile.main.kinds.Kind
import com.duowan.mobile.main.kinds.MultiModuleKindMapSyring
import com.duowan.mobile.main.kinds.wrapper.KindWrapper

class MultiModuleWrapperSyringe : MultiModuleKindMapSyring {
     override fun injectFeatureInto(wrapperMap: MutableMap<Class<out Kind?>?, Class<out KindWrapper<*, *>?>?>) {}
}
