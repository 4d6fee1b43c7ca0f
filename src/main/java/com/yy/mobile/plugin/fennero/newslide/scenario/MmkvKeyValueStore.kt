/*
 * Adapts the MMKV default instance to KeyValueStore, forwarding every read, write, removal and
 * lookup directly to it.
 */
package com.yy.mobile.plugin.fennero.newslide.scenario

import com.tencent.mmkv.MMKV

/**
 * 基于 MMKV 的 [KeyValueStore] 实现，使用 MMKV 默认实例。
 */
class MmkvKeyValueStore : KeyValueStore {
    /**
     * lazy defers MMKV.defaultMMKV() until the first store call, so constructing this class does
     * not touch MMKV.
     */
    private val mmkv: MMKV by lazy { MMKV.defaultMMKV() }

    /**
     * A null default makes a missing key come back as null.
     */
    override fun getString(key: String): String? = mmkv.getString(key, null)

    override fun putString(key: String, value: String) {
        mmkv.putString(key, value)
    }

    override fun getBoolean(key: String, default: Boolean): Boolean = mmkv.getBoolean(key, default)

    override fun putBoolean(key: String, value: Boolean) {
        mmkv.putBoolean(key, value)
    }

    override fun remove(key: String) {
        mmkv.removeValueForKey(key)
    }

    override fun contains(key: String): Boolean = mmkv.contains(key)
}
