/*
 * Wraps the gameplay-switch service obtained through DartsApi: each method first looks up
 * ClientLifecycle and calls initClient, then forwards to GameSwitchRepository, yielding null when
 * that service is not registered. watchRedPoint turns the service's message channel into a flow
 * and remembers the channel under it, so callers must pass that same flow to cancelWatch to
 * release it.
 */
package com.yy.mobile.plugin.fennero.ui.gameswitch.repo

import com.google.protobuf.nano.MessageNano
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.nano.NanoGameReports
import com.yy.mobile.plugin.fennero.core.config.RoomBizIdentity
import com.yy.mobile.plugin.fennero.ui.gameswitch.ClientLifecycle
import com.yy.mobile.plugin.fennero.ui.gameswitch.GameSwitchRepository
import com.yy.mobile.plugin.fennero.ui.gameswitch.data.GameSwitchItem
import com.yy.mobile.util.log.Logger

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.map

class GameSwitchRepo {
    // Each flow handed out by watchRedPoint, keyed to its source channel so cancelWatch can release it.
    private val watchChannels: LinkedHashMap<Flow<NanoGameReports.GameplayRedPointNotice?>, ReceiveChannel<MessageNano>> =
            LinkedHashMap()

    suspend fun requestPlaySwitchList(roomTagId: Int, roomBiz: RoomBizIdentity): List<GameSwitchItem>? {
        // A missing ClientLifecycle silently skips initClient, while a missing
        // GameSwitchRepository makes the method return null rather than throw.
        val clientLifecycle = DartsApi.getDartsNullable(ClientLifecycle::class.java)
        clientLifecycle?.initClient()
        val gameSwitchRepository = DartsApi.getDartsNullable(GameSwitchRepository::class.java)
        return gameSwitchRepository?.requestGameSwitch(roomTagId, roomBiz)
    }

    suspend fun requestRedPoint(entryList: List<Int>, roomTagId: Int, roomBiz: RoomBizIdentity): List<NanoGameReports.RedPointEntry>? {
        val clientLifecycle = DartsApi.getDartsNullable(ClientLifecycle::class.java)
        clientLifecycle?.initClient()
        val gameSwitchRepository = DartsApi.getDartsNullable(GameSwitchRepository::class.java)
        return gameSwitchRepository?.reqGameSwitchRedPoint(entryList, roomTagId, roomBiz)
    }

    @ExperimentalCoroutinesApi
    fun watchRedPoint(): Flow<NanoGameReports.GameplayRedPointNotice?>? {
        val clientLifecycle = DartsApi.getDartsNullable(ClientLifecycle::class.java)
        clientLifecycle?.initClient()
        val gameSwitchRepository = DartsApi.getDartsNullable(GameSwitchRepository::class.java)
        // Null means the service is absent or gave no channel; nothing is registered then.
        val watchReadPoint = gameSwitchRepository?.watchReadPoint()
        watchReadPoint?.let {
            // A consumeAsFlow flow can be collected only once, and ending that collection cancels
            // the channel.
            val consumeAsFlow = it.consumeAsFlow()
            val map = consumeAsFlow.map { it ->
                when (it) {
                    is NanoGameReports.SwitchRequest -> {
                        it.gameplayRedPointNotice
                    }
                    else -> {
                        Logger.info("GameSwitchRepo", "consume null gameplayRedPointNotice")
                        null
                    }
                }
            }
            // Keyed by this exact flow instance; a flow derived from it with further operators
            // will not be found by cancelWatch.
            watchChannels[map] = it
            return map
        }
       return null
    }

    suspend fun readRedPoint(entryId: Int, roomTagId: Int, roomBiz: RoomBizIdentity): NanoGameReports.RedPointEntry? {
        val clientLifecycle = DartsApi.getDartsNullable(ClientLifecycle::class.java)
        clientLifecycle?.initClient()
        val gameSwitchRepository = DartsApi.getDartsNullable(GameSwitchRepository::class.java)
        return gameSwitchRepository?.readGameSwitchRedPoint(entryId, roomTagId, roomBiz)
    }

    fun cancelWatch(flow: Flow<NanoGameReports.GameplayRedPointNotice?>): Boolean {
        val requesterChannel = watchChannels[flow]
        Logger.info("GameSwitchRepo", "cancelWatch $requesterChannel")
        val result = if (requesterChannel != null) {
            // False when the flow was never registered, the service is absent, or the service
            // reports the cancel failed.
            DartsApi.getDartsNullable(GameSwitchRepository::class.java)?.cancelWatchRedPoint(requesterChannel) == true
        } else false
        // On failure the entry stays, so cancelWatch can be retried with the same flow.
        if (result) {
            watchChannels.remove(flow)
        }

        return result
    }
}
