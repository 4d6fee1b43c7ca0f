package app.gamecard.state

/**
 * 名片发送的状态变化数据
 * @param canSend 本地是否可以发送
 * @param countdown 本地倒计时
 */
data class SendDormeBexEvent(
    val canSend: Boolean,
    val countdown: Int
)
