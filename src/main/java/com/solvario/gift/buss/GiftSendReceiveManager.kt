/*
 * Routes gift sending and receiving through two interceptor chains that live for the whole
 * process, and feeds bus events into the receive chain. init binds the bus events and fills the
 * chains, and unInit reverses that. The single-gift and multi-gift broadcast handlers keep only
 * voice-room broadcasts for the current channel. Combo-finish and prop-screen events are forwarded
 * without filtering. The join, leave and room-info handlers start and stop the room's gift
 * services by room type, kept in roomGiftsType under the object's lock. A timer can replay the
 * last accepted multi-gift broadcast every second with nine made-up receivers.
 */
package com.solvario.gift.buss

import app.channel.room.RoomController
import app.gift.interceptor.GiftManager
import app.gift.interceptor.ReceiveGiftController
import channel.JoinChannelEvent
import channel.LeaveChannelEvent
import channel.gift.event.GiftBroadcastInfoEvent
import channel.gift.event.GiftComboFinishEvent
import channel.gift.event.UsedPropScreenArgs
import channel.gift.event.UsedPropScreenV2Args
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.buss.bean.CCGiftComboFinishBrod
import com.solvario.gift.buss.bean.CCGiftUsedPropScreenBrod
import com.solvario.gift.buss.bean.CCGiftUsedPropScreenBrodV2
import com.solvario.gift.buss.bean.CCReceiveMultipleGiftBrod
import com.solvario.gift.buss.bean.CCReceiveSingleGiftBrod
import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.buss.receive.CCFirstPropsUseEffectInterceptor
import com.solvario.gift.buss.receive.CCGiftEffectInterceptor
import com.solvario.gift.buss.receive.CCScreenMsgInterceptor
import com.solvario.gift.buss.receive.FirstPropsUseTextInterceptor
import com.solvario.gift.buss.receive.FreeGiftInterceptor
import com.solvario.gift.buss.receive.GiftComboInterceptor
import com.solvario.gift.buss.receive.GiftPuzzleInterceptor
import com.solvario.gift.buss.receive.GiftSLingInterceptor
import com.solvario.gift.buss.receive.SeatGiftInterceptor
import com.solvario.gift.buss.receive.TorlaTecInterceptor
import com.solvario.gift.buss.send.CCTimeSpaceLoverGiftSendInterceptor
import com.solvario.gift.buss.send.CheckParamsInterceptor
import com.solvario.gift.buss.send.FillExpandInterceptor
import com.solvario.gift.buss.send.RealSendGiftInterceptor
import com.solvario.gift.buss.send.SeatBussParamsProcess
import com.solvario.gift.buss.send.SendParamsBussProcess
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.send.bean.BaseSendGiftRequest
import com.duowan.mobile.dispatcher.model.RoomType
import com.solvario.giftlib.core.data.GiftCacheApi
import com.solvario.giftlib.core.recharge.RevenueService2
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.gift.RoomRevenueType
import com.yy.mobile.plugin.fennero.core.reven.RevenueSdkInit
import com.yy.mobile.plugin.fennero.core.gift.event.MultiGiftBroadcastInfoEvent
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import quadelio.diff.RoomInfoChange
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import gift.receive.chain.ReceiveGiftInterceptor
import giftflow.GiftFlowDispatcher
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject
import ServiceLocator2.ServiceLocator

object GiftSendReceiveManager : EventCompat {

    /**
     * Stops init and unInit from running twice, and tells addEffectInterceptor whether the receive
     * chain is live yet.
     */
    private var initialized = false

    /**
     * The send interceptors are added in the order shown, ending with RealSendGiftInterceptor. The
     * ten fixed receive interceptors go in before any effect interceptors.
     */
    fun init() {
        LogInjectManager.info("Inject_CCGiftSendReceiveManager", arrayOf<Any?>("init"))
        if (initialized) {
            return
        }
        initialized = true
        onEventBind()
        sendChain.setup()

        sendChain.addInterceptor(CheckParamsInterceptor())
        sendChain.addInterceptor(CCTimeSpaceLoverGiftSendInterceptor())
        sendChain.addInterceptor(FillExpandInterceptor())
        sendChain.addInterceptor(RealSendGiftInterceptor())

        receiveChain.setup()
        receiveChain.addInterceptor(FreeGiftInterceptor())

        receiveChain.addInterceptor(CCScreenMsgInterceptor())
        receiveChain.addInterceptor(GiftComboInterceptor())
        receiveChain.addInterceptor(TorlaTecInterceptor())
        receiveChain.addInterceptor(SeatGiftInterceptor())
        receiveChain.addInterceptor(CCGiftEffectInterceptor())
        receiveChain.addInterceptor(GiftSLingInterceptor())
        receiveChain.addInterceptor(GiftPuzzleInterceptor())
        receiveChain.addInterceptor(FirstPropsUseTextInterceptor())
        receiveChain.addInterceptor(CCFirstPropsUseEffectInterceptor())

        // Adds effect interceptors registered before init, or left over from an earlier init,
        // since unInit keeps the set. Interceptors registered after init were already added
        // directly.
        effectInterceptors.forEach {
            receiveChain.addInterceptor(it)
        }
    }

    /**
     * True while the replay timer is meant to run; flipped by toggleMock and reset by unInit.
     */
    var mockEffect = false
        get() {
            LogInjectManager.info("Inject_CCGiftSendReceiveManager", arrayOf<Any?>("getMockEffect"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_CCGiftSendReceiveManager", arrayOf<Any?>("setMockEffect", value))
            field = value
        }
    /**
     * The last multi-gift broadcast that passed the channel check, set after the chain handled it;
     * it is the template the mock replays.
     */
    var mockEvent: CCReceiveMultipleGiftBrod? = null
        get() {
            LogInjectManager.info("Inject_CCGiftSendReceiveManager", arrayOf<Any?>("getMockEvent"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_CCGiftSendReceiveManager", arrayOf<Any?>("setMockEvent", value))
            field = value
        }
    var mockTimer: Timer? = null
        get() {
            LogInjectManager.info("Inject_CCGiftSendReceiveManager", arrayOf<Any?>("getTimer"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_CCGiftSendReceiveManager", arrayOf<Any?>("setTimer", value))
            field = value
        }

    /**
     * Returns null until a multi-gift broadcast has been accepted. Otherwise it rebuilds the
     * stored broadcast in place and returns that same object. For i = 3 the receiver is
     * Receiver(3, 13L, "3号嘉宾", "3号Nick", first receiver's avatar), so nine receivers come from i =
     * 0..8.
     */
    private fun mockMultipleReceive(): CCReceiveMultipleGiftBrod? {
        LogInjectManager.info("Inject_CCGiftSendReceiveManager", arrayOf<Any?>("mockMultipleReceive"))
        val brod = mockEvent ?: return null
        val exp = brod.getExpand()
        if (exp != null) {
            val receiverList = mutableListOf<CCSendGiftExpand.Receiver>()
            // Only a broadcast that had at least one receiver gets the nine; the first one's
            // avatar is copied to all of them.
            if (exp.receivers.isNotEmpty()) {
                for (i in 0 until 9) {
                    receiverList.add(
                        CCSendGiftExpand.Receiver(
                            i,
                            i + 10L,
                            "${i}号嘉宾",
                            "${i}号Nick",
                            exp.receivers[0].targetAvatar
                        )
                    )
                }
            }

            // An empty original receiver list is left as it was.
            if (receiverList.size > 0) {
                exp.receivers = receiverList
            }
        }

        // Writes the edited expand back into the event's expend string as JSON, on the same object
        // held in mockEvent.
        brod.event.multiGiftInfo.expend = JsonParser.toJson(exp)

        return brod
    }

    /**
     * Schedules a task with zero delay and a 1000 ms period, so the first replay is immediate and
     * one follows every second. The task runs on the Timer's own thread, not the bus scheduler.
     */
    private fun startTimeMock() {
        LogInjectManager.info("Inject_CCGiftSendReceiveManager", arrayOf<Any?>("startTimeMock"))
        Logger.i(TAG, "startTimeMock called")
        // A cancelled Timer can't be scheduled again, so each start makes a new one.
        mockTimer = Timer()
        mockTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                LogInjectManager.info("Inject_CCGiftSendReceiveManager\$startTimeMock\$1", arrayOf<Any?>("run"))
                mockMultipleReceive()?.let {
                    Logger.i(TAG, "send mock event")
                    receiveChain.onReceiveGift(it)
                }
            }
        }, 0, 1000)
    }

    /**
     * Cancels the timer but keeps the reference; the next startTimeMock replaces it.
     */
    private fun stopTimeMock() {
        LogInjectManager.info("Inject_CCGiftSendReceiveManager", arrayOf<Any?>("stopTimMock"))
        Logger.i(TAG, "stopTimMock called")
        mockTimer?.cancel()
    }

    /**
     * Calling this twice starts and then stops the replay.
     */
    fun toggleMock() {
        LogInjectManager.info("Inject_CCGiftSendReceiveManager", arrayOf<Any?>("onChangeMock"))
        mockEffect = !mockEffect

        if (mockEffect) {
            startTimeMock()
        } else {
            stopTimeMock()
        }
    }

    /**
     * Created once by onEventBind and reused for later binds.
     */
    private var eventBinder: EventBinder? = null

    /**
     * Drops broadcasts whose appId is not the voice room's, and those whose expend has imChannel
     * 1. It passes a broadcast on only when its expand says it is in the current channel. A null
     * expand counts as not current. topSid and subSid are read only for the error log.
     */
    @BusEvent(scheduler = 3)
    fun onReceiveSingleGiftBroadcast(event: GiftBroadcastInfoEvent) {
        LogInjectManager.info("Inject_CCGiftSendReceiveManager", arrayOf<Any?>("onReceiveSingleGiftBroadcast", event))
        if (event.appId != RoomRevenueType.VOICE_ROOM.appId.toInt()) {
            return
        }
        // Only the value 1 is dropped; 0, which is also what a missing or unparsable expend gives,
        // goes on.
        if (safeParseImChannel(event) == 1) {
            return
        }

        Logger.i(TAG, "[onReceiveSingleGiftBroadcast]expand:${event.peekBroInfo().expend}")
        Logger.i(TAG, "[onReceiveSingleGiftBroadcast]giftInfo:${event.peekBroInfo().giftInfo?.expand}")

        val brod = CCReceiveSingleGiftBrod(event)
        val topSid = ServiceLocator.get(RoomController::class.java).getRoomTopSid()
        val subSid = ServiceLocator.get(RoomController::class.java).getRoomSubSid()
        val needChangeSlingEffect = brod.getExpand()?.isInCurrentChannel() ?: false
        if (needChangeSlingEffect) {
            Logger.i(TAG, "onReceiveSingleGiftBroadcast called1 giftId:${event.peekBroInfo().propsId}, giftInfo:${event.peekBroInfo().giftInfo}")
            receiveChain.onReceiveGift(brod)

        } else {
            Logger.e(TAG, "onReceiveSingleGiftBroadcast is not current channel $topSid $subSid")
        }
    }

    /**
     * Uses the same appId and channel checks as the single-gift handler, without the imChannel
     * check. Accepted broadcasts also become the mock template.
     */
    @BusEvent(scheduler = 3)
    fun onReceiveMultiGiftBroadcast(event: MultiGiftBroadcastInfoEvent) {
        LogInjectManager.info("Inject_CCGiftSendReceiveManager", arrayOf<Any?>("onReceiveMultiGiftBroadcast", event))
        if (event.appId != RoomRevenueType.VOICE_ROOM.appId.toInt()) {
            return
        }

        Logger.i(TAG, "[onReceiveMultiGiftBroadcast]expand:${event.multiGiftInfo.expend}")
        Logger.i(TAG, "[onReceiveMultiGiftBroadcast]giftInfo:${event.multiGiftInfo.giftInfo?.expand}")

        val brod = CCReceiveMultipleGiftBrod(event)
        val topSid = ServiceLocator.get(RoomController::class.java).getRoomTopSid()
        val subSid = ServiceLocator.get(RoomController::class.java).getRoomSubSid()
        val needChangeSlingEffect = brod.getExpand()?.isInCurrentChannel() ?: false
        if (needChangeSlingEffect) {
            Logger.i(TAG, "onReceiveMultiGiftBroadcast called2 gift id:${event.multiGiftInfo.propsId}, giftInfo:${event.multiGiftInfo.giftInfo}")
            receiveChain.onReceiveGift(brod)
            mockEvent = brod
        } else {
            Logger.e(TAG, "onReceiveMultiGiftBroadcast is not current channel $topSid $subSid")
        }
    }

    /**
     * Forwarded with no appId or channel check.
     */
    @BusEvent(scheduler = 3)
    fun onGiftComboFinish(event: GiftComboFinishEvent) {
        LogInjectManager.info("Inject_CCGiftSendReceiveManager", arrayOf<Any?>("onGiftComboFinish", event))
        Logger.i(TAG, "onGiftComboFinish ${event}")
        receiveChain.onReceiveGift(CCGiftComboFinishBrod(event))
    }
    /**
     * Not filtered here; appId and usedChannel are carried inside the broadcast object for the
     * chain.
     */
    @BusEvent(scheduler = 3)
    fun onGiftUsedPropScreen(args: UsedPropScreenArgs) {
        LogInjectManager.info("Inject_CCGiftSendReceiveManager", arrayOf<Any?>("onGiftUsedPropScreenEventArgs", args))
        Logger.i(TAG, "onGiftUsedPropScreenEventArgs ${args}")
        receiveChain.onReceiveGift(CCGiftUsedPropScreenBrod(args.appId, args.usedChannel, args.usedPropScreenEvent))
    }
    /**
     * Same as onGiftUsedPropScreen, for the V2 event.
     */
    @BusEvent(scheduler = 3)
    fun onGiftUsedPropScreenV2(args: UsedPropScreenV2Args) {
        LogInjectManager.info("Inject_CCGiftSendReceiveManager", arrayOf<Any?>("onGiftUsedPropScreenV2EventArgs", args))
        Logger.i(TAG, "onGiftUsedPropScreenV2EventArgs ${args}")
        receiveChain.onReceiveGift(CCGiftUsedPropScreenBrodV2(args.appId, args.usedChannel, args.usedPropScreenEvent))
    }

    /**
     * In a room the send checks and fills go by its seats, the gift SDK runs for the room's type
     * (its gift events and broadcasts), the room's gift list loads for that type (the gift list
     * monitor) and the gift wallet asks the type's pay modes; leaving the room takes them away.
     */
    @BusEvent(scheduler = 3)
    @Synchronized
    fun onJoinChannel(args: JoinChannelEvent) {
        // The seat parameter process goes in before the room services start; onLeaveChannel takes
        // it out again.
        SendParamsBussProcess.injectProcess(SeatBussParamsProcess())
        startRoomGifts(ServiceLocator.get(ITemplateManager::class.java).roomType)
    }

    /**
     * The room's type comes with its info after the join: the room's gift parts move to it. The
     * info and the join may come on different threads, so the two take turns.
     */
    @BusEvent(scheduler = 3)
    @Synchronized
    fun onRoomInfoChange(args: RoomInfoChange) {
        // Acts only while in a room with a recorded type that differs from the current one.
        // Example: a join started type A and the info now reports B. Then A is torn down (SDK
        // uninit, cache destroyed, wallet cleared) and B is started. A matching type, or no room,
        // does nothing.
        val roomType = ServiceLocator.get(ITemplateManager::class.java).roomType
        roomGiftsType?.takeIf { it != roomType }?.let {
            stopRoomGifts(it)
            startRoomGifts(roomType)
        }
    }

    @BusEvent(scheduler = 3)
    @Synchronized
    fun onLeaveChannel(args: LeaveChannelEvent) {
        SendParamsBussProcess.unInjectProcess()
        // A null type means the services were never started or were already stopped, so only the
        // seat process is removed.
        roomGiftsType?.let { stopRoomGifts(it) }
    }

    /** The room type the room's gift parts run for, while in a room. */
    private var roomGiftsType: RoomType? = null

    /**
     * Records the type first, then inits the revenue SDK, creates the gift cache and switches the
     * wallet to the type. A missing Darts service skips just its step.
     */
    private fun startRoomGifts(roomType: RoomType) {
        roomGiftsType = roomType
        RevenueSdkInit.getInstance().doInit(roomType)
        DartsApi.getDartsNullable(GiftCacheApi::class.java)?.onCreate(roomType)
        DartsApi.getDartsNullable(RevenueService2::class.java)?.switchRoom(roomType)
    }

    /**
     * Clears the recorded type before the teardown, which is why the type comes in as a parameter.
     */
    private fun stopRoomGifts(roomType: RoomType) {
        roomGiftsType = null
        RevenueSdkInit.getInstance().doUnInit(roomType)
        DartsApi.getDartsNullable(GiftCacheApi::class.java)?.onDestroy(roomType)
        DartsApi.getDartsNullable(RevenueService2::class.java)?.clearWallet()
    }

    /**
     * Both chains are created once; init sets them up and unInit releases them, and a later init
     * reuses the same instances.
     */
    private val sendChain = GiftManager()
    private val receiveChain = ReceiveGiftController()

    /**
     * A set, so the same interceptor is stored once; it survives unInit.
     */
    private val effectInterceptors: MutableSet<ReceiveGiftInterceptor> = mutableSetOf<ReceiveGiftInterceptor>()

    /**
     * Stored in every case, so that a later init adds it. It goes into the live chain now only
     * when init has already run.
     */
    fun addEffectInterceptor(interceptor: ReceiveGiftInterceptor) {
        LogInjectManager.info("Inject_CCGiftSendReceiveManager", arrayOf<Any?>("addEffectInterceptor", interceptor))
        if (initialized) {
            receiveChain.addInterceptor(interceptor)
        }
        effectInterceptors.add(interceptor)
    }

    /**
     * Removes from the chain only an interceptor that was in the set.
     */
    fun removeEffectInterceptor(interceptor: ReceiveGiftInterceptor) {
        LogInjectManager.info("Inject_CCGiftSendReceiveManager", arrayOf<Any?>("removeEffectInterceptor", interceptor))
        effectInterceptors.run {
            if (remove(interceptor)) {
                receiveChain.removeInterceptor(interceptor)
            }
        }
    }

    /**
     * Runs the send chain on the caller's thread and returns its result. When the result asks for
     * dispatch, sending the event is handed to the main thread.
     */
    fun sendGift(requestWrapper: BaseSendGiftRequest): InterceptorResult {
        LogInjectManager.info("Inject_CCGiftSendReceiveManager", arrayOf<Any?>("sendGift", requestWrapper))
        val result = sendChain.sendGift(requestWrapper)
        Logger.i(TAG, "$result")

        if (result.shouldDispatch()) {
            YYTaskExecutor.runOnMainThread {
                LogInjectManager.info("Inject_CCGiftSendReceiveManager", arrayOf<Any?>("sendGift\$lambda-1", result))
                GiftFlowDispatcher.dispatch(result.event)
            }
        }

        return result
    }

    /**
     * No-op unless init ran. Unbinding comes first so no new bus events arrive while the chains
     * are released. effectInterceptors, mockEvent and roomGiftsType are left as they are.
     */
    fun unInit() {
        LogInjectManager.info("Inject_CCGiftSendReceiveManager", arrayOf<Any?>("unInit"))
        if (!initialized) {
            return
        }
        initialized = false
        onEventUnBind()
        if (mockEffect) {
            mockEffect = false
            stopTimeMock()
        }
        sendChain.release()
        receiveChain.release()
    }


    override fun onEventBind() {
        LogInjectManager.info("Inject_CCGiftSendReceiveManager", arrayOf<Any?>("onEventBind"))
        if (eventBinder == null) {
            eventBinder = ValtaRioEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_CCGiftSendReceiveManager", arrayOf<Any?>("onEventUnBind"))
        eventBinder?.unBindEvent()
    }

    /**
     * Reads broInfo.expend; for example {"imChannel":1} gives 1, which the single-gift handler
     * drops, and {} gives 0.
     */
    fun safeParseImChannel(event: GiftBroadcastInfoEvent): Int {
        LogInjectManager.info("Inject_CCGiftSendReceiveManager", arrayOf<Any?>("safeParseImChannel", event))
        // A null or non-JSON expend, or a missing key, gives 0.
        return event.broInfo.expend?.let {
            runCatching { JSONObject(it).optInt("imChannel", 0) }.getOrDefault(0)
        } ?: 0
    }

    /**
     * Tag for every Logger call in this object.
     */
    const val TAG = "CCGiftSendReceiveManager"
}
