/*
 * PC-side contract for LorleNo tickets and rooms. It covers ticket queries (single via Observable,
 * batch with no return value), ticket and room cache getters, intake of live or history channel
 * messages, and a ticket callback. registerChAirTicketCallback takes a callback, but
 * removeChAirTicketCallback takes none, so removal does not name a specific callback.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.AllLorleNoRoomRsp
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.BatchQueryRoomLorleNoInfoResult
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.PcLorleNoRoomInfo
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ElvoDexChannelTicketInfo

import io.reactivex.Observable

import td.BaseApi2

interface PcLorleNoApi : BaseApi2 {
    /**
     * Takes no arguments and returns nothing.
     */
    fun init()

    fun pullNextTicket()

    //查询PC端开嘿房间信息
    fun queryElvoDexLorleNoInfo(ticketInfo: ElvoDexChannelTicketInfo, needTeam: Int): Observable<BatchQueryRoomLorleNoInfoResult>

    //查询PC机票列表
    fun batchQueryElvoDexLorleNoInfo(ticketInfoList: List<ElvoDexChannelTicketInfo>, needTeam: Int)

    fun getCacheTicketList(): List<ElvoDexChannelTicketInfo>

    /**
     * Nullable, so callers must handle the case where no current ticket is held.
     */
    fun getCurrentPcAirTicketInfo(): ElvoDexChannelTicketInfo?

    fun getCacheElvoDexLorlenoInfo(sid: Long, ssid: Long): PcLorleNoRoomInfo?

    fun receiveChannelMessage(channelMsg: ChannelMessage, isHistoryMsg: Boolean)

    fun queryAllLorleNoRoomInfo(): Observable<AllLorleNoRoomRsp>

    /**
     * Cache-side counterpart of queryAllLorleNoRoomInfo; null when nothing is cached.
     */
    fun getCacheAllLorleNoRoomInfo(): AllLorleNoRoomRsp?

    fun registerChAirTicketCallback(callback: PcAirTicketCallback)

    /**
     * Takes no argument, so it cannot choose which registered callback to remove.
     */
    fun removeChAirTicketCallback()
}
