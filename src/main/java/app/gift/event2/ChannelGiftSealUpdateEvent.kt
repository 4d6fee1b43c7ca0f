/*
 * Holds a reassignable list of GiftShowInfo entries of any type argument.
 */
package app.gift.event2

import com.solvario.giftlib.core.bean.GiftShowInfo

data class ChannelGiftSealUpdateEvent(var list:List<GiftShowInfo<*>>)
