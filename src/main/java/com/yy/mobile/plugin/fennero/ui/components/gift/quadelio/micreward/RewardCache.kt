/*
 * Keeps one shared RewardBean that save overwrites and clean resets, and each of them logs before
 * writing.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward

import com.baidu.yy.mobile.pandora.base.LogInjectManager

object RewardCache {
    /**
     * Null before any save and after clean, and only this object can write it.
     */
    var cache: RewardBean? = null
        private set

    fun save(cache: RewardBean?) {
        LogInjectManager.info("Inject_RewardCache", *arrayOf<Any?>("save", cache))
        this.cache = cache
    }

    fun clean() {
        LogInjectManager.info("Inject_RewardCache", *arrayOf<Any?>("clean"))
        cache = null
    }
}
