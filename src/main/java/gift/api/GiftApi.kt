/*
 * isSealGift answers two booleans for a gift id, returned together as a Pair.
 */
package gift.api

/**
 * desc: 礼物相关Api
 */
interface GiftApi {

    fun isSealGift(id: Int): Pair<Boolean, Boolean>

}
