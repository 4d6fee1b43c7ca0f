/*
 * Wraps one nullable, reassignable LoadAllGiftResult; equality and hashing compare only that
 * field.
 */
package app.gift.event2

import tv.athena.gift.core.giftapi.callbackresult.LoadAllGiftResult

data class ChannelGiftListUpdateEvent(
                                      var result: LoadAllGiftResult?
)
