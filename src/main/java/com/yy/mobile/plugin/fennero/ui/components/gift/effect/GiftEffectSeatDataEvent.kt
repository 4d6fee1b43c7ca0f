/*
 * Pairs an mp4 effect url with a list of user ids as one immutable value.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect

data class GiftEffectSeatDataEvent(
    val urlMp4: String,
    val uids: List<Long>
)
