/*
 * A singleton that runs two interceptor chains. Outgoing gift requests go through the send chain.
 * Incoming single-gift, multi-gift, combo-finish and prop-use broadcasts are wrapped in CC beans
 * and dispatched through the receive chain. initManager binds bus events and builds both chains in
 * a fixed order, then appends effect interceptors registered earlier; releaseManager unbinds and
 * releases them. The initialized flag makes repeated init or release calls no-ops and decides
 * whether addEffectInterceptor also updates the live chain. A mock module replays the last
 * multi-gift broadcast once a second with nine synthetic receivers.
 */
package com.solvario.gift.buss

import giftchain.ReceiveChain
import giftchain.TorlaTecItem
import gift.receive.chain.ReceiveGiftInterceptor as EffectInterceptor

import channel.gift.event.GiftComboFinishEvent
import giftevent.GiftUsedPropScreenEventArgs
import giftevent.GiftUsedPropScreenV2EventArgs
import channel.gift.event.GiftBroadcastInfoEvent as SingleGiftBroadcastEvent

import room.RoomSessionInfo

import ServiceLocator2.ServiceLocator

import giftresult.GiftResultHandler

import com.solvario.gift.buss.bean.CCGiftComboFinishBrod
import com.solvario.gift.buss.bean.CCGiftUsedPropScreenBrod
import com.solvario.gift.buss.bean.CCGiftUsedPropScreenBrodV2
import com.solvario.gift.buss.bean.CCReceiveMultipleGiftBrod
import com.solvario.gift.buss.bean.CCReceiveSingleGiftBrod
import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.buss.receive.CCFirstPropsUseEffectInterceptor
import com.solvario.gift.buss.receive.CCGiftEffectInterceptor
import com.solvario.gift.buss.receive.CCScreenMsgInterceptor
import com.solvario.gift.buss.receive.FreeGiftInterceptor as CCPrireBexInterceptor1
import com.solvario.gift.buss.receive.GiftComboInterceptor as CCPrireBexInterceptor2
import com.solvario.gift.buss.receive.TorlaTecInterceptor as CCPrireBexInterceptor3
import com.solvario.gift.buss.receive.SeatGiftInterceptor as CCPrireBexInterceptor4
import com.solvario.gift.buss.receive.GiftSLingInterceptor as CCPrireBexInterceptor5
import com.solvario.gift.buss.receive.GiftPuzzleInterceptor as CCPrireBexInterceptor6
import com.solvario.gift.buss.receive.FirstPropsUseTextInterceptor as CCPrireBexInterceptor7
import com.solvario.gift.buss.send.CCTimeSpaceLoverGiftSendInterceptor
import com.solvario.gift.buss.send.CheckParamsInterceptor as CCGiftSendInterceptor1
import com.solvario.gift.buss.send.FillExpandInterceptor as CCGiftSendInterceptor2
import com.solvario.gift.buss.send.CCGiftSendInterceptor3
import com.solvario.gift.buss.send.RealSendGiftInterceptor as CCGiftSendInterceptor4
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.send.bean.BaseSendGiftRequest
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.plugin.fennero.core.gift.RoomRevenueType
import com.yy.mobile.plugin.fennero.core.gift.event.MultiGiftBroadcastInfoEvent
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.taskexecutor.YYTaskExecutor

import java.util.Timer
import java.util.TimerTask

import org.json.JSONObject

/**
 * 礼物发送、接收逻辑处理类
 */
object CCGiftSendReceiveManager : EventCompat {
    /**
     * Created lazily by onEventBind and reused across later init and release cycles.
     */
    private var eventBinder: EventBinder? = null
    fun initManager() {
        // The flag is set before binding or building chains, so a second call returns without
        // adding interceptors again.
        if (initialized) return
        initialized = true
        onEventBind()
        //发送链
        sendChain.apply {
            // reset() runs before the adds, so each init builds the chain from the list below in
            // this order.
            reset()
            add(CCGiftSendInterceptor1())
            add(CCTimeSpaceLoverGiftSendInterceptor())
            add(CCGiftSendInterceptor2())
            add(CCGiftSendInterceptor3())
            add(CCGiftSendInterceptor4())
        }

        //接收链
        receiveChain.apply {
            reset()
            add(CCPrireBexInterceptor1())
            add(CCScreenMsgInterceptor())
            add(CCPrireBexInterceptor2())
            add(CCPrireBexInterceptor3())
            add(CCPrireBexInterceptor4())
            add(CCGiftEffectInterceptor())
            add(CCPrireBexInterceptor5())
            add(CCPrireBexInterceptor6())
            add(CCPrireBexInterceptor7())
            add(CCFirstPropsUseEffectInterceptor())
        }
        // Interceptors registered through addEffectInterceptor go after all built-in ones, so they
        // are last in the receive chain.
        for (interceptor in effectInterceptors) {
            receiveChain.add(interceptor)
        }
    }

    fun releaseManager() {
        // effectInterceptors is not cleared here, so its interceptors are appended again on the
        // next initManager.
        if (!initialized) return
        initialized = false
        onEventUnBind()
        sendChain.release()
        receiveChain.release()
    }


    private var initialized = false
    private val sendChain = TorlaTecItem()
    private val receiveChain = ReceiveChain()
    /**
     * A set, so the same interceptor object is stored only once; it outlives releaseManager.
     */
    private val effectInterceptors: MutableSet<EffectInterceptor> = mutableSetOf()

    const val TAG = "CCGiftSendReceiveManager"

    //发送礼物
    fun sendGift(requestWrapper: BaseSendGiftRequest): InterceptorResult {
        // The chain runs on the caller's thread. Only a result that says it should dispatch is
        // passed to GiftResultHandler on YYTaskExecutor, and the result is returned either way.
        val result = sendChain.process(requestWrapper)
        MLog.debug(TAG, result.toString())
        if (result.shouldDispatch()) {
            YYTaskExecutor.execute {
                GiftResultHandler.handle(result.giftInfo)
            }
        }
        return result
    }

    //接收礼物
    @BusEvent(scheduler = 4)
    fun onReceiveSingleGiftBroadcast(event: SingleGiftBroadcastEvent) {
        // Only voice-room broadcasts are handled; other app ids are dropped silently.
        if (event.getAppId() != RoomRevenueType.VOICE_ROOM.appId.toInt()) return
        // Broadcasts whose baseInfo expend JSON carries imChannel 1 are ignored.
        if (safeParseImChannel(event) == 1) return
        MLog.debug(TAG, "[onReceiveSingleGiftBroadcast]expand:" + event.singleGiftInfo.expend)
        val msg = "[onReceiveSingleGiftBroadcast]giftInfo:${event.singleGiftInfo.giftInfo?.expand}"
        MLog.debug(TAG, msg)
        val ccReceiveSingleGiftBrod = CCReceiveSingleGiftBrod(event)
        // The sids are read only for the warning log below.
        val currentTopSid = ServiceLocator.get(RoomSessionInfo::class.java).roomTopSid
        val currentSubSid = ServiceLocator.get(RoomSessionInfo::class.java).roomSubSid
        // A null expand counts as not in the current channel and takes the warning branch.
        if (ccReceiveSingleGiftBrod.getExpand()?.isInCurrentChannel() == true) {
            // These return values are discarded; the calls run on the bus thread before the
            // wrapper is handed to the executor.
            ccReceiveSingleGiftBrod.getExpandMap()
            ccReceiveSingleGiftBrod.getExpand()
            MLog.debug(TAG, "onReceiveSingleGiftBroadcast called1 giftId:${event.singleGiftInfo.propsId}, giftInfo:${event.singleGiftInfo.giftInfo}")
            dispatchReceiveGiftOnMain {
                receiveChain.dispatch(ccReceiveSingleGiftBrod)
            }
        } else {
            MLog.warn(TAG, "onReceiveSingleGiftBroadcast is not current channel $currentTopSid $currentSubSid")
        }
    }

    fun safeParseImChannel(event: SingleGiftBroadcastEvent): Int {
        // A null expend gives 0. So does text that is not JSON, because runCatching turns the
        // parse error into the default. For example, {"imChannel":1} gives 1, and {} gives 0.
        return event.baseInfo.expend?.let {
            runCatching { JSONObject(it).optInt("imChannel", 0) }.getOrDefault(0)
        } ?: 0
    }

    //接收连击礼物结束广播
    @BusEvent(scheduler = 4)
    fun onGiftComboFinish(event: GiftComboFinishEvent) {
        MLog.debug(TAG, "onGiftComboFinish " + event)
        val ccGiftComboFinishBrod = CCGiftComboFinishBrod(event)
        // The value read is unused. This handler has no app-id or channel filter, unlike the gift
        // broadcasts.
        ccGiftComboFinishBrod.expand
        dispatchReceiveGiftOnMain {
            receiveChain.dispatch(ccGiftComboFinishBrod)
        }
    }

    //接收道具使用上屏消息
    @BusEvent(scheduler = 4)
    fun onGiftUsedPropScreenEventArgs(args: GiftUsedPropScreenEventArgs) {
        MLog.debug(TAG, "onGiftUsedPropScreenEventArgs " + args)
        // No app-id or channel check is made for prop-use screen messages.
        val ccGiftUsedPropScreenBrod = CCGiftUsedPropScreenBrod(
            args.senderInfo,
            args.propInfo,
            args.getExtra()
        )
        ccGiftUsedPropScreenBrod.getExpand()
        ccGiftUsedPropScreenBrod.getExpandMap()
        dispatchReceiveGiftOnMain {
            receiveChain.dispatch(ccGiftUsedPropScreenBrod)
        }
    }

    //接收道具使用上屏消息V2版本
    @BusEvent(scheduler = 4)
    fun onGiftUsedPropScreenV2EventArgs(args: GiftUsedPropScreenV2EventArgs) {
        MLog.debug(TAG, "onGiftUsedPropScreenV2EventArgs " + args)
        val ccGiftUsedPropScreenBrod = CCGiftUsedPropScreenBrodV2(
            args.senderInfo,
            args.propInfo,
            args.getExtra()
        )
        // The V2 wrapper calls refreshExpand where the V1 wrapper calls getExpand.
        ccGiftUsedPropScreenBrod.refreshExpand()
        ccGiftUsedPropScreenBrod.getExpandMap()
        dispatchReceiveGiftOnMain {
            receiveChain.dispatch(ccGiftUsedPropScreenBrod)
        }
    }

    //接收一对多礼物广播
    @BusEvent(scheduler = 4)
    fun onReceiveMultiGiftBroadcast(event: MultiGiftBroadcastInfoEvent) {
        // Unlike the single-gift handler, there is no imChannel check here.
        if (event.appId != RoomRevenueType.VOICE_ROOM.appId.toInt()) return
        MLog.debug(TAG, "[onReceiveMultiGiftBroadcast]expand:" + event.multiGiftInfo.expend)
        val msg = "[onReceiveMultiGiftBroadcast]giftInfo:${event.multiGiftInfo.giftInfo?.expand}"
        MLog.debug(TAG, msg)
        val ccReceiveMultipleGiftBrod = CCReceiveMultipleGiftBrod(event)
        val currentTopSid = ServiceLocator.get(RoomSessionInfo::class.java).roomTopSid
        val currentSubSid = ServiceLocator.get(RoomSessionInfo::class.java).roomSubSid
        if (ccReceiveMultipleGiftBrod.getExpand()?.isInCurrentChannel() == true) {
            ccReceiveMultipleGiftBrod.getExpandMap()
            ccReceiveMultipleGiftBrod.getExpand()
            MLog.debug(TAG, "onReceiveMultiGiftBroadcast called2 gift id:${event.multiGiftInfo.propsId}, giftInfo:${event.multiGiftInfo.giftInfo}")
            dispatchReceiveGiftOnMain {
                receiveChain.dispatch(ccReceiveMultipleGiftBrod)
                // Set after dispatch inside the executor task. The mock timer later reuses and
                // mutates this same wrapper.
                mockEvent = ccReceiveMultipleGiftBrod
            }
        } else {
            MLog.warn(TAG, "onReceiveMultiGiftBroadcast is not current channel $currentTopSid $currentSubSid")
        }
    }


    //在主线程分发接收到的礼物事件
    private fun dispatchReceiveGiftOnMain(action: () -> Unit) {
        // Runs the action through YYTaskExecutor.execute; the thread it lands on is decided by
        // that executor, not here.
        YYTaskExecutor.execute() {
            action()
        }
    }

    //----------------------- 特效测试模块 ---------------------
    var timer: Timer? = null
    var mockEvent: CCReceiveMultipleGiftBrod? = null
    var mockEffect = false

    /**
     * 切换mock特效开关
     */
    fun toggleMock() {
        // Each call flips the flag. Turning it on creates a new timer, and turning it off cancels
        // the current one.
        mockEffect = !mockEffect
        if (mockEffect) {
            startMockTimer()
        } else {
            stopMockTimer()
        }
    }

    /**
     * 模拟数据
     */
    private fun mockMultipleReceive(): CCReceiveMultipleGiftBrod? {
        // Returns null until a multi-gift broadcast has been dispatched and stored in mockEvent.
        mockEvent?.let { mockEvent ->
            val itemExpend = mockEvent.getExpand()
            if (itemExpend != null) {
                val receivers = mutableListOf<CCSendGiftExpand.Receiver>()
                // Builds nine receivers for i from 0 to 8, all using the first real receiver's
                // avatar. For example, i = 3 gives 3, 13, "3号嘉宾", "3号Nick". If the original list
                // is empty, nothing is built and the original receivers stay.
                if (itemExpend.receivers.size > 0) {
                    for (i in 0..8) {
                        val receiver = CCSendGiftExpand.Receiver(
                            i, i + 10L,
                            "$i" + "号嘉宾", "$i号Nick",
                            itemExpend.receivers.get(0).targetAvatar, 0
                        )
                        receivers.add(receiver)
                    }
                }
                if (receivers.size > 0) {
                    itemExpend.receivers = receivers
                }
            }
            // Writes the serialized expand back into the stored event, so later reads of expend
            // see the mocked receivers. The same event object is rewritten on every tick.
            mockEvent.event.multiGiftInfo.expend = JsonParser.toJson(itemExpend)
            return mockEvent
        }
        return null
    }


    /**
     * 开始定时器
     */
    private fun startMockTimer() {
        MLog.debug(TAG, "startTimeMock called")
        // A new Timer each start. The first run happens at once, then one every 1000 ms.
        timer = Timer()
        timer?.scheduleAtFixedRate(
            MockTimerTask(), 0,
            1000
        )
    }

    /**
     * 停止定时器
     */
    private fun stopMockTimer() {
        MLog.debug(TAG, "stopTimMock called")
        // Cancelling stops future runs; the reference is kept, and the next start replaces it.
        timer?.cancel()
    }

    class MockTimerTask : TimerTask() {
        override fun run() {
            val result = CCGiftSendReceiveManager.mockMultipleReceive()
            result?.let {
                MLog.debug(TAG, "send mock event")
                // Dispatches directly on the Timer's background thread instead of through
                // dispatchReceiveGiftOnMain.
                receiveChain.dispatch(result)
            }
        }
    }

    override fun onEventBind() {
        // The binder is created only on the first bind and bound to this object each time.
        if (null == eventBinder) {
            eventBinder = CCGiftEventBinder()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }


    /**
     * When initialized, the interceptor also joins the live chain at once. It is always recorded
     * in the set, so later inits include it.
     */
    fun addEffectInterceptor(interceptor: EffectInterceptor) {
        if (initialized) {
            receiveChain.add(interceptor)
        }
        effectInterceptors.add(interceptor)
    }

    fun removeEffectInterceptor(interceptor: EffectInterceptor) {
        // Removed from the chain only if it was present in the set.
        if (effectInterceptors.remove(interceptor)) {
            receiveChain.remove(interceptor)
        }
    }

}
