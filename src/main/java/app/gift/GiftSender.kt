package app.gift

/**
 * Sending returns nothing, so success or failure is not reported to the caller.
 */
interface GiftSender {
    /**
     * 发送礼物。
     *
     * @param propsId 礼物 ID
     * @param receiverList 接收礼物的 uid
     * @param count 礼物数量
     */
    fun sendGift(propsId: Int, receiverList: List<Long>, count: Int)
}
