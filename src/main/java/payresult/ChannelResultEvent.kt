package payresult

/** The result of a payment through an outside pay app: its trace, channel, order, status and code (0 success, 1 cancel, 2 pending, -1 fail, -2 busy, -3 WeChat not installed). */
class ChannelResultEvent(val traceId: String, val payChannel: String, val orderId: String, val status: String, val code: Int, val msg: String)
