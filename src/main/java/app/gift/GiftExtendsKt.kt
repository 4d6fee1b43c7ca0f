/*
 * Extension helpers that read GiftInfo flags and choose the pricing entry for the current room:
 * MIMI rooms match type 1 and every other room matches type 68, the same codes getCurrencyType
 * returns.
 */
package app.gift

import app.room.core.IBaseRoomCore
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.StreamBroadInfoBean
import ServiceLocator2.ServiceLocator
import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * 礼物是否可用
 */
fun GiftInfo.isUsable(): Boolean {
    return usable
}

/**
 * 礼物是否可见
 */
fun GiftInfo.isVisible(): Boolean {
    return visible
}

/**
 * 当前房间类型对应的价格项是否为限定（limit 为 -1）
 */
fun GiftInfo.isLimit(): Boolean {
    val pricing = pricingList
    pricing ?: return false
    val hasDaily = pricing.find {
        // The room type is fetched again for each entry checked; if the service is absent it is
        // null, so type 68 is matched.
        val zwRoomType = ServiceLocator.getService(IBaseRoomCore::class.java)?.getCurrentRoomType()
        if (zwRoomType == ZWRoomType.MIMI) {
            it.type == 1
        } else {
            it.type == 68
        }
    }
    // When no entry matches, the result is null, which is not -1, so this returns false.
    return hasDaily?.limit == -1
}

/**
 * 获取连击数，无连击信息或为0时返回1
 */
fun StreamBroadInfoBean.getComboHits(): Int {
    // Example: comboHits of 0 or missing combo info gives 1, while 5 gives 5.
    return giftComboInfo?.comboHits?.let { if (it == 0) 1 else it } ?: 1
}

/**
 * 获取当前房间类型对应的礼物价格，找不到时返回0
 */
fun GiftInfo.getGiftPrices(): Long {
    val pricing = pricingList
    pricing ?: return 0
    // The first matching entry wins; in a MIMI room with entries of types 68 and 1, the type-1
    // price is returned.
    return pricing.find {
        val zwRoomType = ServiceLocator.getService(IBaseRoomCore::class.java)?.getCurrentRoomType()
        if (zwRoomType == ZWRoomType.MIMI) {
            it.type == 1
        } else {
            it.type == 68
        }
    }?.price ?: 0
}

const val TAG = "Extends"
