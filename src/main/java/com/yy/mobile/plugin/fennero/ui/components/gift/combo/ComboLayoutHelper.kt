/*
 * Layout helpers for the combo view: converting dp to pixels with the screen density, and mapping
 * a level number to the address of its icon image.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.combo

import android.content.Context

object ComboLayoutHelper {

    fun dpToPx(dp: kotlin.Int, context: Context): kotlin.Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values, e.g. 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * Levels 1 to 9 each have their own icon; any other value, including 0, negative levels or
     * levels above 9, gets the shared fallback icon.
     */
    fun getLevelIconUrl(level: kotlin.Int): String {
        return when (level) {
            1 -> "https://images.cdn.example/adminweb/qkibermrxdckpmcwzhntichszn5mabkr.png"
            2 -> "https://images.cdn.example/adminweb/rmabhbhkiftsdy5jj7qapw8wp24waqkd.png"
            3 -> "https://images.cdn.example/adminweb/adhwtqjzm8nhpkqtiesebsbbgfnjxy2s.png"
            4 -> "https://images.cdn.example/adminweb/ydi6m36rrqjf5mpkktfaekajp8fn6wsh.png"
            5 -> "https://images.cdn.example/adminweb/msskem48a4kkzrwatsmdr6x5ejny5t6f.png"
            6 -> "https://images.cdn.example/adminweb/tssxcej7ajyscdxm65ds7fyfhphwejpp.png"
            7 -> "https://images.cdn.example/adminweb/j65fifeixakerexjdxbt8kwythxfsyyd.png"
            8 -> "https://images.cdn.example/adminweb/d4xkwstzcy7tcjzssxfahtfer5wm2ndj.png"
            9 -> "https://images.cdn.example/adminweb/wewfxys765txx7s8nwaj2bja3xxfdatz.png"
            else -> "https://images.cdn.example/adminweb/tfpawhh6emtqr6cdccayydpfbrts3rpp.png"
        }
    }
}
