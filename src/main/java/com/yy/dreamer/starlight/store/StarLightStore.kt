/*
 * Wraps one MMKV store with the ID "starlight" in get, put and remove calls for Long and String
 * values under string keys.
 */
package com.yy.dreamer.starlight.store

import com.tencent.mmkv.MMKV

object StarLightStore {
    /**
     * Opened lazily, so MMKV must be initialized before the first call reaches here.
     */
    private val mmkv by lazy {
        MMKV.mmkvWithID("starlight")
    }

    /**
     * A missing key reads as 0, which cannot be told apart from a stored 0.
     */
    fun getLong2(key: String): Long {
        return mmkv.getLong(key, 0L)
    }

    fun getString2(key: String): String? {
        return mmkv.getString(key, null)
    }

    fun remove2(key: String) {
        mmkv.remove(key)
    }

    fun putString2(key: String, value: String) {
        mmkv.putString(key, value)
    }

    fun putLong2(key: String, value: Long) {
        mmkv.putLong(key, value)
    }
}
