package app.channel.admin

/**
 * The result of an operation the client asked for in the channel (kick, disable text or voice
 * ...): the result code (0 is success), the request type, and the context the request was sent
 * with, which tells its sender it is theirs.
 */
class ResponseOperateArgs(
    val resCode: Int,
    val operateType: Int,
    val context: String?
) {
    val resCodeValue: Int
        get() = resCode

    val operateTypeValue: Int
        get() = operateType

    override fun toString(): String {
        return "ResponseOperateArgs(resCode=$resCode, operateType=$operateType, context=$context)"
    }
}
