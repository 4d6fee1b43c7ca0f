package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin

import ServiceLocator2.BaseGameApi

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.AllLorleNoRoomRsp
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.BatchQueryRoomLorleNoInfoResult
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.PcLorleNoRoomInfo
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ElvoDexChannelTicketInfo

import io.reactivex.Observable

/**
 * <p> 票据抢票 core
 *
 */
interface LorleNoElvoDexCore : BaseGameApi {
    /**
     * getCacheTicketList never returns null but may be empty, and the two other cache getters may
     * return null. batchQueryElvoDexLorleNoInfo hands nothing back, unlike queryElvoDexLorleNoInfo,
     * which returns an Observable. removeChAirTicketCallback names no callback.
     */
    fun init()

    /**
     * 获取极速组队当前票据信息
     */
    fun getCurrentPcAirTicketInfo(): ElvoDexChannelTicketInfo?

    /**
     * 查询所有的开黑房间信息
     */
    fun queryAllLorleNoRoomInfo(): Observable<AllLorleNoRoomRsp>

    /**
     * 查询票据的开黑信息
     */
    fun queryElvoDexLorleNoInfo(ticketInfo: ElvoDexChannelTicketInfo, needTeam: Int): Observable<BatchQueryRoomLorleNoInfoResult>

    /**
     * 请求并保存所有的票据信息
     */
    fun batchQueryElvoDexLorleNoInfo(ticketInfoList: List<ElvoDexChannelTicketInfo>, needTeam: Int)

    /**
     * 接收到消息
     *
     * @param isHistoryMsg
     * true：属于当前页历史消息 并非实时收到的消息，
     * false：在当前页实时收到的消息
     */
    fun receiveChannelMessage(channelMsg: ChannelMessage, isHistoryMsg: Boolean)

    /**
     * 获取缓存的所有票据信息
     */
    fun getCacheTicketList(): List<ElvoDexChannelTicketInfo>

    /**
     * 获取缓存中 PC 的
     */
    fun getCacheElvoDexLorlenoInfo(sid: Long, ssid: Long): PcLorleNoRoomInfo?


    /**
     * 获取缓存中 ALL 的,可能为 null
     */
    fun getCacheAllLorleNoRoomInfo(): AllLorleNoRoomRsp?


    /**
     * 寻找下一个票据
     */
    fun pullNextTicket()

    /**
     * 注册票据抢票回调
     */
    fun registerChAirTicketCallback(callback: PcAirTicketCallback)

    /**
     * 移除票据抢票回调
     */
    fun removeChAirTicketCallback()
}
