/*
 * Stateless combo view helpers that convert dp to pixels by screen density and look up an asset by
 * level.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.combo

import android.content.Context

import com.yy.mobile.plugin.fennero.core.utils.ChannelApiProvider

internal object ComboViewUtils {
    fun dp2px(dp: Int, context: Context): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, so 28 px.
        return (dp.times(scale) + 0.5f).toInt()
    }

    /**
     * Levels 1 to 9 each pick their own asset; any other level, such as 0, a negative or 10, gets
     * adminAssetC0.
     */
    fun getComboHit(level: Int): String {
        when (level) {
            1 -> return ChannelApiProvider.adminAssetC1
            2 -> return ChannelApiProvider.adminAssetC2
            3 -> return ChannelApiProvider.adminAssetC3
            4 -> return ChannelApiProvider.adminAssetC4
            5 -> return ChannelApiProvider.adminAssetC5
            6 -> return ChannelApiProvider.adminAssetC6
            7 -> return ChannelApiProvider.adminAssetC7
            8 -> return ChannelApiProvider.adminAssetC8
            9 -> return ChannelApiProvider.adminAssetC9
            else -> return ChannelApiProvider.adminAssetC0
        }
    }
}
