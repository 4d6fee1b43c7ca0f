/*
 * Callback through which a can-buy check delivers its CanBuyData result, which may be null.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.first

import com.yy.mobile.plugin.fennero.ui.components.gift.first.entity.CanBuyData

interface CanBuyCallback {
    /**
     * 礼物是否可购买
     */
    fun onCanBuyResult(data: CanBuyData?)
}
