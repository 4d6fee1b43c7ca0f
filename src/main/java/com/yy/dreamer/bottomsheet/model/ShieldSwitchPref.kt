/*
 * Keeps six mini-game boolean switches in their own MMKV instance, with one getter and one setter
 * per key. The MMKV instance opens lazily on the first getter or setter call, so MMKV must be
 * initialized before then. Every getter returns true for a key that has never been written, so all
 * switches start on.
 */
package com.yy.dreamer.bottomsheet.model

import android.content.SharedPreferences

import com.tencent.mmkv.MMKV

/** 小游戏屏蔽开关 */
object ShieldSwitchPref {

    private const val MMKV_ID = "effect_shield_switch"

    private const val MINI_GAME_IS_ALL_KEY = "mini_game_is_all"
    private const val MINI_GAME_IS_SHIELD_AVATAR_KEY = "mini_game_is_shield_avatar"
    private const val MINI_GAME_IS_SHIELD_BANNER_KEY = "mini_game_is_shield_banner"
    private const val MINI_GAME_IS_SHIELD_BG_KEY = "mini_game_is_shield_bg"
    private const val MINI_GAME_IS_SHOW_KEY = "mini_game_is_show"
    private const val MINI_GAME_IS_SLIGHT_KEY = "mini_game_is_slight"

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls share one instance.
     */
    private val mmkvLazy =  lazy { MMKV.mmkvWithID(MMKV_ID) }

    private val mmkv: MMKV
        get() = mmkvLazy.value

    @JvmStatic
    fun getInstance(): ShieldSwitchPref {
        return this
    }

    fun isMiniGameAll(): Boolean {
        return mmkv.getBoolean(MINI_GAME_IS_ALL_KEY, true)
    }

    fun isMiniGameShieldAvatar(): Boolean {
        return mmkv.getBoolean(MINI_GAME_IS_SHIELD_AVATAR_KEY, true)
    }

    fun isMiniGameShieldBanner(): Boolean {
        return mmkv.getBoolean(MINI_GAME_IS_SHIELD_BANNER_KEY, true)
    }

    fun isMiniGameShieldBg(): Boolean {
        return mmkv.getBoolean(MINI_GAME_IS_SHIELD_BG_KEY, true)
    }

    fun isMiniGameShow(): Boolean {
        return mmkv.getBoolean(MINI_GAME_IS_SHOW_KEY, true)
    }

    fun isMiniGameSlight(): Boolean {
        return mmkv.getBoolean(MINI_GAME_IS_SLIGHT_KEY, true)
    }

    /**
     * MMKV stores the value during putBoolean, so callers may ignore the returned Editor; the
     * other five setters work the same way.
     */
    fun setMiniGameAll(value: Boolean): SharedPreferences.Editor {
        return mmkv.putBoolean(MINI_GAME_IS_ALL_KEY, value)
    }

    fun setMiniGameShieldAvatar(value: Boolean): SharedPreferences.Editor {
        return mmkv.putBoolean(MINI_GAME_IS_SHIELD_AVATAR_KEY, value)
    }

    fun setMiniGameShieldBanner(value: Boolean): SharedPreferences.Editor {
        return mmkv.putBoolean(MINI_GAME_IS_SHIELD_BANNER_KEY, value)
    }

    fun setMiniGameShieldBg(value: Boolean): SharedPreferences.Editor {
        return mmkv.putBoolean(MINI_GAME_IS_SHIELD_BG_KEY, value)
    }

    fun setMiniGameShow(value: Boolean): SharedPreferences.Editor {
        return mmkv.putBoolean(MINI_GAME_IS_SHOW_KEY, value)
    }

    fun setMiniGameSlight(value: Boolean): SharedPreferences.Editor {
        return mmkv.putBoolean(MINI_GAME_IS_SLIGHT_KEY, value)
    }
}
