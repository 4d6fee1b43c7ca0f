/*
 * Frees Glide image memory on request and records when playback started. clear() drops Glide's
 * whole memory cache. trimMemory() cuts the bitmap pool and the array pool to a third of their
 * current size by reflection on Glide methods that are not public, then trims the memory cache. A
 * missing config or performance config counts as enabled, so both methods go ahead unless
 * glideMemoryReduceEnable is explicitly false. startPlayTime is written only by
 * recordStartPlayTime.
 */
package com.yy.mobile.plugin.fennero.core

import ConfigModule.ConfigService
import ServiceLocator2.ServiceLocator
import app.ixridor.GalraTraApi

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ReflectUtils

object GlideMemoryManager {
    const val TAG = "GlideMemoryManager"

    /** When the first room of a slide session started playing (elapsed realtime, ms); 0 before. */
    var startPlayTime: Long = 0L
        private set

    fun recordStartPlayTime() {
        // elapsedRealtime keeps counting during deep sleep and is not affected by wall-clock
        // changes, so differences between two readings stay valid.
        startPlayTime = android.os.SystemClock.elapsedRealtime()
        Logger.info(TAG, "recordStartPlayTime $startPlayTime")
    }
    fun clear() {
        // Both methods do nothing unless GalraTraApi.trimMemory() returns true.
        if (!ServiceLocator.get(GalraTraApi::class.java).trimMemory()) return
        val config = ServiceLocator.get(ConfigService::class.java)
        val portraitConfig = config?.performanceConfig
        // Proceeds when either config is null or the flag is true; trimMemory uses the inverse of
        // this condition as its early return.
        if (config == null || portraitConfig == null || portraitConfig.glideMemoryReduceEnable) {
            Glide.get(BasicConfig.getInstance().appContext)
                .clearMemory()
        }
    }

    /**
     * 将 Glide 的 bitmap 池和数组池裁剪到当前大小的三分之一，并裁剪内存缓存
     */
    fun trimMemory() {
        if (!ServiceLocator.get(GalraTraApi::class.java).trimMemory()) return
        val config = ServiceLocator.get(ConfigService::class.java)
        val portraitConfig = config?.performanceConfig
        if (config != null && portraitConfig != null && !portraitConfig.glideMemoryReduceEnable) return
        val glide = Glide.get(BasicConfig.getInstance().appContext)
        val bitmapPool = glide.bitmapPool
        val arrayPool = glide.arrayPool
        // Other pool types are skipped, because the reflective lookups below target the LRU
        // classes.
        if (bitmapPool is LruBitmapPool) {
            try {
                val beforeSize = bitmapPool.currentSize
                Logger.info(TAG, "LruBitmapPool current size=%d", beforeSize)
                val trimToSize = LruBitmapPool::class
                    .java
                    .getDeclaredMethod("trimToSize", Long::class.javaPrimitiveType)
                trimToSize.isAccessible = true
                // A current size of 9,000,000 bytes becomes 3,000,000; the long division rounds
                // down.
                trimToSize.invoke(bitmapPool, beforeSize / 3)
            } catch (e: Exception) {
                Logger.error(TAG, "getDeclaredField trimToSize error $e")
            }
        }
        if (arrayPool is LruArrayPool) {
            try {
                // getCurrentSize is read reflectively; the !! turns a null result into an
                // exception that the catch below handles.
                val beforeSize = ReflectUtils.on(arrayPool)
                    .method("getCurrentSize")
                    .get<Int>()!!
                Logger.info(TAG, "LruArrayPool current size=%d", beforeSize)
                val evictToSize = LruArrayPool::class
                    .java
                    .getDeclaredMethod("evictToSize", Int::class.javaPrimitiveType)
                evictToSize.isAccessible = true
                // evictToSize takes an int, so a current size of 100 is evicted down to 33.
                evictToSize.invoke(arrayPool, beforeSize / 3)
            } catch (e: Exception) {
                Logger.error(TAG, "getDeclaredField evictToSize error $e")
            }
        }
        // memoryCache is a private Glide field; the type check below skips the trim when it holds
        // another cache type or null.
        val memoryCache = ReflectUtils.on(glide).field("memoryCache").get<Any?>()
        if (memoryCache is LruResourceCache) {
            memoryCache.trimMemory(40)
        }
    }
}
