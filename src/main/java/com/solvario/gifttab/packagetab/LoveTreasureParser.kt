/*
 * Keeps the current LoveTreasureEntry in memory for callers. init subscribes to Publess state, and
 * each Ready emission runs pullData, which swaps the fetched entry into config. Until a pull
 * succeeds, isOpen and getGiftShowInfo read a default instance, so the entry is disabled and its
 * texts are empty.
 */
package com.solvario.gifttab.packagetab

import com.solvario.giftlib.core.bean.GiftShowInfo
import com.example.configcenter.Publess
import com.yy.mobile.util.log.Logger

object LoveTreasureParser {

    private const val TAG = "LoveTreasureParser"

    /**
     * Replaced as a whole on each successful pull. A failed pull leaves the previous value in
     * place.
     */
    private var config = LoveTreasureEntry()

    fun init() {
        Logger.info(TAG, "init..")
        Publess.state.subscribe(
            {
                when (it) {
                    Publess.State.Ready -> {
                        Logger.debug(TAG, "init ready")
                        // Every Ready emission pulls again, so calling init twice gives two
                        // subscriptions and duplicate pulls.
                        pullData()
                    }
                    else -> {

                    }
                }
            }, {
                Logger.error(TAG, "Publess state:", it)
            }
        )
    }

    private fun pullData() {
        Publess.of(LoveTreasureEntry::class.java)
            .pull()
            .subscribe({
                config = it
                Logger.debug(TAG, "concernData subscribe: $it")
            }, {
                Logger.error(TAG, "concernData error", it)
            })
    }

    fun isOpen(): Boolean {
        return config.enabled
    }

    fun getGiftShowInfo(): GiftShowInfo<LoveTreasureEntry> {
        return GiftShowInfo(
            data = config,
            icon = config.iconUrl,
            name = config.name,
            desc = formatTips(config.hoverTips)
        )
    }

    /**
     * Puts a line break before the tips, so an empty tip still yields a one-character string.
     */
    private fun formatTips(tips:String):String{
        return "\n${tips}"
    }
}
