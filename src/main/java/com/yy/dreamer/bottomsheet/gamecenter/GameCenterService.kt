/*
 * Declares the module contract for game entries: PlayEntity lists by show type or RoomGameType,
 * red-dot and bubble reports as Flowable proto responses, a hide flag with getter and notifier,
 * and ChannelPlayRequest builders; behaviour lies in implementations.
 */
package com.yy.dreamer.bottomsheet.gamecenter

import base.BaseModule

import channelplay.ChannelPlayRequest
import com.yy.core.room.play.PlayEntity
import com.yy.core.room.play.PlayListEvent
import com.yy.mobile.nano.GameCenterProto
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.config.RoomGameType

import io.reactivex.Flowable

interface GameCenterService : BaseModule {
    fun getGameList(showType: Int): MutableList<PlayEntity>

    /**
     * gameType defaults to null, so callers may omit it; unlike getGameList, the list arrives
     * through a Flowable.
     */
    fun queryGameEntryAndRedDot(gameType: RoomGameType? = null): Flowable<MutableList<PlayEntity>>

    /**
     * Returns null or a read-only List, unlike the mutable lists above.
     */
    fun getGameListByGameType(gameType: RoomGameType?): List<PlayEntity>?

    fun getExtraCommonPlayHideState(): Boolean

    fun notifyExtraCommonPlayHideState(isHide: Boolean)

    fun inWinHasRedPoint(playListEvent: PlayListEvent): Boolean

    fun reportGameRedDot(entryId:Int):Flowable<GameCenterProto.GameRedDotResponse>

    fun reportGameBubble(entryId: Int): Flowable<GameCenterProto.GameBubbleResponse>

    fun clickGame(entryId: Int)

    fun noticeRedDotChange()

    fun getChannelPlayRequest(isUsingBigStyle: Boolean): ChannelPlayRequest

    fun getChannelPlayRequest(isUsingBigStyle: Boolean, roomTagGroupType: ZWRoomTagGroupType): ChannelPlayRequest

    fun updateSchemaLinkOpenEntryId(entryId: Long, params: String?)
}
