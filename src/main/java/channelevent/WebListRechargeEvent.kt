package channelevent

/**
 * Posted to open the recharge-and-gift web dialog: the web pages it shows.
 */
class WebListRechargeEvent @JvmOverloads constructor(val webList: List<String>? = null)
