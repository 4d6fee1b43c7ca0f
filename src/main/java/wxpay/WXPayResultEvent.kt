package wxpay

/** Posted when WeChat Pay answers a payment: its error code (0: paid) and the text it gave. */
class WXPayResultEvent(val code: Int, val label: String?) {
    val errCode: Int get() = code

    val errStr: String? get() = label
}
