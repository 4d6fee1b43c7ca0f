package gift

/**
 * Both flags for one gift id come back together in a single Pair.
 */
interface GiftApi {

    //first: 是否辛运
    //second: 是否辛运保底情况
    fun isSealGift(id: Int): Pair<Boolean, Boolean>

}
