package channel.gift.event

import com.yy.mobile.plugin.fennero.core.gift.bean.GiftTicketInfo

/**
 * 兑换券数量查询
 *@param ticketInfo 兑换券信息
 */
class GiftTicketArgs(val ticketInfo: GiftTicketInfo?)
