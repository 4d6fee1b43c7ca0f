/*
 * Declares the game-center service that ChannelBottomSheetApiImpl looks up through ServiceLocator
 * and GotoGameCenterItem through DartsApi. Its methods cover game lists by showType or
 * RoomGameType, click and red-dot handling, and the flag that decides whether extra games take
 * over the default-mode area.
 */
package com.yy.dreamer.bottomsheet.gamecenter

import ServiceLocator2.BaseGameApi
import channelplay.ChannelPlayRequest

import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.yy.core.room.play.PlayEntity
import com.yy.core.room.play.PlayListEvent
import com.yy.mobile.nano.NanoGameReports
import com.yy.mobile.plugin.fennero.core.config.RoomGameType

import io.reactivex.Flowable

interface ChannelGameApi : BaseGameApi {
    fun getChannelPlayRequest(isUsingBigStyle: Boolean):ChannelPlayRequest

    fun getChannelPlayRequest(isUsingBigStyle: Boolean, roomDisplayType: RoomDisplayType):ChannelPlayRequest

    /**
     * ChannelBottomSheetApiImpl asks for showType 1 for default-mode games and showType 3 for
     * games that may be placed in the default area.
     */
    fun getGameList(showType: Int): List<PlayEntity>

    /**
     * 点击游戏
     */
    fun clickGame(entryId: Int)

    /**
     * 上报游戏图标红点
     * @param entryId 游戏 ID
     */
    fun reportGameRedDot(entryId: Int): Flowable<NanoGameReports.RedDotReportResult>

    /**
     * 上报游戏泡泡区气泡
     * @param entryId 游戏 ID
     */
    fun reportGameBubble(entryId: Int): Flowable<NanoGameReports.BubbleReportResult>


    fun updateSchemaLinkOpenEntryId(entryId: Long, params: String?)

    /**
     * 获取游戏中心的数据
     */
    fun getGameListByGameType(gameType: RoomGameType?): List<PlayEntity>?

    /**
     * 通知游戏中心的数据
     */
    fun noticeRedDotChange()

    /**
     * 设置默认模式的隐藏状态
     * @param isHide true：默认模式隐藏
     */
    fun notifyExtraCommonPlayHideState(isHide: Boolean)
    /**
     * Read back by getPlayCenterList, where true puts the showType 3 games ahead of the
     * default-mode list.
     */
    fun getExtraCommonPlayHideState(): Boolean

    fun inWinHasRedPoint(playListEvent: PlayListEvent) : Boolean

    /**
     * 查询游戏配置
     */
    fun queryGameEntryAndRedDot(gameType: RoomGameType? = null): Flowable<List<PlayEntity>>
}
