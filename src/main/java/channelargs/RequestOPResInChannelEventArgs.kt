package channelargs

/**
 * The channel's answer to an operation request: the result code (0: done), the request type
 * (SessRequest.ReqType) and the context the request was sent with.
 */
class RequestOPResInChannelEventArgs @JvmOverloads constructor(
    val resCode: Int,
    val operateType: Int,
    val context: String? = null
) {
    override fun toString(): String =
        "RequestOPResInChannelEventArgs(resCode=$resCode, operateType=$operateType, context=$context)"
}
