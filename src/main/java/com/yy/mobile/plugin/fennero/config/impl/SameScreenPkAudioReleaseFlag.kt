/*
 * Decides at most once per process whether the same-screen PK audio feature is enabled. init waits
 * for the config center to become ready, pulls the remote config and caches is_open as a string in
 * CommonPref. isEnabled resolves the flag lazily from that cached string, falling back to a build
 * default of false, and keeps the result in processEnabled. A newly pulled value therefore
 * normally applies only after a restart. It applies at once only if nothing has been resolved in
 * this process yet.
 */
package com.yy.mobile.plugin.fennero.config.impl

import com.example.configcenter.Publess
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.CommonPref

object SameScreenPkAudioReleaseFlag {

    private const val TAG = "SameScreenPkAudioReleaseFlag"

    /**
     * Volatile so that the lock-free read in isEnabled sees a value written under the lock by
     * another thread.
     */
    @Volatile
    private var processEnabled: Boolean? = null

    fun init() {
        Publess.state.subscribe { state ->
            if (state == Publess.State.Ready) {
                Logger.iSplit(TAG, "#同屏PK音频开关# Publess ready")
                // Every Ready emission triggers another pull.
                pullRemoteConfig()
            }
        }
    }

    private fun pullRemoteConfig() {
        Publess.of(PkAudioFunctionPubless::class.java)
            .pull()
            .subscribe(
                { pkAudioPubless ->
                    val isOpen = pkAudioPubless.isOpen
                    // A missing is_open leaves both the cached string and the in-memory value
                    // untouched.
                    if (isOpen == null) {
                        Logger.wSplit(
                            TAG,
                            "#同屏PK音频开关# Publess is_open missing, cache unchanged"
                        )
                        return@subscribe
                    }
                    // The value is stored as a string and parsed back with toIntOrNull when
                    // resolved.
                    CommonPref.getInstance()
                        .putString(PkAudioCacheKeys.CACHE_KEY_IS_OPEN, isOpen.toString())
                    // Only fills the in-memory value if this process has not resolved it yet, so a
                    // resolved value holds until restart.
                    synchronized(this@SameScreenPkAudioReleaseFlag) {
                        if (processEnabled == null) processEnabled = isOpen != 0
                    }
                    Logger.iSplit(
                        TAG,
                        "#同屏PK音频开关# Publess is_open=$isOpen cached; processEnabled=$processEnabled, restart required",
                    )
                },
                { error ->
                    Logger.eSplit(
                        TAG,
                        "#同屏PK音频开关# Publess pull failed, cache unchanged",
                        error,
                    )
                },
            )
    }

    private fun resolveCurrentProcessEnabled(): Boolean {
        // An empty or non-numeric cached string yields null, which falls through to the build
        // default.
        val cachedIsOpen = CommonPref.getInstance().getString(PkAudioCacheKeys.CACHE_KEY_IS_OPEN, "").toIntOrNull()
        // The build default is fixed at false, so without a cached value the feature is off.
        val buildConfigEnabled = false
        val enabled = resolveEnabled(cachedIsOpen, buildConfigEnabled)
        Logger.iSplit(
            TAG,
            "#同屏PK音频开关# resolve source=" +
                (if (cachedIsOpen == null) "BuildConfig" else "CommonPref") +
                " cachedIsOpen=$cachedIsOpen buildConfig=$buildConfigEnabled enabled=$enabled"
        )
        return enabled
    }

    fun isEnabled(): Boolean {
        // Fast path without locking once a value exists.
        processEnabled?.let { return it }
        synchronized(this) {
            // Checked again under the lock, so concurrent first callers resolve only once. A value
            // already set by pullRemoteConfig is kept.
            processEnabled?.let { return it }
            val enabled = resolveCurrentProcessEnabled()
            processEnabled = enabled
            return enabled
        }
    }

    // A cached remote value takes precedence over the build default.
    internal fun resolveEnabled(cachedIsOpen: Int?, buildConfigEnabled: Boolean): Boolean {
        // For example, "0" gives false, "3" gives true, and null gives the build default of false.
        return cachedIsOpen?.let { it != 0 } ?: buildConfigEnabled
    }
}
