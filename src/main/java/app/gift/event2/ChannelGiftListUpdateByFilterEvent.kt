/*
 * Pairs a nullable, reassignable LoadAllGiftResult with a fixed Int filterPropsTypes value.
 */
package app.gift.event2

import tv.athena.gift.core.giftapi.callbackresult.LoadAllGiftResult

data class ChannelGiftListUpdateByFilterEvent(var result: LoadAllGiftResult?,val filterPropsTypes: Int)
