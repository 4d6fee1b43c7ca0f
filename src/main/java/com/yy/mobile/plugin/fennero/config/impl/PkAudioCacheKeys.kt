/*
 * Preference keys for caching the remote same-screen PK audio switch value.
 */
package com.yy.mobile.plugin.fennero.config.impl

internal object PkAudioCacheKeys {
    const val PREF_NAME = "pk_audio_function"

    const val CACHE_KEY_IS_OPEN = "pk_audio_function_is_open"
}
