package sendresult

import tv.athena.gift.core.giftapi.callbackresult.SendGiftResult

/**
 * The result of sending a gift to several users: the server's [result] on success, or the error
 * [code] and [failMessage]; whether it was a combo send, a love-room gift, the request's
 * [expand] JSON and the risk id of an error.
 */
class MultipleSendGiftEvent @JvmOverloads constructor(
    val giftId: Int,
    val code: Int?,
    val failMessage: String?,
    val result: SendGiftResult? = null,
    val isComboSend: Boolean = false,
    val isLoveGift: Boolean = false,
    val expand: String? = null,
    val expandRiskId: Long = 0
) {
    override fun toString(): String =
        "MultipleSendGiftEvent(giftId=$giftId, code=$code, failMessage=$failMessage, isComboSend=$isComboSend, isLoveGift=$isLoveGift)"
}
