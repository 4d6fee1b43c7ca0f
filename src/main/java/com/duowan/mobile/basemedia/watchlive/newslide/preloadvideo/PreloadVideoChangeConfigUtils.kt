/*
 * Keeps one PreloadVideoChangeConfigData in memory and in the default preferences as JSON under a
 * single key. cacheData writes both copies. getCachedData reads memory first, then falls back to
 * parsing the stored JSON and remembers the result. The three flag accessors at the end return
 * true whatever is stored.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.preloadvideo

import com.google.gson.Gson
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.PrefHelper

object PreloadVideoChangeConfigUtils {
    private const val CACHE_KEY = "PreloadVideoChangeConfig"
    private var cachedData: PreloadVideoChangeConfigData? = null
    private var cached = false // 是否已经缓存过

    private fun getCachedData(): PreloadVideoChangeConfigData? {
        cachedData?.let {
            return cachedData
        }
        val json = PrefHelper.getDefault().getString(CACHE_KEY, "")
        // A missing or empty stored value, or JSON that fails to parse, yields null. A null result
        // leaves memory empty, so the next call reads the preferences again.
        return if (json == null || json.isEmpty()) {
            null
        } else {
            val data = try {
                Gson().fromJson(json, PreloadVideoChangeConfigData::class.java)
            } catch (e: Exception) {
                Logger.e("PreloadVideoChangeConfigUtils", e)
                null
            }
            Logger.i("PreloadVideoChangeConfigUtils", "getCacheData $data")
            cachedData = data
            data
        }
    }

    fun cacheData(data: PreloadVideoChangeConfigData) {
        Logger.i("PreloadVideoChangeConfigUtils", "cacheData $data")
        cached = true
        cachedData = data
        PrefHelper.getDefault().put(CACHE_KEY, Gson().toJson(data))
    }

    fun isSupported(): Boolean {
        return true
    }

    fun isPreloadAllowed(): Boolean {
        return true
    }

    //   都是true
    val isEnabledByDefault: Boolean
        get() = true

}
