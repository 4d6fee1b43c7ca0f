/*
 * Single process-wide slot for one RewardBean, reset to null by clear().
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward

object RewardBeanCache {
    var cache: RewardBean? = null
    fun clear() {
        cache = null
    }
}
