package app.gift

/** Sends a gift from outside the gift panel (web pages, other plug-ins): which gift, to whom, how many. */
interface GiftServiceApi {
    fun sendGift(propsId: Int, receiverList: List<Long>, count: Int)
}
