/*
 * Bundles a prop's id and name with the gift effect to play.
 */
package com.solvario.gift.buss.bean

import androidx.annotation.Keep
import tv.athena.gift.core.giftapi.bean.GiftInfo

@Keep
data class EffectNeedData(
    var propsId: Int,
    var propsName: String, var effect: GiftInfo.Effect
)
