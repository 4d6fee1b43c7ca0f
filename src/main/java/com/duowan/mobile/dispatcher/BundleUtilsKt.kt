/*
 * Reads typed values out of an Android Bundle: a game type, longs stored either as numbers or as
 * strings, the two channel ids built on those longs, and a layout config. The layout config
 * prefers a JSON string, falls back to a config holding only the game type, and logs any exception
 * and returns null.
 */
package com.duowan.mobile.dispatcher

import android.os.Bundle
import com.duowan.mobile.dispatcher.model.LayoutConfig
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.NumberUtil
import app.gift.serial.JsonUtils

private const val TAG = "BundleKt"

fun Bundle.getGameType(): Int {
    return getInt("gameType", -1)
}

fun Bundle.getLongValue(key: String): Long {
    // A missing key gives 0L, and so does any value that is neither a Number nor a String. A Float
    // is truncated by toLong, so 3.9 becomes 3.
    val value = get(key) ?: return 0L
    return when (value) {
        is Number -> value.toLong()
        is String -> NumberUtil.parseLong(value)
        else -> 0L
    }
}

fun Bundle?.isChannelIncomplete(): Boolean {
    // A null bundle counts as complete, not incomplete.
    if (this == null) return false
    return try {
        // A missing key or an unreadable value also reads as 0, so either condition marks the
        // channel incomplete.
        channelSid == 0L || channelSsid == 0L
    } catch (_: Exception) {
        false
    }
}

val Bundle.layoutConfig: LayoutConfig?
    get() {
        return try {
            val jsonParams = getString("extra_room_layout_config")
            if (jsonParams.isNullOrBlank()) {
                val gameType = getGameType()
                // -1 is the default from getGameType when the key is absent, so no game type gives
                // no config.
                if (gameType == -1) null else LayoutConfig(gameType = gameType)
            } else JsonUtils.fromJson(jsonParams, LayoutConfig::class.java)
        } catch (e: Exception) {
            Logger.error(TAG, "extra_room_layout_config json", e)
            null
        }
    }

val Bundle.channelSid: Long
    get() = getLongValue("channel_sid")

val Bundle.channelSsid: Long
    get() = getLongValue("channel_ssid")
