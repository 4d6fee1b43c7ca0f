/*
 * Fetches a room's game switch settings and red point entries, and marks red points read, by
 * building protobuf nano requests and sending them through one shared ProtoBufferClient. Each
 * suspend call builds its request with a private builder and sends it under a service app id. It
 * then casts the reply to the request's message type and unwraps a nested response field. Any
 * throwable from sending is logged and becomes a null result instead of propagating. initClient
 * and deInitClient start and stop the shared client, while watchReadPoint and cancelWatchRedPoint
 * open and close push subscriptions on it.
 */
package com.yy.mobile.plugin.fennero.ui.gameswitch

import com.google.protobuf.nano.MessageNano
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.nano.EntityProto
import com.yy.mobile.nano.NanoGameReports
import com.yy.mobile.plugin.fennero.core.config.RoomBizIdentity
import com.yy.mobile.plugin.fennero.ui.components.utils.SvcApp
import com.yy.mobile.plugin.fennero.ui.gameswitch.data.GameSwitchItem
import com.yy.mobile.util.log.Logger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

@DartsRegister(dependentArray = [GameSwitchRepository::class, ClientLifecycle::class])
internal class GameSwitchServiceImpl : GameSwitchRepository, ClientLifecycle {
    /**
     * Holds the latest settings for each room type. It is written only when a reply carries a
     * settings response, and a reply whose settings array is null stores an empty list.
     */
    private val gameSwitchCache = mutableMapOf<Int, List<GameSwitchItem>>()

    /**
     * One client serves every request and watch in this class, and its work is started and stopped
     * only through initClient and deInitClient.
     */
    private var client: ProtoBufferClient = ProtoBufferClient()

    override suspend fun requestGameSwitch(
        roomType: Int,
        roomBiz: RoomBizIdentity
    ): List<GameSwitchItem>? {
        // A failed send becomes null, so control falls through to the null-response return below.
        val response: MessageNano? = try {
            client.sendRequest(
                SvcApp.playCenterConfig.appid,
                buildGameSwitchRequest(roomType, roomBiz)
            )
        } catch (e: Throwable) {
            Logger.error(TAG, "requestGameSwitch", e)
            null
        }
        Logger.info(TAG, "requestGameSwitch result:$response")
        // The reply is read as the same message type the request was built with, and a null reply
        // passes this nullable cast as null.
        val responseData = response as EntityProto.GameSettingsRequest?
        val settingsResponse = responseData?.settingsResponse
        if (settingsResponse == null) {
            Logger.info(TAG, "requestGameSwitch getResponse null")
            return null
        }
        // Each setting is wrapped in a GameSwitchItem in array order; for example, three settings
        // give three items.
        val dataList = settingsResponse.settings?.map { GameSwitchItem(it) }
        Logger.info(TAG, "requestGameSwitch get data size: ${dataList?.size}")
        // orEmpty means a null settings array caches an empty list while the caller still gets
        // null.
        gameSwitchCache[roomType] = dataList.orEmpty()
        return dataList
    }

    override suspend fun readGameSwitchRedPoint(
        entryId: Int,
        roomType: Int,
        roomBiz: RoomBizIdentity
    ): NanoGameReports.RedPointEntry? {
        val response: MessageNano? = try {
            client.sendRequest(
                SvcApp.PlayCenterBubble.appid,
                buildReadRedPointRequest(entryId, roomType, roomBiz)
            )
        } catch (e: Throwable) {
            Logger.error(TAG, "readGameSwitchRedPoint", e)
            null
        }
        Logger.info(TAG, "readGameSwitchRedPoint result:$response")
        // The same nullable cast as in requestGameSwitch, using the SwitchRequest type that
        // buildReadRedPointRequest creates.
        val responseData = response as NanoGameReports.SwitchRequest?
        val readResponse = responseData?.readRedPointResponse
        if (readResponse == null) {
            Logger.info(TAG, "readGameSwitchRedPoint getResponse null")
            return null
        }
        // redPointEntry can itself be null, so a present read response may still return null.
        val dataItem = readResponse.redPointEntry
        Logger.info(TAG, "readGameSwitchRedPoint get red point: $response")
        return dataItem
    }

    override suspend fun reqGameSwitchRedPoint(
        entryList: List<Int>,
        roomType: Int,
        roomBiz: RoomBizIdentity
    ): List<NanoGameReports.RedPointEntry>? {

        Logger.info(TAG, "reqGameSwitchRedPoint:${entryList.joinToString(",")}")
        val response: MessageNano? = try {
            client.sendRequest(
                SvcApp.PlayCenterBubble.appid,
                buildRedPointRequest(entryList, roomType, roomBiz)
            )
        } catch (e: Throwable) {
            Logger.error(TAG, "reqGameSwitchRedPoint", e)
            null
        }
        val responseData = response as NanoGameReports.SwitchRequest?
        Logger.info(
            TAG, """reqGameSwitchRedPoint result:$response
                | ${responseData?.redPointListResponse}"""
        )
        // This is null either when the send failed or when the reply lacks a list response. In the
        // first case the uri logged below is also null.
        val listResponse = responseData?.redPointListResponse
        if (listResponse == null) {
            Logger.warn(TAG, "reqGameSwitchRedPoint getResponse null, uri:${responseData?.uri}")
            return null
        }
        val entries = listResponse.redPointEntries
        Logger.info(TAG, "reqGameSwitchRedPoint get data size: ${entries?.size}")
        // Copies the entry array into a List, and a missing array returns null rather than an
        // empty list.
        return entries?.toList()
    }

    private fun buildGameSwitchRequest(roomType: Int, roomBiz: RoomBizIdentity): MessageNano {
        //拉取游戏相关开关
        val request = EntityProto.GameSettingsRequest()
        request.appId = roomBiz.appId.appId
        // This is a fixed command value for the settings request, distinct from those used by the
        // two red point builders.
        request.uri = 9982
        request.uid = roomBiz.uidProvider.get()
        request.context = request.generateRedPointContext()
        request.roomInfo = EntityProto.RoomContext().also {
            it.roomType = roomType
        }
        return request
    }

    private fun buildRedPointRequest(
        entryList: List<Int>,
        roomType: Int,
        roomBiz: RoomBizIdentity
    ): MessageNano {
        //拉取红点数据
        val request = NanoGameReports.SwitchRequest()
        request.uri = 10029
        request.uid = roomBiz.uidProvider.get()
        request.appId = roomBiz.appId.appId
        request.context = request.generateSwitchContext()
        request.redPointRequest = NanoGameReports.RedPointListRequest().also {
            // Converting to an IntArray keeps the order and any duplicates, and an empty list
            // sends an empty array.
            it.entryIds = entryList.toIntArray()
            it.roomType = roomType
        }
        return request
    }

    private fun buildReadRedPointRequest(
        entryId: Int,
        roomType: Int,
        roomBiz: RoomBizIdentity
    ): MessageNano {
        //标记红点已读
        val request = NanoGameReports.SwitchRequest()
        // This fixed command value separates the read request from the list request, which shares
        // the SwitchRequest type but uses 10029.
        request.uri = 10031
        request.uid = roomBiz.uidProvider.get()
        request.appId = roomBiz.appId.appId
        request.context = request.generateSwitchContext()
        request.readRedPointRequest = NanoGameReports.ReadRedPointRequest().also {
            it.entryId = entryId
            it.roomType = roomType
        }
        return request
    }

    override fun watchReadPoint(): ReceiveChannel<MessageNano> {
        // This uses the same bubble app id as both red point requests.
        val appId = SvcApp.PlayCenterBubble
        Logger.info(
            TAG, """watchReadPoint 
            |appId:${appId.appid} 
            |uri:10013"""
        )
        // The returned channel is the one callers must pass back to cancelWatchRedPoint.
        return client.watchChannel(appId.appid, 10013)
    }

    override fun cancelWatchRedPoint(channel: ReceiveChannel<MessageNano>): Boolean {
        // cancelWatch takes a Channel, so the receive-only view returned by watchReadPoint is cast
        // back to it, and the client's Boolean is returned unchanged.
        return client.cancelWatch(channel as Channel<MessageNano>)
    }

    override fun initClient() {
        // This starts the shared client that every request and watch in this class goes through.
        client.startWork()
    }

    override fun deInitClient() {
        // This stops the same shared client that initClient started.
        client.stopWork()
    }


    companion object {
        private const val TAG = "GameSwitchService"
    }
}
