package giftbroadcast

import tv.athena.gift.core.giftapi.bean.GiftBroInfo

/**
 * Posted for a single-gift broadcast of the room: the broadcast's info (its gift may be missing
 * when the gift list is out of date).
 */
class SingleGiftBroadcast(val broInfo: GiftBroInfo?) {
    override fun toString(): String = "SingleGiftBroadcast(broInfo=$broInfo)"
}
