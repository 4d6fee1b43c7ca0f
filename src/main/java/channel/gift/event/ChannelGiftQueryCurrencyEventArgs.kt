package channel.gift.event

/**
 * 钻石查询返回
 *@param yBCount  银豆数量
 *@param yBBalance 银豆余额
 *@param jinZuanCount 金钻数量
 *@param jinZuanBalance 金钻余额
 *@param familyAndJinZuan 家族金钻数量
 */
data class ChannelGiftQueryCurrencyEventArgs(
    val yBCount: Long,
    val yBBalance: String,
    val jinZuanCount: Long,
    val jinZuanBalance: String,
    val familyAndJinZuan: String? = ""
)
