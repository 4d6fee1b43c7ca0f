package com.yy.mobile.plugin.fennero.newslide.scenario

/** The key-value storage the slide scenarios are kept in. */
interface KeyValueStore {
    fun getString(key: String): String?

    fun putString(key: String, value: String)

    fun getBoolean(key: String, default: Boolean): Boolean

    fun putBoolean(key: String, value: Boolean)

    fun remove(key: String)

    fun contains(key: String): Boolean
}
