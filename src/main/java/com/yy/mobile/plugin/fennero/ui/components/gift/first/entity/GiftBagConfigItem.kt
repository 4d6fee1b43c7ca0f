/*
 * Gift bag config entry; every field defaults to null or zero when absent.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.first.entity

import androidx.annotation.Keep

@Keep
data class GiftBagConfigItem(
        val tips: String? = null,
        val url: String? = null,
        val weight: Int = 0,
        val name: String? = null,
        val amount: Int = 0,
)
