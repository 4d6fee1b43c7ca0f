/*
 * Keeps the latest room state, received either as a response or as a pushed cast, each stamped
 * with a seq. Both handlers switch to the main dispatcher, drop stale input, copy its fields into
 * the cache, post EventBus change events for sub info, game type, layout config and room info, and
 * then pass the data to the parent class. Each handler passes null for the other source, so
 * afterward at most one of lastResponse and lastCast is non-null. addReceiver replays cached data
 * to each new receiver, and clearData resets everything without posting events.
 */
package com.duowan.mobile.dispatcher

import com.duowan.mobile.dispatcher.model.CompereInfo
import com.duowan.mobile.dispatcher.model.GameType
import com.duowan.mobile.dispatcher.model.LayoutConfig
import com.duowan.mobile.dispatcher.model.RoomInfo
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import com.duowan.mobile.dispatcher.model.RoomSubInfo
import com.duowan.mobile.dispatcher.model.toRoomInfoResp
import com.yy.mobile.EventBus
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import quadelio.diff.GameTypeChange
import quadelio.diff.LayoutConfigChange
import quadelio.diff.RoomInfoChange
import quadelio.diff.SubInfoChange

class GameReceiverCache : GameInfoReceivers() {

    private var lastCast: RoomInfoUpdateCast? = null
    var lastResponse: RoomInfoResp? = null

    var roomInfo: RoomInfo? = null
    var subRoomInfo: RoomSubInfo? = null
    var compereInfo: CompereInfo? = null
    var layoutConfig: LayoutConfig? = null

    /**
     * Room, game and sub-game types hold -1 when nothing is cached; clearData and a null response
     * restore that value.
     */
    var roomType = -1
    var gameType = -1
    var subGameType = -1

    /** The game the room is playing: its game type (-1 when none is known). */
    fun getCurrentGameId(): Int = gameType

    override fun addReceiver(receiver: GameInfoListener, scope: CoroutineScope?) {
        super.addReceiver(receiver, scope)
        // Receivers that ignore expired data get only the newer of the two cached items, while
        // other receivers get whichever items exist. Example: lastResponse null and lastCast seq 5
        // give seqDiff -5, so only the cast is replayed; with both null, seqDiff is 0 but nothing
        // is launched.
        val ignoreExpiredData = receiver.isIgnoreExpiredData()
        val seq1 = lastResponse?.seq ?: 0L
        val seq2 = lastCast?.seq ?: 0L
        val seqDiff = seq1 - seq2
        if (!ignoreExpiredData || seqDiff >= 0) {
            val response = lastResponse
            // Replay happens only when a scope is given, and it is delivered on the main
            // dispatcher.
            if (response != null && scope != null) {
                scope.launch(Dispatchers.Main) {
                    receiver.onReceiveGameInfo(response)
                }
            }
        }
        if (!ignoreExpiredData || seqDiff < 0) {
            val cast = lastCast
            if (cast != null && scope != null) {
                scope.launch(Dispatchers.Main) {
                    receiver.onReceiveGameInfo(cast)
                }
            }
        }
    }

    /**
     * Fields are reset directly, so unlike the handlers this posts no change events.
     */
    override fun clearData() {
        Logger.debug(TAG, "clearCacheData")
        lastCast = null
        lastResponse = null
        roomInfo = null
        subRoomInfo = null
        compereInfo = null
        roomType = -1
        gameType = -1
        subGameType = -1
        layoutConfig = null
    }

    override suspend fun onReceiveGameInfo(cast: RoomInfoUpdateCast) {
        Logger.debug(TAG, "onReceiveGameInfo $this")
        withContext(Dispatchers.Main) {
            // A cast whose seq is equal to or below the cached cast's seq is dropped; for example,
            // a cached 7 drops an incoming 7. After a response, lastCast is null, so any cast
            // passes.
            if (lastCast != null && lastCast!!.seq >= cast.seq) {
                Logger.warn(TAG, "receive old cast ${cast.seq}")
                return@withContext
            }
            // post事件
            setRoomSubInfoAndNotify(cast.roomSubInfo)
            compereInfo = cast.compereInfo
            roomType = cast.roomType
            setGameTypeAndNotify(cast.gameType)
            subGameType = cast.subGameType
            setLayoutConfigAndNotify(JsonParser.fromJson(cast.layoutConfig, LayoutConfig::class.java))
            postRoomInfoResponseChange(newRsp = null, newCast = cast)

            // roomInfo is assigned only after all change events have been posted.
            roomInfo = cast.roomInfo
            Logger.debug(TAG, "mLastCast1 $lastCast")
            super.onReceiveGameInfo(cast)
        }
    }

    override suspend fun onReceiveGameInfo(response: RoomInfoResp?) {
        Logger.debug(TAG, "onReceiveGameInfo $this")
        withContext(Dispatchers.Main) {
            // A null response is never dropped; it resets the cached fields to null or -1.
            if (lastResponse != null && response != null && lastResponse!!.seq >= response.seq) {
                Logger.warn(TAG, "receive old response ${response.seq}")
                return@withContext
            }
            // post事件
            setRoomSubInfoAndNotify(response?.roomSubInfo)
            compereInfo = response?.compereInfo
            roomType = response?.roomType ?: -1
            setGameTypeAndNotify(response?.gameType ?: -1)
            subGameType = response?.subGameType ?: -1
            setLayoutConfigAndNotify(JsonParser.fromJson(response?.layoutConfig ?: "", LayoutConfig::class.java))
            postRoomInfoResponseChange(newRsp = response, newCast = null)

            roomInfo = response?.roomInfo
            super.onReceiveGameInfo(response)
        }
    }
    
    private fun setGameTypeAndNotify(newGameType: Int) {
        Logger.info(TAG, "setGameTypeAndNotifyChangeEvent  cacheGameType:$gameType, newGameType:$newGameType")
        if (gameType != newGameType) {
            val oldType = GameType.fromValue(gameType)
            val newType = GameType.fromValue(newGameType)
            // gameType is updated before its event is posted, whereas layout config and sub info
            // are posted first and assigned afterward.
            gameType = newGameType
            EventBus.getDefault().post(GameTypeChange(oldType, newType))
        }
    }

    private fun setLayoutConfigAndNotify(newConfig: LayoutConfig?) {
        Logger.info(TAG, "setLayoutConfigAndNotifyChangeEvent  cacheLayoutConfig:$layoutConfig, newConfig:$newConfig")
        if (layoutConfig != newConfig) {
            EventBus.getDefault().post(LayoutConfigChange(layoutConfig, newConfig))
            layoutConfig = newConfig
        }
    }

    private fun postRoomInfoResponseChange(newRsp: RoomInfoResp?, newCast: RoomInfoUpdateCast?) {
        // On the cast path newRsp is null, so a cached response is cleared and gets its own event.
        if (lastResponse != newRsp) {
            Logger.debug(TAG, "post RoomInfoRespChangeEvent-> mLastResponse & newRsp is different")
            EventBus.getDefault().post(RoomInfoChange(lastResponse, newRsp))
            lastResponse = newRsp
        }
        if (lastCast != newCast) {
            Logger.debug(TAG, "post RoomInfoRespChangeEvent-> mLastCast & newCast is different")
            // This event is built after lastResponse was reassigned, so its first argument already
            // equals newRsp.
            EventBus.getDefault().post(RoomInfoChange(lastResponse, newCast?.toRoomInfoResp()))
            lastCast = newCast
        }
    }

    private fun setRoomSubInfoAndNotify(newSubInfo: RoomSubInfo?) {
        Logger.info(TAG, "setRoomSubInfoAndNotifyChangeEvent  cacheSubRoomInfo:$subRoomInfo, newSubInfo:$newSubInfo")
        // The comparison uses equals, so an equal but distinct sub info posts no event.
        if (subRoomInfo != newSubInfo) {
            EventBus.getDefault().post(SubInfoChange(subRoomInfo, newSubInfo))
            subRoomInfo = newSubInfo
        }
    }

    companion object {
        private const val TAG = "GameReceiverCache"
    }
}
