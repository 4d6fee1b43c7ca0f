/*
 * Exposes a JS API that lets an H5 page send a gift. invoke parses the JSON parameters and
 * h5SendGift checks the network, the login and the gift. It then either posts a multi-gift event
 * for love rooms or builds a send request from seat data and passes it to GiftSendReceiveManager.
 * The H5 callback lives in the companion and is answered at most once per stored callback. Early
 * failures answer it at once through syncCallback; otherwise pendingGiftResult is set and the
 * first later result event answers it. Bus subscriptions are bound at construction and dropped by
 * release().
 */
package com.yy.mobile.plugin.fennero.ui.web

import app.gift.api.toRevenueType
import app.gift.event2.MultipleSendGiftResultEvent
import app.gift.event2.SingleSendGiftResultEvent
import app.seat.RoomSeatManager
import app.seat2.getRoomSeatInfoByUid
import app.lantaren.report.LantaRenGiftReport
import app.lantaren.seat.SeatBussProcess
import com.solvario.gift.buss.GiftSendReceiveManager
import com.solvario.gift.buss.bean.CCSendGiftRequestWrapper
import com.solvario.gift.buss.bean.swapToSimple
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.toGiftShowInfo
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.duowan.mobile.dispatcher.model.RoomType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.common.javascript.JsApiMethod
import com.yy.common.util.AppContextHolder
import ConfigModule.ConfigService
import com.yy.core.config.entity.ConfessionTextConfig
import com.yy.mobile.EventBus
import ServiceLocator2.ServiceLocator
import app.videoplay.event.VideoPlayStatusEvent
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.event.ChannelLoveSendMultiGiftEvent
import com.yy.mobile.plugin.fennero.core.pk.PkStateApi
import com.yy.mobile.plugin.fennero.core.pk.MidaTiaPkApi
import com.yy.mobile.plugin.fennero.core.reven.RevenueSdkInit
import com.yy.mobile.util.NetUtil
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import org.json.JSONObject
import tv.athena.gift.core.giftapi.bean.GiftInfo
import user.ChannelInfoProvider
import java.util.ArrayList
import java.util.Random

/**
 * Registered under module "data" and method "sendGift"; also implements EventCompat so its
 * annotated handlers can receive bus events.
 */
class SendGiftApiMethod : JsApiMethod, EventCompat {

    /**
     * Created lazily in onEventBind and kept after unbinding, so a later bind reuses the same
     * binder.
     */
    private var eventBinder: EventBinder? = null

    init {
        Logger.info(TAG, " init call")
        // Binding happens in init so the result handlers are already subscribed before any gift is
        // sent.
        onEventBind()
    }

    private fun h5SendGift(
        receiveUidList: List<Long>,
        propsId: Int,
        count: Int,
        h5expand: String,
        usedPostion: Int,
        roomType: RoomType,
    ) {
        // Every early failure in this method reports this same code to the H5 callback; only the
        // message differs.
        var failCode: Int = -1008610086
        var failMsg: String = ""

        // The checks run in a fixed order: network, then login, then gift lookup. Each failure
        // shows a toast, answers the callback and reports a failed send with uid "-1" and code
        // -10000, then returns.
        if (!NetUtil.isNetworkAvailable(AppContextHolder.getAppContext().context)) {
            failMsg = "当前网络不可用！"
            ToastUtil.show(failMsg)
            syncCallback(false, failCode, failMsg)
            LantaRenGiftReport.reportSendGiftResult(
                false,
                "-1",
                -10000,
                propsId.toString(),
                receiveUidList.toMutableList(),
                "H5调用送礼JS接口，" + failMsg
            )
            return
        }
        if (!LoginHelper.isLogin()) {
            failMsg = "登录后才能送礼！"
            ToastUtil.show(failMsg)
            syncCallback(false, failCode, failMsg)
            LantaRenGiftReport.reportSendGiftResult(
                false,
                "-1",
                -10000,
                propsId.toString(),
                receiveUidList.toMutableList(),
                "H5调用送礼JS接口，" + failMsg
            )
            return
        }
        // The gift is looked up in the revenue channel derived from the room type; a missing
        // revenue instance or gift service also yields null and takes the failure branch.
        val sendGiftChannel = roomType.toRevenueType().usedChannel.toInt()
        val giftInfo = RevenueSdkInit.getInstance().getRevenue(roomType)
            ?.getGiftService()?.findGiftById(propsId, sendGiftChannel)
        if (giftInfo == null) {
            failMsg = "请选择您要赠送的礼物"
            ToastUtil.show(failMsg)
            syncCallback(false, failCode, failMsg)
            LantaRenGiftReport.reportSendGiftResult(
                false,
                "-1",
                -10000,
                propsId.toString(),
                receiveUidList.toMutableList(),
                "H5调用送礼JS接口，查不到礼物信息"
            )
            return
        } else {
            Logger.info(
                TAG,
                "h5SendGift called -> giftName: " + giftInfo.name + " , count: " + count
            )
            // Set before either dispatch path, so the next result event received by the handlers
            // below is taken as the answer for this call.
            pendingGiftResult = true

            // Love rooms do not build a request here; the receivers, gift and count are handed to
            // whoever handles ChannelLoveSendMultiGiftEvent.
            if(ServiceLocator.getService(ITemplateManager::class.java).isLoveRoom()) {
                EventBus.getDefault().post(ChannelLoveSendMultiGiftEvent(receiveUidList, propsId, giftInfo, count, h5expand, usedPostion))
            } else {
                sendLantaRenGift(receiveUidList, propsId, giftInfo, count, h5expand, usedPostion);
            }
        }
    }

    private fun sendLantaRenGift(
        receiveUidList: List<Long>,
        propsId: Int,
        giftInfo: GiftInfo,
        count: Int,
        h5expand: String,
        usedPostion: Int
    ){
        // Only receivers that have seat info are kept. With several, they are sorted by targetPos,
        // so targets at positions 3 and 1 are sent as 1, 3.
        val userIds = getRoomSeatInfoByUid(receiveUidList).toMutableList()
        if (userIds.size > 1) {
            userIds.sortBy { it.targetPos }
        }

        Logger.info(TAG, "fromH5 target user: $userIds")

        // Reached when no receiver has a seat. The callback is answered and cleared here, but
        // pendingGiftResult stays set until a result event arrives.
        if (userIds.isEmpty()) {
            Logger.info(TAG, "room seat is empty")
            Logger.info(TAG, "pc room seat is empty")
            val failMsg = "请选择您要赠送的用户"
            ToastUtil.show(failMsg)
            syncCallback(false, -1008610086, failMsg)
            LantaRenGiftReport.reportSendGiftResult(
                false,
                "-1",
                -10000,
                propsId.toString(),
                receiveUidList.toMutableList(),
                "H5调用送礼JS接口，查不到目标用户座位信息"
            )
            return
        }

        // The room owner counts as position 0; anyone else uses their seat order, or -1 when no
        // seat implementation is available.
        var userPosition = -1
        val channelInfo: ChannelInfoProvider? = ServiceLocator.getService(ChannelInfoProvider::class.java)
        if (channelInfo?.isRoomOwner(LoginHelper.getUid()) == true) {
            userPosition = 0
        } else {
            // 送礼人麦位信息
            userPosition = SeatBussProcess.getSeatImp()?.getSeatOrder(LoginHelper.getUid()) ?: -1
        }

        val compereId = getCompereUid()
        // Arguments are positional: sender position, simplified gift, count, a zero, the sorted
        // seat targets, two false flags, the raw H5 expand string and the compere uid.
        val requestWrapper = CCSendGiftRequestWrapper(
            userPosition,
            giftInfo.toGiftShowInfo().swapToSimple(),
            count,
            0,
            userIds,
            false,
            false,
            h5expand,
            compereId
        )
        // Any of the three PK states (playing, punishing or stopped) marks the gift as sub type 2.
        if (ServiceLocator.getService(MidaTiaPkApi::class.java).isPkPlaying()
            || ServiceLocator.getService(MidaTiaPkApi::class.java).isPKPunishing()
            || ServiceLocator.getService(MidaTiaPkApi::class.java).isPKStopped()
        ) {
            // 对战PK送礼
            requestWrapper.expand.grabLoveSubType = 2
        }
        // 是否是弹窗PK送礼
        val pkStateApi = DartsApi.getDartsNullable(PkStateApi::class.java)
        // Checked after the PK states, so an open PK popup overrides sub type 2 with 3.
        if (pkStateApi?.seltaLixComponentShowState == true) {
            requestWrapper.expand.grabLoveSubType = 3
        }

        // Comes straight from the H5 parameter, which defaults to 0 when absent.
        requestWrapper.expand.usedPostion = usedPostion

        // 是否是送告白礼物
        val isConfessionGift =
            QuadeLioEngine.getCurrentGiftList(GiftTabEnum.Confession)?.find { it.id.toInt() == giftInfo.propsId } != null

        Logger.info(
            TAG,
            "isConfessionGift " + isConfessionGift + ", " + giftInfo.propsId + ", " + giftInfo.name
        )

        // A gift counts as a confession gift only when its id appears in the current Confession
        // tab list; a null list means it does not. The text attached is a random configured line,
        // or empty.
        if (isConfessionGift) {
            requestWrapper.isConfessionGift = true
            requestWrapper.confessionText = getRandomConfessionText()
        }
        Logger.info(TAG, "fromH5 requestWrapper: $requestWrapper")
        // The outcome arrives later through one of the result events below, which answer the
        // stored callback.
        GiftSendReceiveManager.sendGift(requestWrapper)
    }

    /**
     * Does nothing when no callback is stored. Success sends code 0 with an empty message; failure
     * sends failedCode, or -1008610086 when it is null. Clearing mCallback afterwards makes any
     * second answer for the same call a no-op.
     */
    private fun syncCallback(isSuccess: Boolean, failedCode: Int?, failedMsg: String?) {
        if (mCallback != null) {
            val resultData = ResultData().apply {
                code = if (isSuccess) {
                    0
                } else {
                    failedCode ?: -1008610086
                }
                msg = if (isSuccess) "" else failedMsg
            }
            val json = JsonParser.toJson(resultData)
            Logger.info(TAG, "syncCallback called -> $json")
            // The JSON is wrapped in single quotes before being passed to invokeCallback.
            val params = "'$json'"
            mCallback?.invokeCallback(params)
            mCallback = null
        }
    }

    /**
     * Each handler acts only while a result is pending and clears the flag before answering, so
     * only the first of the three event kinds to arrive is reported.
     */
    @BusEvent(scheduler = 2)
    fun onReceiveMultipleSendGiftResult(event: MultipleSendGiftResultEvent) {
        Logger.info(TAG, "onReceiveMultipleSendGiftResult called $event, $pendingGiftResult")
        if (!pendingGiftResult) return
        pendingGiftResult = false
        syncCallback(event.isSuccess(), event.getFailedCode(), event.getFailedMsg())
    }

    @BusEvent(scheduler = 2)
    fun onReceiveSingleSendGiftResult(event: SingleSendGiftResultEvent) {
        Logger.info(TAG, "onReceiveSingleSendGiftResult called $event, $pendingGiftResult")
        if (!pendingGiftResult) return
        pendingGiftResult = false
        syncCallback(event.isSuccess(), event.getFailedCode(), event.getFailedMsg())
    }

    /**
     * Success here means event.code equals 0; the code and message are passed through unchanged.
     */
    @BusEvent(scheduler = 2)
    fun onSendGiftResultEventArgs(event: VideoPlayStatusEvent) {
        Logger.info(TAG, "onSendGiftResultEventArgs called $event, $pendingGiftResult")
        if (!pendingGiftResult) return
        pendingGiftResult = false
        syncCallback(event.code == 0, event.code, event.msg)
    }

    /**
     * mCallback and pendingGiftResult live in the companion, so clearing them here also affects
     * any other instance.
     */
    fun release() {
        onEventUnBind()
        mCallback = null
        pendingGiftResult = false
    }

    override fun getMethodName(): String {
        return "sendGift"
    }

    override fun getModuleName(): String {
        return "data"
    }

    /**
     * The returned JSON only says whether parsing succeeded; code 0 does not mean the gift was
     * sent, because that result goes to the callback. Missing fields fall back to 0 or an empty
     * string.
     */
    override fun invoke(param: String, callback: IApiModule.Callback): String {
        val resultData: ResultData = ResultData()
        resultData.code = 0
        resultData.msg = ""
        Logger.info(TAG, "SendGiftApiMethod params=$param")
        mCallback = callback
        val roomType = ServiceLocator.getService(ITemplateManager::class.java).roomType
        var propsId = 0
        var count = 0
        var receiveUidListStr = ""
        var expand = ""
        var usedPostion = 0
        // 解析 JS调用原生接口param传过来的数据
        try {
            val jsonObject = JSONObject(param)
            propsId = jsonObject.optInt("propsId", 0)
            count = jsonObject.optInt("count", 0)
            receiveUidListStr = jsonObject.optString("receiveUidList", "")
            Logger.info(TAG, "fromH5 receive uid list: $receiveUidListStr")
            expand = jsonObject.optString("expand", "")
            usedPostion = jsonObject.optInt("usedPostion", 0)
        } catch (e: Exception) {
            Logger.error(TAG, "解析参数出错:$e")
            resultData.code = 1
            resultData.msg = "解析参数出错"
            syncCallback(false, 1, "解析参数出错")
            LantaRenGiftReport.reportSendGiftResult(
                false,
                "-1",
                -10000,
                "",
                ArrayList(),
                "H5调用送礼JS接口，解析参数出错"
            )
        }
        // 解析 JS调用原生接口param传过来的数据 结束

        val receiveUidList: List<Long>? = try {
            // Expects a JSON array of numbers, for example "[1001,1002]", which becomes a list of
            // two Long values.
            Gson().fromJson(receiveUidListStr, object : TypeToken<ArrayList<Long>>() {}.type)
        } catch (e: Exception) {
            Logger.error(TAG, e)
            resultData.code = 1
            resultData.msg = "解析参数UidList出错"
            syncCallback(false, 1, "解析参数UidList出错")
            LantaRenGiftReport.reportSendGiftResult(
                false,
                "-1",
                -10000,
                "",
                ArrayList(),
                "H5调用送礼JS接口，解析参数UidList出错"
            )
            null
        }

        // A non-null list goes on, even when it is empty; only a null result from parsing ends up
        // in the run branch.
        receiveUidList?.let {
            h5SendGift(
                receiveUidList,
                propsId,
                count,
                expand,
                usedPostion,
                roomType
            )
        } ?: run {
            resultData.code = 1
            resultData.msg = "收礼人列表为空"
            syncCallback(false, 1, "收礼人列表为空")
        }
        return JsonParser.toJson(resultData)
    }

    /**
     * Reuses an existing binder, so calling this again rebinds the same proxy instead of creating
     * another one.
     */
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = SendGiftApiMethodEventProxy()
        }
        eventBinder!!.bindEvent(this)
    }

    /**
     * The binder is not cleared, so onEventBind can bind it again later.
     */
    override fun onEventUnBind() {
        if (eventBinder != null) {
            eventBinder!!.unBindEvent()
        }
    }

    /**
     * Picks one entry from lovewall_default_text using a new Random each call; with four entries
     * the index is 0 to 3. A missing config or an empty list gives an empty string.
     */
    private fun getRandomConfessionText(): String {
        val service = ServiceLocator.getService(ConfigService::class.java)
        val config: ConfessionTextConfig? = service?.confessionConfig
        val mConfessionTextList = config?.lovewall_default_text
        if (mConfessionTextList == null || mConfessionTextList.isEmpty()) {
            Logger.info(TAG, "mConfessionTextList is null or empty")
            return ""
        }
        val index = Random().nextInt(mConfessionTextList.size)
        val confessionText = mConfessionTextList[index]
        Logger.info(TAG, "getRandomConfessionText $confessionText")
        return confessionText
    }

    /**
     * ZensaTra, mini-game and KTV rooms take the compere from RoomSeatManager; all other rooms use
     * the room owner. The result stays 0 when the needed service is unavailable.
     */
    private fun getCompereUid(): Long {
        var compereUid = 0L
        if (ServiceLocator.getService(ITemplateManager::class.java).isZensaTra()
            || ServiceLocator.getService(ITemplateManager::class.java).isMiniGameRoom()
            || ServiceLocator.getService(ITemplateManager::class.java).isKtvRoom()
        ) {
            val roomSeatManager = DartsApi.getDartsNullable(
                RoomSeatManager::class.java
            )
            roomSeatManager?.let {
                compereUid = it.compereUid
            }
        } else {
            val channelInfo: ChannelInfoProvider? =
                ServiceLocator.getService(ChannelInfoProvider::class.java)
            if (channelInfo != null) {
                compereUid = channelInfo.roomOwnerUid
            }
        }
        return compereUid
    }

    /**
     * This state is shared by every instance, so only one H5 send can be tracked at a time.
     */
    companion object {
        const val TAG: String = "SendGiftApiMethod"

        /**
         * Overwritten by each invoke, so a second call made before the first result arrives
         * replaces the first caller's callback.
         */
        var mCallback: IApiModule.Callback? = null

        // Set while a gift sent from H5 is waiting for its result to be reported back
        private var pendingGiftResult: Boolean = false
    }
}
