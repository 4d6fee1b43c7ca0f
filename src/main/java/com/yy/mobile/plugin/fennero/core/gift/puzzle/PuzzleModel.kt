/*
 * Sends puzzle prop gift and prop title requests to the Puzzle service, and routes that service's
 * replies and broadcasts, plus Billboard contribution updates, back to callers or the EventBus.
 * Each request method creates an emitter wrapper in requestCache keyed by the caller's context as
 * a string, builds an FtsPuzzleMsg and passes it to send with a request uri. Replies reach
 * onDateReceive, which hands them to handleDataReceive. That method dispatches on appId and then
 * on uri, finds the wrapper by the same context string and completes its Single. Broadcasts go to
 * the EventBus as holder or value objects.
 */
package com.yy.mobile.plugin.fennero.core.gift.puzzle

import channelmanager.ChannelManagerService
import channel.JoinChannelEvent
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.dreamer.h5protocolservice.adapter.PbServiceAdapter
import com.yy.dreamer.h5protocolservice.impl.PbService
import com.yy.mobile.EventBus
import com.yy.mobile.nano.MultiKickOffEvent
import com.yy.mobile.nano.NanoMessages
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.utils.SvcApp
import com.yy.mobile.sdkwrapper.servicespi.SdkReceiveListener
import com.yy.mobile.sdkwrapper.servicespi.SdkServices
import com.yy.mobile.sdkwrapper.valrelin.utils.AppContext
import com.yy.mobile.util.log.Logger
import contribution.Last7DaySidSsidValue
import app.channel.ids.SidSsidValue
import app.emitter.SingleEmitterManager
import io.reactivex.Single
import ServiceLocator2.ServiceLocator
import tv.athena.gift.core.giftapi.requestparam.SendGiftParamV2
import user.ChannelInfoProvider

/**
 * 拼图礼物
 */
@DartsRegister(
    dependent = PuzzlePropsApi::class,
    lazyLoad = false)
/**
 * Registered through DartsRegister as the PuzzlePropsApi implementation with lazyLoad false, and
 * it wires all its listeners from init.
 */
class PuzzleModel : PuzzlePropsApi, EventCompat, SdkReceiveListener {
    private val logTag = "PuzzleModel"
    /**
     * Created on the first onEventBind call and reused on later binds.
     */
    private var eventBinder: EventBinder? = null
    /**
     * Shared between the request methods, which add wrappers keyed by context.toString(), and the
     * response handlers, which look them up by the same key, so concurrent requests need distinct
     * context values.
     */
    private val requestCache = SingleEmitterManager()

    init {
        // Binding first means the JoinChannelEvent handler is active before appids are registered
        // below.
        onEventBind()

        // 不处理此通道的数据
        PbServiceAdapter.setDataListener() { _, _ -> }

        // After this call, incoming SDK data arrives through onDateReceive.
        SdkServices.getInstance().addOnDataReceiveListener(this)

        registerAppid()
    }

    /**
     * Null data is logged and dropped; any appId other than Puzzle or Billboard is ignored, as are
     * unlisted uris.
     */
    private fun handleDataReceive(appId: Int, data: ByteArray?) {
        if (data == null) {
            Logger.error(logTag, "rawData is empty")
            return
        }

        if (appId == SvcApp.Puzzle.appid) {
            // The raw bytes are unpacked by PbService before protobuf parsing, and the uri inside
            // the message picks the handler.
            val pbMsg = MultiKickOffEvent.FtsPuzzleMsg.parseFrom(PbService().unpack(data))
            val uri = pbMsg.uri
            Logger.info(logTag, "-> onReceive uri:$uri")
            when (uri) {
                // 24501 answers a 24500 send request, 24503 answers a 24502 title request, and
                // 24504 is the out-broadcast.
                24501 -> {
                    // Returning here leaves the wrapper uncompleted, so in ROOM_LOVE rooms
                    // sendPuzzleProps callers get no result through this path.
                    if (needIntercept()) {
                        return
                    }
                    onConsumePropsItemResp(pbMsg)
                }
                24503 -> {
                    onProcessItemTitle(pbMsg)
                }
                24504 -> {
                    if (needIntercept()) {
                        return
                    }
                    onPeachBlossomOutBroadcast(pbMsg)
                }
                else -> {}
            }
        } else if (appId == SvcApp.Billboard.appid) {
            // Billboard updates use their own message type, where uri 1048 is the room
            // contribution and 1055 is the last-7-day contribution.
            val pbMsg = NanoMessages.BillboardUpdate.parseFrom(PbService().unpack(data))
            val uri = pbMsg.uri
            Logger.info(logTag, "-> onReceive FtsBillborad uri:${uri}")
            when (uri) {
                1048 -> onRoomContributionBroadcast(pbMsg)
                1055 -> onRoomLast7DayContributionBroadcast(pbMsg)
            }
        }
    }

    /**
     * True only when the ITemplateManager service is found and its roomType is ROOM_LOVE; a
     * missing service makes the safe call yield null, which gives false.
     */
    private fun needIntercept(): Boolean {
        val templateManager = ServiceLocator.getService(ITemplateManager::class.java)
        if (templateManager?.roomType == RoomType.ROOM_LOVE) {
            return true
        }
        return false
    }

    private fun onConsumePropsItemResp(pbMsg: MultiKickOffEvent.FtsPuzzleMsg) {
        val pbCtx = pbMsg.context
        val pbRsp = pbMsg.sendResponse

        // A missing sendResponse or result falls back to code -1 and an empty errMsg and riskData,
        // so the caller still gets a response object.
        val code = pbRsp?.result?.code ?: -1
        val errMsg = pbRsp?.result?.errMsg ?: ""
        val riskData = pbRsp?.riskData ?: ""

        Logger.info(logTag, "[PuzzleGift] resp= code:${code}, errMsg:${errMsg},  riskData:${riskData}, context:${pbCtx}")

        // A context of 123 is looked up as "123"; if no wrapper is stored under that key, the safe
        // calls make this a no-op.
        requestCache.getSingleEmitterWrapper<SendPuzzlePropsResponse>(pbCtx.toString())?.emitter?.onSuccess(SendPuzzlePropsResponse(code, errMsg, riskData))
    }

    /**
     * 桃花盛开，礼物外放广播
     */
    private fun onPeachBlossomOutBroadcast(msg: MultiKickOffEvent.FtsPuzzleMsg) {
        val pbOutBroadcast = msg.outBroadcast
        Logger.info(
            logTag,
            "OutBroadcast propId:${pbOutBroadcast.propId}, sender:${pbOutBroadcast.sender}, count:${pbOutBroadcast.count}"
        )

        // Mini-game rooms log and skip the post, so no PeachOutBroadcastHolder event is raised
        // there.
        if (ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).isMiniGameRoom()) {
            Logger.info(logTag, "小游戏房不出现随机礼物特效")
            return
        }

        EventBus.getInstance().post(PeachOutBroadcastHolder(pbOutBroadcast))
    }

    /**
     * 桃花盛开，中奖广播
     */
    private fun onPeachBlossomWinBroadcast(msg: MultiKickOffEvent.FtsPuzzleMsg) {
        val pbWinBroadcast = msg.winBroadcast
        Logger.info(logTag,
            "WinBroadcast, ${pbWinBroadcast.winnerUid}, ${pbWinBroadcast.winnerNick}, ${pbWinBroadcast.propId}, ${pbWinBroadcast.count}")
        EventBus.getInstance().post(PeachWinBroadcastHolder(pbWinBroadcast))
    }

    private fun onProcessItemTitle(msg: MultiKickOffEvent.FtsPuzzleMsg) {
        val pbCtx = msg.context
        val pbRsp = msg.titleResponse
        val code = pbRsp?.result?.code ?: -1
        val errMsg = pbRsp?.result?.errMsg ?: ""

        Logger.info(logTag, "onProcessItemTitle called code：${code} , errMsg:${errMsg}, rsp:${msg.titleResponse}")

        // Emits msg.titleResponse as received, so the caller sees the raw TitleResponse rather
        // than the code and errMsg defaults computed above.
        requestCache.getSingleEmitterWrapper<MultiKickOffEvent.TitleResponse>(pbCtx.toString())?.emitter?.onSuccess(msg.titleResponse)
    }

    private fun onRoomContributionBroadcast(ack: NanoMessages.BillboardUpdate) {
        val roomContribution = ack.roomContribution
        // Runs only when the update carries a roomContribution; firstSample, secondSample and
        // offset map in that order to the sid, ssid and value of SidSsidValue.
        roomContribution?.run {
            Logger.infoFormat(
                logTag,
                "onRoomContributionBroadcast sid：%d, ssid: %d ,value: %d ",
                firstSample,
                secondSample,
                offset)

            EventBus.getInstance().post(SidSsidValue(firstSample, secondSample, offset))
            // The report is sent only for room contribution updates, not for the last-7-day
            // variant.
            WellatoReporter.reportEvent("0007")
        }
    }

    private fun onRoomLast7DayContributionBroadcast(ack: NanoMessages.BillboardUpdate) {
        val roomLast7DayContribution = ack.roomLast7DayContribution
        // Skipped when roomLast7DayContribution is absent; firstCount, secondCount and offset
        // become Last7DaySidSsidValue.
        roomLast7DayContribution?.run {
            Logger.infoFormat(
                logTag,
                "onRoomLast7DayContributionBroadcast sid：%d, ssid: %d ,value: %d ",
                firstCount,
                secondCount,
                offset)
            EventBus.getInstance().post(Last7DaySidSsidValue(firstCount, secondCount, offset))
        }
    }

    /**
     * 发送请求
     */
    private fun send(uri: Int, msg: MultiKickOffEvent.FtsPuzzleMsg) {
        // Mutates the caller's msg in place, adding the common header fields (type 1, uri,
        // platform info and current subSid) before the message goes out on the Puzzle appid.
        val pbPlatformInfo = ServiceLocator.getService<ChannelManagerService>(ChannelManagerService::class.java)
            .getPbPlatformInfo()
        Logger.debug(logTag, "send pbPlatformInfo " + pbPlatformInfo.id + "   " + pbPlatformInfo.name)
        msg.type = 1
        msg.uri = uri
        msg.platformInfo = pbPlatformInfo
        msg.subSid = ServiceLocator.getService<ChannelInfoProvider>(ChannelInfoProvider::class.java).currentSubSid
        PbServiceAdapter.send(SvcApp.Puzzle.appid, uri, msg)
    }

    /**
     * Registers the appids again after every successful channel join.
     */
    @BusEvent(scheduler = 4)
    fun onJoinChannelSuccess(args: JoinChannelEvent) {
        Logger.info(logTag, "onJoinChannelSuccess")
        registerAppid()
    }

    fun registerAppid() {
        AppContext.registerAppIds(intArrayOf(SvcApp.Puzzle.appid)) // 拼图消息
        // Along with the Billboard appid, this passes 1048, the same value handleDataReceive
        // treats as the room contribution uri.
        AppContext.registerAppIds(intArrayOf(SvcApp.Billboard.appid, 1048)) // 监听排行榜消息
    }

    override fun onChannelState(state: Int) {
    }

    override fun onDateReceive(appId: Int, data: ByteArray?, traceId: ByteArray?) {
        // traceId is decoded as UTF-8 only for the log line; only appId and data are passed on.
        Logger.debug(logTag, "onDateReceive appId:${appId} traceId:${traceId?.toString(Charsets.UTF_8)}")
        handleDataReceive(appId, data)
    }

    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = PuzzleModelEventProxy()
        }
        // eventBinder cannot be null here, because it was assigned just above when missing.
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    override fun onServiceApIp(ip: String?) {
        Logger.info(logTag, "onServiceApIp $ip")
    }

    /**
     * Creates the wrapper before the Single so a 24503 reply carrying this context can complete
     * it; the request goes out as uri 24502.
     */
    override fun requestPropsItemTitle(context: Long, propId: Int): Single<MultiKickOffEvent.TitleResponse> {
        val wrapper = requestCache.createSignleEmitterWrapper<MultiKickOffEvent.TitleResponse>(context.toString())
        Logger.info(logTag, "requestPropsItemTitle request context: $context, propId:$propId")
        // A propId of zero or less only logs a warning; the request is still sent.
        if (propId <= 0) {
            Logger.warn(logTag, "requestPropsItemTitle request propId <= 0")
        }

        return requestCache.createSingle(wrapper) {
            val req = MultiKickOffEvent.TitleRequest()
            req.propId = propId

            val msg = MultiKickOffEvent.FtsPuzzleMsg()
            msg.titleRequest = req
            msg.context = context

            send(24502, msg)
        }
    }

    /**
     * Multi-target send with multiFlag 1, which sets no targetUid or targetNick; the receivers are
     * mapped inside the createSingle block, and the reply arrives as uri 24501.
     */
    override fun sendMultiPuzzleProps(
        context: Long,
        propId: Int,
        propCount: Int,
        settlementUid: Long,
        senderNick: String?,
        clientExpand: String?,
        receivers: List<SendGiftParamV2.TargetUser>,
        micCompere: Long
    ): Single<SendPuzzlePropsResponse> {
        val wrapper = requestCache.createSignleEmitterWrapper<SendPuzzlePropsResponse>(context.toString())
        return requestCache.createSingle(wrapper) {
            // step1，构建请求
            val req = MultiKickOffEvent.SendPropsRequest()
            req.propId = propId
            req.propCount = propCount
            req.settlementUid = settlementUid
            req.senderNick = senderNick
            req.clientExpand = clientExpand
            req.micCompere = micCompere

            // 目标用户信息
            val pbReceivers = receivers.map { target ->
                MultiKickOffEvent.ReceiverInfo().apply {
                    uid = target.uid
                    displayName = target.displayName
                    yyNum = target.nickName
                    nickName = target.nickName
                }
            }.toTypedArray()

            req.receivers = pbReceivers
            req.multiFlag = 1

            // req.receivers is an array, so this log shows the array object rather than the
            // individual receivers.
            Logger.info(logTag, "sendMultiPuzzleProps: context:$context, propId:$propId, count:$propCount, recvUid:$settlementUid,sendNick:$senderNick,targetUid:${req.receivers}")

            // step2，构建FtsPuzzleMsg
            val msg = MultiKickOffEvent.FtsPuzzleMsg()
            msg.sendRequest = req
            msg.context = context

            send(24500, msg)
        }
    }

    /**
     * Single-target send that sets targetUid and targetNick and leaves multiFlag unset; unlike the
     * multi variant, receivers are mapped right away when the method is called.
     */
    override fun sendPuzzleProps(
        context: Long,
        propId: Int,
        propCount: Int,
        settlementUid: Long,
        senderNick: String?,
        targetUid: Long,
        targetNick: String?,
        clientExpand: String?,
        receivers: List<SendGiftParamV2.TargetUser>,
        micCompere: Long
    ): Single<SendPuzzlePropsResponse> {
        val wrapper = requestCache.createSignleEmitterWrapper<SendPuzzlePropsResponse>(context.toString())

        // 目标用户信息
        val pbReceivers = receivers.map { target ->
            MultiKickOffEvent.ReceiverInfo().apply {
                uid = target.uid
                displayName = target.displayName
                yyNum = target.nickName
                nickName = target.nickName
            }
        }

        return requestCache.createSingle(wrapper) {
            // step1，构建请求
            val req = MultiKickOffEvent.SendPropsRequest()
            req.propId = propId
            req.propCount = propCount
            req.settlementUid = settlementUid
            req.senderNick = senderNick
            req.targetUid = targetUid
            req.targetNick = targetNick
            req.clientExpand = clientExpand
            req.micCompere = micCompere

            req.receivers = pbReceivers.toTypedArray()

            Logger.info(logTag, "sendPuzzleProps: context:$context, propId:$propId, count:$propCount, recvUid:$settlementUid,sendNick:$senderNick,targetUid:$targetUid")

            // step2，构建FtsPuzzleMsg
            val msg = MultiKickOffEvent.FtsPuzzleMsg()
            msg.sendRequest = req
            msg.context = context

            // Uses the same uri 24500 as the multi send; the reply is matched back only by
            // context.
            send(24500, msg)
        }
    }

}
