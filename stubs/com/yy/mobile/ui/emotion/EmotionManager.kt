// Stand-in for the host app's emoticon resource manager (com.yy.mobile.ui.emotion.EmotionManager):
// emoticon pictures are not drawn here, so it only keeps which emoticon sets the plug-in asked it
// to load, until the cache is cleared.
package com.yy.mobile.ui.emotion

import java.util.concurrent.ConcurrentHashMap

object EmotionManager {
    private val loadedTypes: MutableSet<Int> = ConcurrentHashMap.newKeySet()

    @Volatile
    private var initialized = false

    @JvmStatic
    fun init() {
        initialized = true
    }

    @JvmStatic
    fun preload(type: Int) {
        if (!initialized) {
            init()
        }
        loadedTypes.add(type)
    }

    @JvmStatic
    fun clearCache() {
        loadedTypes.clear()
    }
}
