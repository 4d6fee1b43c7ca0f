package app.channel.admin

/**
 * 客户端请求操作的结果
 */
data class ChannelRequestOperateResEventArgs (
    val resCode: Int,
    val operateType: Int,
    val context: String
)
