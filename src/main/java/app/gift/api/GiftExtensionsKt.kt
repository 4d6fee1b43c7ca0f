/*
 * Extension properties over gift beans. The pricing lookups use the first pricingList entry whose
 * type is 68.
 */
package app.gift.api

import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.StreamBroadInfoBean

import tv.athena.gift.core.giftapi.bean.GiftInfo

const val EXTENDS_TAG = "Extends"

/**
 * Null or zero comboHits both become 1, while 5 stays 5.
 */
val StreamBroadInfoBean.comboHitsOrDefault: Int
    get() = giftComboInfo?.comboHits.takeIf { it != 0 } ?: 1

val GiftInfo.type68Price: Long
    get() = pricingList?.find { it.type == 68 }?.price ?: 0

val GiftInfo.hasUnlimitedType68: Boolean
    get() = pricingList?.find { it.type == 68 }?.count == -1

val GiftInfo.isUsable: Boolean
    get() = usable

val GiftInfo.isVisible: Boolean
    get() = visible
