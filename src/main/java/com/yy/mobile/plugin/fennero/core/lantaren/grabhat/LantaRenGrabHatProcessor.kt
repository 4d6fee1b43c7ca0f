/*
 * Tracks the grab-hat game for the current channel: whether it is open, and the latest game info.
 * It answers queries against both. Every incoming packet goes through handleDataReceive, which
 * reacts to three uris: a 3431 push stores the info, a 3433 reply completes a waiting query, and a
 * 3436 broadcast sets the open state. A query sends a 3432 packet tagged with a context key and
 * parks its emitter in pendingEmitters until a 3433 reply arrives with the same key. Leaving the
 * channel calls release, which drops pending queries, marks the game closed and disposes
 * subscriptions.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.grabhat

import ServiceLocator2.ServiceLocator

import app.room.event2.GrabHatSeatListUpdateArgs

import com.google.protobuf.nano.MessageNano
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.dreamer.h5protocolservice.adapter.PbServiceAdapter
import com.yy.dreamer.h5protocolservice.impl.PbService
import com.yy.mobile.EventBus
import com.yy.mobile.nano.GrabHatProto as CommonAuthUnicastEventArgs
import com.yy.mobile.nano.ProtoTypes
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.config.PbBizSystemInfo
import com.yy.mobile.plugin.fennero.core.config.RoomBizIdentity
import com.yy.mobile.plugin.fennero.core.config.RoomIdentityProvider
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.room.FenneRoRoomCore
import com.yy.mobile.plugin.fennero.ui.components.utils.SvcApp
import com.yy.mobile.sdkwrapper.servicespi.SdkReceiveListener
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager

import channel.LeaveChannelEvent

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.disposables.Disposable

@DartsRegister(dependent = GrabHatGameProvider::class, lazyLoad = false)
class LantaRenGrabHatProcessor : GrabHatGameProvider, EventCompat, SdkReceiveListener {
    private val tag = "LantaRenGrabHatProcessor"
    /**
     * Created once, on the first onEventBind call, and reused afterwards.
     */
    private var eventBinder: EventBinder? = null
    /**
     * Changed only through setGrabHatState.
     */
    private var grabHatOpen = false

    /**
     * Null until the first 3431 push or query reply. After that it holds whichever of the two
     * arrived last.
     */
    private var hatGameInfo: CommonAuthUnicastEventArgs.HatGameInfo? = null

    /**
     * Keyed by request context. An entry leaves only when a 3433 reply with that context arrives,
     * or when release runs.
     */
    private val pendingEmitters =
        mutableMapOf<Long, EmitterObj>()

    /**
     * The last key handed out by nextContext, so keys handed out by this instance strictly
     * increase.
     */
    private var lastContext = 0L

    /**
     * Binds bus events first, then registers the receive listener, so packets arriving right after
     * construction are handled.
     */
    init {
        Logger.info(tag, "init")
        onEventBind()
        PbServiceAdapter.registerReceiveListener { appid, data ->
            handleDataReceive(appid, data)
        }
    }

    @Deprecated("帽子不需要公屏了")
    private fun appendOpenGrabHatGameOpenMessage(content: String) {
        val message = ChannelMessage()
        message.type = 129
        message.text = content
        CoreApiManager.getInstance().getApi(IChannelChatApi::class.java).addChannelMessage(message)
    }

    /**
     * Packets for other app ids are ignored. A null data, a failed unpack or a failed parse
     * throws, and the exception is logged and swallowed here.
     */
    @Suppress("UNCHECKED_CAST")
    private fun handleDataReceive(appid: Int, data: ByteArray?) {
        try {
            if (appid == SvcApp.GrabHat.appid) {
                val grabHatPackect =
                    CommonAuthUnicastEventArgs.GrabHatPacket.parseFrom(PbService().unpack(data!!))

                val uri = grabHatPackect.uri
                val ctx = grabHatPackect.context
                Logger.info(tag, "onDateReceive uri=$uri  context=$ctx")
                when (uri) {
                    // The open state is captured before the update. The seat list event is posted
                    // when the game was open before or is open now. So a close is announced too:
                    // open before and status 0 now still posts, with an empty HatGameInfo standing
                    // in for a null one.
                    3431 -> {
                        val current = grabHatOpen
                        val hatGameInfo = grabHatPackect.holder.gameInfo
                        this.hatGameInfo = hatGameInfo
                        val open = hatGameInfo != null && hatGameInfo.status != 0
                        setGrabHatState(open)
                        if (current || grabHatOpen) {
                            EventBus.getDefault().post(GrabHatSeatListUpdateArgs(hatGameInfo ?: CommonAuthUnicastEventArgs.HatGameInfo()))
                        }
                    }

                    // A reply with no matching key is dropped. A matched emitter receives one
                    // item, then completes, and its entry is removed, so a duplicate reply is
                    // ignored.
                    3433 -> {
                        val result = grabHatPackect.gameResult
                        val emitterObj = pendingEmitters[ctx]
                        if (emitterObj != null) {
                            val emitter = emitterObj.getEmitter() as? FlowableEmitter<Any>
                            emitter?.onNext(result)
                            emitter?.onComplete()
                            pendingEmitters.remove(ctx)
                        }
                    }

                    3436 -> {
                        val hatGameStatus = grabHatPackect.statusBroadcast
                        handleHatGameStatusBroadcast(hatGameStatus.status)
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            Logger.error(tag, "onDateReceive error", e)
        }
    }

    /**
     * 处理抓帽游戏状态广播
     */
    private fun handleHatGameStatusBroadcast(status: Int) {
        Logger.info(tag, "handleHatGameStatusBroadcast status:$status")
        if (1 == status) {
            setGrabHatState(true)
        } else {
            setGrabHatState(false)
        }
        if (!grabHatOpen) {
            EventBus.getDefault().post(GrabHatSeatListUpdateArgs(CommonAuthUnicastEventArgs.HatGameInfo()))
        }
    }

    /**
     * When there is no room core, subSid is sent as 0.
     */
    private fun queryGrabHatGameInfo(
        eimiter: FlowableEmitter<out CommonAuthUnicastEventArgs.GrabHatGameResult>, pbBizSystemInfo: PbBizSystemInfo
    ) {
        val grabHat = CommonAuthUnicastEventArgs.GrabHatPacket()
        grabHat.uri = 3432
        val roomCore = FenneRoRoomCore.getSharedInstance()
        val subSid = roomCore?.getCurrentSubSid() ?: 0L
        grabHat.subSid = subSid
        grabHat.baseInfo = getBasePlatform(pbBizSystemInfo)
        grabHat.ext = CommonAuthUnicastEventArgs.GrabHatExt()
        // The key is the send time in milliseconds plus the uri, for example 1000 + 3432 = 4432,
        // raised past the previous key when needed. The reply is matched by this key.
        grabHat.context = nextContext(System.currentTimeMillis() + grabHat.uri)
        Logger.info(tag, "queryGrabHatGameInfo subchannel=$subSid")
        sendPb(SvcApp.GrabHat.appid, grabHat.uri, grabHat, eimiter, grabHat.context)
    }

    /**
     * Synchronized so concurrent queries cannot get the same key. For example, if the last key was
     * 4432 and the base is again 4432, the result is 4433.
     */
    @Synchronized
    private fun nextContext(base: Long): Long {
        lastContext = maxOf(lastContext + 1, base)
        return lastContext
    }

    private fun getBasePlatform(pbBizSystemInfo: PbBizSystemInfo): ProtoTypes.InfoBlock {
        return pbBizSystemInfo.get()
    }


    private fun getRoomBizIdentity(): RoomBizIdentity {
        // Throws if no RoomIdentityProvider is registered.
        return ServiceLocator.getCore(RoomIdentityProvider::class.java)!!.getIdentity()
    }


    /**
     * Nothing is sent until subscription. Each subscriber sends its own request with its own key.
     * With DROP, the reply is discarded if downstream has not requested an item.
     */
    private fun queryHatGameInfo(): Flowable<CommonAuthUnicastEventArgs.GrabHatGameResult> {
        Logger.info(tag, "queryHatGameInfo call")
        return Flowable.create({ emiter: FlowableEmitter<CommonAuthUnicastEventArgs.GrabHatGameResult> ->
            queryGrabHatGameInfo(
                emiter,
                this.getRoomBizIdentity().component5()
            )
        }, BackpressureStrategy.DROP)

    }

    /**
     * Updates the open state and the stored info as a side effect of map, on the thread that emits
     * the reply. Unlike a 3431 push, it posts no seat list event.
     */
    override fun queryGrabHatGameInfo(): Flowable<CommonAuthUnicastEventArgs.HatGameInfo> {
        Logger.info(tag, "queryGrabHatGameInfo call")
        return queryHatGameInfo().map {
            setGrabHatState(it.gameInfo.status != 0)
            hatGameInfo = it.gameInfo
            return@map it.gameInfo
        }
    }

    override fun getHatGameInfo(): CommonAuthUnicastEventArgs.HatGameInfo? {
        return hatGameInfo
    }

    override fun isOpenGrabHatGame(): Boolean {
        Logger.info(tag, "isOpenGrabHatGame:$grabHatOpen")
        return grabHatOpen
    }

    override fun onChannelState(state: Int) {

    }

    /**
     * The emitter is stored before the request goes out, so even an immediate reply finds it. A
     * null emitter makes the request fire-and-forget.
     */
    private fun sendPb(appid: Int, uri: Int, messageNano: MessageNano, emiter: FlowableEmitter<out MessageNano>?, context: Long) {
        if (emiter != null) {
            Logger.info(tag, "put context=$context")
            pendingEmitters.put(context, EmitterObj(emiter))
        }
        PbServiceAdapter.sendRequest(appid, uri, messageNano)
    }

    /**
     * traceId is turned into a string only for the log. Data then takes the same path as the
     * PbServiceAdapter listener registered in init.
     */
    override fun onDateReceive(appid: Int, data: ByteArray?, traceId: ByteArray?) {
        Logger.debug(tag, "onDateReceive appId:" + appid + " traceId:" + traceId?.let { String(
            it
        ) })
        handleDataReceive(appid, data)
    }

    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder =
                com.yy.mobile.plugin.fennero.core.lantaren.grabhat.LantaRenGrabHatEventProxy()
        }
        // Binds on every call, including the first one, made from init.
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    override fun onServiceApIp(ip: String?) {

    }

    class EmitterObj(private val emitter: FlowableEmitter<out MessageNano>) {

        fun getEmitter(): FlowableEmitter<out MessageNano> {
            return emitter
        }
    }

    /**
     * Logs only when the state actually changes.
     */
    private fun setGrabHatState(state: Boolean) {
        if (grabHatOpen != state) {
            grabHatOpen = state
            Logger.info(tag, "setGrabHatState:$grabHatOpen")
        }
    }

    /**
     * Clearing pendingEmitters means replies arriving after this are ignored.
     */
    private fun release() {
        Logger.info(tag, "release")
        pendingEmitters.clear()
        setGrabHatState(false)
        disposables.forEach {
            it.dispose()
        }
        disposables.clear()
    }

    /**
     * Runs release each time the current channel is left.
     */
    @BusEvent(scheduler = 2)
    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.info(tag, "leaveCurrentChannel")
        release()
    }

    /**
     * Property initializers and init blocks run in declaration order. This list is therefore
     * assigned only after init has finished, so code reached from init must not touch it.
     */
    private val disposables = mutableListOf<Disposable>()

}
