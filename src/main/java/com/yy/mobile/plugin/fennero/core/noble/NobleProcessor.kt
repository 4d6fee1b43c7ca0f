/*
 * Carries noble seat queries, heartbeats and VipChange notices between the channel and the
 * protobuf service layer. Outgoing messages go through sendPb to PbServiceAdapter. Incoming
 * payloads reach handleDataReceive, which branches on appid. A query from queryNobleGuests parks
 * its emitter in pendingEmitters under the message context, and the reply with that context
 * completes it. Channel join and room-type events schedule reqDataTask, which builds a heartbeat
 * from the room identity and creates or refreshes one shared HeartRunnable; heartbeat replies may
 * change its interval. Leaving the channel runs release, which drops pending emitters and
 * subscriptions and stops the heartbeat.
 */
package com.yy.mobile.plugin.fennero.core.noble

import ServiceLocator2.ServiceLocator
import app.channel.admin.ChannelTypeChangeEventArgs
import channel.ui.event.WidthHolder
import channel.JoinChannelEvent
import channel.JoinSameChannelEvent
import userinfo.UserInfoService
import channel.LeaveChannelEvent
import com.duowan.mobile.dispatcher.model.RoomType
import com.google.protobuf.nano.MessageNano
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.user.api.UserLevel
import com.yy.dreamer.h5protocolservice.adapter.PbServiceAdapter
import com.yy.dreamer.h5protocolservice.impl.PbService
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.nano.NobleVipSeat as AudioMicApi
import com.yy.mobile.nano.NobleVipSeat
import com.yy.mobile.nano.ProtoTypes
import com.yy.mobile.nano.UserModelEvent
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs
import com.yy.mobile.plugin.fennero.core.config.PbBizSystemInfo
import com.yy.mobile.plugin.fennero.core.config.RoomGameType
import com.yy.mobile.plugin.fennero.core.config.RoomIdentityProvider
import com.yy.mobile.plugin.fennero.ui.components.utils.SvcApp
import com.yy.mobile.sdkwrapper.servicespi.SdkReceiveListener
import com.yy.mobile.sdkwrapper.servicespi.SdkServices
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

@DartsRegister(dependent = NobleGuestView::class, lazyLoad = false)
class NobleProcessor : NobleGuestView, EventCompat, SdkReceiveListener {
    
    private val tag = "NobleProcessor"
    private val stringCache = mutableMapOf<Int, String>()
    /**
     * Last width received from a WidthHolder event and returned by getChannelInfoWidth; it stays 0
     * until the first such event.
     */
    private var channelInfoWidth = 0

    /**
     * key: context
     * value: 事件转换的emitter
     */
    private val pendingEmitters = ConcurrentHashMap<Long, FlowableEmitter<out MessageNano>>()
    private var currentKey = ""
    /**
     * Replaced after disposal in release, because an already disposed CompositeDisposable would
     * immediately dispose any subscription added to it later.
     */
    private var disposables = CompositeDisposable()
    /**
     * Created lazily by the first heartBeatReport. stop() does not null it, so the same instance
     * is updated and restarted in later rooms.
     */
    private var heartBeatTask: HeartRunnable? = null
    private var heartBeatInterval = 10000L
    private var eventBinder: EventBinder? = null
    
    /**
     * A single shared instance, so removeTask can cancel a pending run before it is rescheduled.
     */
    private val reqDataTask = object : YYTaskExecutor.TaskRunnable() {
        override fun run() {
            val sysCore = ServiceLocator.getCore(RoomIdentityProvider::class.java)
            val roomIdentity = sysCore.getIdentity()
            heartBeatReport(
                roomIdentity.roomBizType,
                roomIdentity.roomGameIdentity.gameType,
                roomIdentity.pbBizSystemInfo
            )
        }
    }

    init {
        onEventBind()
        PbServiceAdapter.setDataReceiveListener { appid, data ->
            handleDataReceive(appid, data)
        }
        // The SDK listener is added only when PbServiceAdapter has no registration for this appid
        // and uri. In that case VipChange payloads arrive through onDateReceive instead.
        if (!PbServiceAdapter.isRegistered(SvcApp.VipChange.appid, 4042)) {
            SdkServices.getInstance().addOnDataReceiveListener(this)
        }
    }
    
    private fun handleNoblePopupNotice(data: ByteArray) {
        val unpackPb = PbService().unpack(data)
        val resp = UserModelEvent.VipChangeNotice.parseFrom(unpackPb)
        val uri = resp.uri
        // Only this uri triggers a refresh of the logged-in user's detailed info. The result is
        // ignored and errors are only logged. The subscription is kept so that release can dispose
        // it.
        if (uri == 4042) {
            Logger.debug(tag, "onDateReceive SvcApp.VipChange.appid  uri=$uri")
            val userInfoService = DartsApi.getDartsNullable(UserInfoService::class.java)
            userInfoService?.requestUserInfo(LoginHelper.getUid(), UserLevel.Detail, false)?.subscribe({}, {
                Logger.error(tag, "requestUserInfo error", it)
            })?.apply {
                disposables.add(this)
            }
        }
    }
    
    private fun getBasePlatForm(pbBizSystemInfo: PbBizSystemInfo): ProtoTypes.InfoBlock = pbBizSystemInfo.get()
    /**
     * 处理接收数据
     */
    private fun handleDataReceive(appid: Int, data: ByteArray) {
        // Any unpack or parse failure is caught and logged here and is not passed on to the caller
        // of the listener.
        try {
            if (appid == SvcApp.VipSeat.appid) {
                Logger.debug(tag, "handleDataReceive appid=$appid")
                val unpackPb = PbService().unpack(data)
                val seatRsp = NobleVipSeat.VipSeatMessage.parseFrom(unpackPb)
                val uri = seatRsp.uri
                val context = seatRsp.context
                Logger.debug(tag, "onDateReceive uri=$uri  context=$context")
                // Only uri 24314 is handled. A reply whose context has no stored emitter is
                // dropped silently.
                when (uri.toInt()) {
                    24314 -> {
                        run {
                            val pendingResp = seatRsp.queryVipSeatRsp
                            @Suppress("UNCHECKED_CAST")
                            val observableEmitter = pendingEmitters[context] as? FlowableEmitter<MessageNano>
                            observableEmitter?.let { emitter ->
                                emitter.onNext(pendingResp)
                                emitter.onComplete()
                                // Removing the entry after completion stops the map from growing,
                                // and a duplicate reply with the same context finds nothing.
                                pendingEmitters.remove(context)
                            }
                        }
                    }
                }
            } else if (appid == SvcApp.VipChange.appid) {
                Logger.debug(tag, "handleDataReceive appid=$appid")
                handleNoblePopupNotice(data)
            } else if (appid == SvcApp.VipHeatBeat.appid) {
                Logger.debug(tag, "handleDataReceive appid=$appid")
                val unpackPb = PbService().unpack(data)
                val seatRsp = AudioMicApi.HeartbeatMessage.parseFrom(unpackPb)
                val uri = seatRsp.uri
                Logger.debug(tag, "onDateReceive uri=$uri")
                when (uri) {
                    4445 -> {
                        Logger.debug(tag, "heartbeatInterval =" + seatRsp.heartbeatRsp?.getHeartbeatInterval())
                        // This return leaves the whole method when the reply has no interval. For
                        // example, a reply of 5000 while the field holds 10000 updates both the
                        // field and the running task; a reply of 10000 changes nothing.
                        val heartbeatInterval = seatRsp.heartbeatRsp?.getHeartbeatInterval() ?: return
                        if (heartBeatInterval != heartbeatInterval) {
                            heartBeatInterval = heartbeatInterval
                            heartBeatTask?.updateInterval(heartbeatInterval)
                        }
                    }
                    else -> {}
                }
            }
        } catch (e: Exception) {
            Logger.error(tag, "onDateReceive error", e)
        }
    }

    private fun heartBeatReport(
        roomBizType: RoomType,
        roomGameType: RoomGameType,
        pbBizSystemInfo: PbBizSystemInfo
    ) {
        if (PlatformUtil.getMaskType() == MaskType.YY && roomBizType != RoomType.ROOM_LOVE) {
            // 如果是手Y，非交友房无需发心跳包。
            Logger.info(tag, "手Y非交友房无需发心跳")
            // The task reference is kept, so a later qualifying room reuses and restarts the same
            // runnable.
            heartBeatTask?.stop()
            return
        }

        val msg = AudioMicApi.HeartbeatMessage().apply {
            uri = 4444
            val msgGameInfo = AudioMicApi.GameInfo()
            msgGameInfo.setGameType(roomGameType.gameType)
            msgGameInfo.setSubGameType(roomGameType.gameSubType)
            this.gameInfo = msgGameInfo
            this.baseInfo = getBasePlatForm(pbBizSystemInfo)
            // The seq is the send time plus 4444. For a heartbeat, sendPb uses this seq as the
            // context.
            this.setSeq(System.currentTimeMillis() + uri)
        }
        // The first call builds the runnable with the current interval and a send callback. Later
        // calls only swap in the new message. Either path then starts sending immediately.
        heartBeatTask?.also {
            it.updateMsg(msg)
        } ?: run {
            Logger.debug(tag, "init heartbeat $heartBeatInterval")
            heartBeatTask = HeartRunnable(heartBeatInterval, msg, { appid, uri, messageNano, emitter, seq ->
                if (messageNano is AudioMicApi.HeartbeatMessage) {
                    messageNano.gameInfo?.also {
                        // The role is filled in at each send and not when the message is built, so
                        // a provider change reaches the next heartbeat. Without a provider the
                        // role is 4.
                        it.setRole(FtsUserHeartbeatRoleProviderManager.getProvider()?.providerRole() ?: 4)
                        Logger.debug(tag, "heartbeatrole:" + it.getRole())
                    }
                }
                sendPb(appid, uri, messageNano, emitter, seq)
            })
        }
        heartBeatTask?.startImmediately()
    }

    private fun queryVipSeat(flowableEmitter: FlowableEmitter<NobleVipSeat.QueryVipSeatRsp>,  pbBizSystemInfo: PbBizSystemInfo) {
        val req = NobleVipSeat.VipSeatMessage().apply {
            Logger.info(tag, "[新版贵宾席]")
            uri = 24313
            this.queryVipSeatReq = NobleVipSeat.QueryVipSeatReq()
            this.baseInfo = getBasePlatForm(pbBizSystemInfo)
            // With uri 24313, sending at time T gives context T + 24313, raised past the previous
            // context when needed. The reply is matched by this context.
            this.context = nextContext(System.currentTimeMillis() + uri)
        }
        sendPb(SvcApp.VipSeat.appid, req.uri, req, flowableEmitter, req.context)
    }

    /**
     * Last context handed out. It is read and written only inside the synchronized nextContext.
     */
    private var lastContext = 0L

    @Synchronized
    private fun nextContext(base: Long): Long {
        // Keeps contexts strictly increasing. With lastContext 1000 and base 900 the result is
        // 1001; with base 2000 it is 2000. Two queries made in the same millisecond therefore
        // never share a pendingEmitters key.
        lastContext = maxOf(lastContext + 1, base)
        return lastContext
    }

    /**
     * 房间类型改变,重新请求数据
     *
     * @param[immediately] 是否立即执行
     */
    private fun reqDataOnRoomTypeChange(immediately: Boolean = false) {
        Logger.debug(tag, "reqDataOnRoomTypeChange")
        // Cancelling the pending run before scheduling a new one means several events within 600
        // collapse into a single run. A join passes 0 and runs at once.
        YYTaskExecutor.removeTask(reqDataTask)
        YYTaskExecutor.executeTask(reqDataTask, if (immediately) 0L else 600L)
    }

    private fun <T> safeClearList(list: MutableList<T>) {
        try {
            list.clear()
        } catch (e: Exception) {
            Logger.warn(tag, "safeClearList e=" + e.message)
        }
    }

    /**
     * The emitter is stored before the send, so a fast reply can already find it by its context.
     */
    private fun sendPb(appid: Int, uri: Int, messageNano: MessageNano, emitter: FlowableEmitter<out MessageNano>?, context: Long) {
        emitter?.also {
            Logger.debug(tag, "put context=$context")
            pendingEmitters[context] = it
        }
        if (messageNano is AudioMicApi.HeartbeatMessage) {
            messageNano.gameInfo.also {
                Logger.debug(
                    tag,
                    "messageNano role=${it?.getRole()} gameType=${it?.getGameType()} subGameType=${it?.getSubGameType()}"
                )
            }
        }
        PbServiceAdapter.send(appid, uri, messageNano)
    }

    /** 释放相关资源  */
    private fun release() {
        Logger.info(tag, "release")
        YYTaskExecutor.removeTask(reqDataTask)
        stringCache.clear()
        pendingEmitters.clear()
        currentKey = ""
        RxUtils.dispose(disposables)
        disposables = CompositeDisposable()
        heartBeatTask?.stop()
    }

    @BusEvent(scheduler = 4)
    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.info(tag, "leaveCurrentChannel")
        release()
    }
    
    @BusEvent(scheduler = 4)
    fun onChannelInfoWidthEvent(args: WidthHolder) {
        Logger.info(tag, "onChannelInfoWidthEvent width: ${args.width}")
        channelInfoWidth = args.width
    }

    @BusEvent(scheduler = 4)
    fun onChannelTypeChangeEvent(args: ChannelTypeChangeEventArgs) {
        Logger.info(tag, "onChannelTypeChangeEvent")
        reqDataOnRoomTypeChange()
    }

    @BusEvent(scheduler = 4)
    fun onJoinChannelSuccess(args: JoinChannelEvent) {
        Logger.info(tag, "onJoinChannelSuccess")
        reqDataOnRoomTypeChange(true)
    }

    @BusEvent(scheduler = 4)
    fun onJoinSameChannel(args: JoinSameChannelEvent) {
        Logger.info(tag, "onJoinSameChannel info = ${args.info}")
        reqDataOnRoomTypeChange()
    }

    @BusEvent(scheduler = 4)
    fun onRoomTagGroupTypeChange(args: RoomTagGroupTypeChangeEventArgs) {
        Logger.info(
            tag,
            "onRoomTagGroupTypeChangeEventArgs " +
            "currentPluginType=${args.curType}, " +
            "oldPluginType=${args.oldType}"
        )
        reqDataOnRoomTypeChange()
    }

    override fun getChannelInfoWidth() = channelInfoWidth

    /**
     * Resends at once so that the callback picks up the new role. This does nothing before the
     * first heartbeatReport has created the task.
     */
    override fun notifyRoleChange() {
        heartBeatTask?.startImmediately()
    }

    override fun onChannelState(state: Int) {}

    /**
     * Only VipChange payloads are handled here, and data is expected to be non-null. Other appids
     * arrive through PbServiceAdapter's listener.
     */
    override fun onDateReceive(appId: Int, data: ByteArray?, traceId: ByteArray?) {
        if(appId == SvcApp.VipChange.appid) {
            Logger.debug(tag, "onDateReceive appId:$appId traceId:" + traceId?.toString(Charsets.UTF_8))
            handleNoblePopupNotice(data!!)
        }
    }

    /**
     * The binder is created once and reused on later binds.
     */
    override fun onEventBind() {
        if (null == eventBinder) {
            eventBinder = NobleEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    override fun onServiceApIp(accessIp: String?) {}


    override fun queryNobleGuests(): Flowable<NobleVipSeat.QueryVipSeatRsp> {
        Logger.info(tag, "queryNobleGuests")
        // The Flowable is cold: each subscription sends a fresh query with a new context. It emits
        // one response, then completes when the matching reply arrives. Because of subscribeOn,
        // the send runs on the io scheduler.
        return  Flowable.create<NobleVipSeat.QueryVipSeatRsp>({ flowableEmitter ->
            val sysCore = ServiceLocator.getCore(RoomIdentityProvider::class.java)
            queryVipSeat(flowableEmitter, sysCore.getIdentity().pbBizSystemInfo)
        }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io())
    }

}
