/*
 * Contract for first-recharge gift packs: read or clear a cached can-buy result, run
 * callback-based can-buy and has-bought checks, and fetch pack configuration by gift prop id and
 * channel. Each request reports through its own optional callback and takes an optional
 * LifecycleOwner.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.first

import androidx.lifecycle.LifecycleOwner
import com.yy.mobile.plugin.fennero.ui.components.gift.first.entity.CanBuyData

/**
 * describe : 首冲礼包
 */
interface FirstRechargeApi {
    /**
     * These are the first-recharge gift prop ids named in the getGiftBagConfig doc.
     */
    companion object {
        const val GIFT_ID_1_YUAN = 20736   // 1元礼物Id
        const val GIFT_ID_6_YUAN = 20737   // 6元礼物Id
        const val GIFT_ID_30_YUAN = 20738   // 30元礼物Id
    }

    /**
     * 获取缓存的数据
     */
    fun getCanBuyCache(): CanBuyData?

    /**
     * 清除缓存
     */
    fun clearCache()

    /**
     * 是否还是新用户礼物
     */
    fun checkCanBuy(callback: CanBuyCallback? = null, lifecycleOwner: LifecycleOwner? = null)

    /**
     * 礼物包是否领取过
     */
    fun checkHasBuy(giftPropId: Int, callback: HasBuyCallback? = null, lifecycleOwner: LifecycleOwner? = null)

    /**
     * 获取礼包配置（1、6、30元）首充 20736 、 20737  、 20738 礼物
     */
    fun getGiftBagConfig(giftPropId: Int, usedChannel: Int, callback: GiftBagConfigCallback? = null, lifecycleOwner: LifecycleOwner? = null)
}
