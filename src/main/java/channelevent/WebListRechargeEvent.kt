package channelevent

import com.yy.core.channel.entity.WebListInfo

/**
 * Posted to open the recharge-and-gift web dialog: the web pages it shows.
 */
class WebListRechargeEvent @JvmOverloads constructor(val webList: List<WebListInfo>? = null)
