// Stand-in for the host app's experiment registry (com.duowan.mobile.main.kinds.KindsManager): loads each module's
// generated experiment list (com.duowan.mobile.kinds.KindMapSyringeKINDS<module>) and keeps the layers and their
// wrappers.
package com.duowan.mobile.main.kinds

import com.duowan.mobile.main.kinds.wrapper.KindWrapper
import java.util.concurrent.ConcurrentHashMap

object KindsManager {
    internal val features: MutableMap<String, Class<out Kind>> = ConcurrentHashMap()
    internal val wrappers: MutableMap<Class<out Kind>, Class<out KindWrapper<*, *>>> = ConcurrentHashMap()

    /** The experiment assignments. */
    @JvmStatic
    val storage = KindStorage()

    @JvmStatic
    fun register(module: String) = registerKinds(arrayOf(module))

    @JvmStatic
    fun registerKinds(modules: Array<String>) {
        for (module in modules) {
            val syringe = try {
                Class.forName("com.duowan.mobile.kinds.KindMapSyringeKINDS$module")
            } catch (e: ClassNotFoundException) {
                continue
            }
            val featureMap = HashMap<String, Class<out Kind>>()
            val wrapperMap = HashMap<Class<out Kind>, Class<out KindWrapper<*, *>>>()
            (syringe.getDeclaredConstructor().newInstance() as KindMapSyringe).injectFeatureInto(featureMap, wrapperMap)
            features.putAll(featureMap)
            wrappers.putAll(wrapperMap)
        }
    }
}
