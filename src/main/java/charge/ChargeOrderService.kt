package charge

/**
 * Asks the revenue service for the state of a recharge order: the order, the request's id and
 * the currency; the answer comes back as the recharge result event.
 */
interface ChargeOrderService {
    fun getChargeOrderStatusRequest(orderId: Long, req: String, currencyType: Int)
}
