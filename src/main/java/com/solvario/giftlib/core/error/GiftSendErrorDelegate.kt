/*
 * Turns gift-send results posted on the event bus into user-facing feedback in the room. The two
 * @BusEvent handlers split on combo and non-combo sends. A combo result may hide the QuadeLio
 * service panel and, for non-love gifts, show a revenue consume dialog. A non-combo failure stops
 * any quick-gift scan, then goes to handleLoveError or handleVoiceError, which pick a toast,
 * balance dialog, web dialog or verify page by error code. onCreate must run first, because it
 * stores the activity and builds rechargeHelper before binding events; onDestroy unbinds and drops
 * both.
 */
package com.solvario.giftlib.core.error

import app.ixridor.GalraTraApi as ChannelFeatureConfig
import panelstate.ScrollStateEvent
import quadelio.QuadeLioService
import sendresult.MultipleSendGiftEvent
import sendresult.SingleSendGiftEvent
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import ConfigModule.ConfigService as PerformanceService
import ServiceLocator2.ServiceLocator
import androidx.fragment.app.FragmentActivity
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.obveto.ObveToDartsTarget
import com.solvario.giftlib.core.recharge.InsufficientBalanceDialog
import com.solvario.giftlib.uiwrapper.GiftTabManager
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.dreamer.webview.WebDialogHelper
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.gift.buss.quickgift.QuickGiftHandler
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider as ConfessionUrls
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import org.json.JSONObject
import com.yy.common.util.AppContextHolder
import java.net.URLEncoder

/**
 * Description: 送礼失败对应ui显示提示
 */
@DartsRegister(dependent = StarLightDartsTarget::class)
class GiftSendErrorDelegate : StarLightDartsTarget, EventCompat {

    /**
     * Set in onCreate and cleared in onDestroy; while it is null, WebDialogHelper is handed null
     * and the blind-box scheme is not opened.
     */
    private var activity: FragmentActivity? = null
    /**
     * Created on the first onEventBind and reused for later bind and unbind cycles.
     */
    private var eventBinder: EventBinder? = null
    /**
     * Exists only between onCreate and onDestroy; outside that window the balance and daily-limit
     * dialogs are skipped through the ?. calls.
     */
    private var rechargeHelper: InsufficientBalanceDialog? = null
    private val logTag = "送礼失败Delegate"

    /**
     * Key looked up in a result's expend JSON for a draw result that may open the blind-box page.
     */
    private val flowerDrawResultKey = "tiebaFlowerDrawResult"
    /**
     * Key in the same expend JSON whose non-empty value is shown as a toast.
     */
    private val toastMsgKey = "toastMsg"
    /**
     * Code that both error handlers route to handleObveToError; handleLoveError also accepts the
     * positive 613.
     */
    private val dailyRewardLimitCode = -613

    /**
     * A combo batch result never reaches the error handlers; it only hides the panel and, for
     * non-love gifts, shows the consume dialog. A non-combo result first stops the quick-gift scan
     * named in expand, then dispatches the error by gift type; code -505 is swallowed for non-love
     * gifts. Unlike the single handler, it posts no ScrollStateEvent.
     */
    @BusEvent(scheduler = 2)
    public fun onReceiveMultipleSendGiftResult(event: MultipleSendGiftEvent) {
        LogInjectManager.info(
            "Inject_SenderErrorDelegate",
            arrayOf<Any?>("onReceiveMultipleSendGiftResult", event)
        )
        Logger.debug(logTag, "onReceiveMultipleSendGiftResult called $event")
        if (event.isComboSend) {
            Logger.debug(logTag, "isUsingCombo ${GiftTabManager.isUsingCombo()}")
            // The panel is hidden only once the combo is no longer in use, so an ongoing combo
            // keeps it open.
            if (!GiftTabManager.isUsingCombo()) {
                hideQuadeLio()
            }

            if (!event.isLoveGift) {
                DartsApi.getDartsNullable(ObveToDartsTarget::class.java)
                    ?.showRevenueConsumeDialogTask(event.result?.resInfo?.expend)
            }
        } else {
            stopQuickGiftScanIfNeeded(event.expand)

            if (event.isLoveGift) {
                handleLoveError(event.giftId, event.code, event.failMessage, event.expandRiskId)
            } else {
                if (isNeedIgnoreRevenuesErrorMsg(event.code)) {
                    return
                }
                handleVoiceError(event.giftId, event.code, event.failMessage, event.expandRiskId)
            }
        }
    }

    /**
     * Works like the batch handler, with two differences: a non-love combo result also runs
     * handleExpendJson before the consume dialog, and a non-combo failure posts a ScrollStateEvent
     * before its error handler.
     */
    @BusEvent(scheduler = 2)
    public fun onReceiveSingleSendGiftResult(event: SingleSendGiftEvent) {
        LogInjectManager.info(
            "Inject_SenderErrorDelegate",
            arrayOf<Any?>("onReceiveSingleSendGiftResult", event)
        )
        Logger.debug(logTag, "onReceiveSingleSendGiftResult called $event")
        Logger.info(logTag, "onReceiveSingleSendGiftResult called ${event.result?.resInfo?.expend}")

        if (event.isComboSend) {
            Logger.debug(logTag, "isUsingCombo ${GiftTabManager.isUsingCombo()}")
            if (!GiftTabManager.isUsingCombo()) {
                hideQuadeLio()
            }

            if (!event.isLoveGift) {
                handleExpendJson(event.result?.resInfo?.expend)
            }

            // Both branches act alike: a love gift ends here, and any other gift shows the consume
            // dialog whether or not this was the last send of the combo.
            if (event.isLastSend) {
                if (event.isLoveGift) {
                    return
                }
                DartsApi.getDartsNullable(ObveToDartsTarget::class.java)
                    ?.showRevenueConsumeDialogTask(event.result?.resInfo?.expend)
            } else {
                if (event.isLoveGift) {
                    return
                }
                DartsApi.getDartsNullable(ObveToDartsTarget::class.java)
                    ?.showRevenueConsumeDialogTask(event.result?.resInfo?.expend)
            }
        } else {
            stopQuickGiftScanIfNeeded(event.expand)

            if (event.isLoveGift) {
                EventBus.getDefault().post(ScrollStateEvent())
                handleLoveError(event.giftId, event.code, event.failMessage, event.expandRiskId)
            } else {
                // Checked before posting ScrollStateEvent, so an ignored -505 code posts nothing
                // at all.
                if (isNeedIgnoreRevenuesErrorMsg(event.code)) {
                    return
                }
                EventBus.getDefault().post(ScrollStateEvent())
                handleVoiceError(event.giftId, event.code, event.failMessage, event.expandRiskId)
            }
        }
    }

    /**
     * True only for -505; a null code gives false, so that error is still handled.
     */
    private fun isNeedIgnoreRevenuesErrorMsg(errorCode: Int?): Boolean {
        LogInjectManager.info(
            "Inject_SenderErrorDelegate",
            arrayOf<Any?>("isNeedIgnoreRevenuesErrorMsg", errorCode)
        )
        return errorCode != null && errorCode == -505
    }

    /**
     * Reads randomGiftRequestId from the expand JSON and stops that scan through QuickGiftHandler;
     * for example, expand {"randomGiftRequestId":"r1"} calls stopScan("r1"). Null, empty or
     * unparseable expand, or a missing id, returns without stopping anything.
     */
    private fun stopQuickGiftScanIfNeeded(expand: String?) {
        LogInjectManager.info(
            "Inject_SenderErrorDelegate",
            arrayOf<Any?>("stopQuickGiftScanIfNeeded", expand)
        )
        if (expand.isNullOrEmpty()) {
            return
        }
        // A malformed expand string is logged and treated like a missing id, so it does not throw
        // out of the bus handler.
        val requestId = try {
            JSONObject(expand).optString("randomGiftRequestId", "")
        } catch (e: Exception) {
            Logger.error(logTag, "stopQuickGiftScanIfNeeded parse error $e")
            ""
        }
        if (requestId.isNullOrEmpty()) {
            Logger.debug(logTag, "stopQuickGiftScanIfNeeded randomGiftRequestId not found in expand=$expand")
            return
        }
        DartsApi.getDartsNullable(QuickGiftHandler::class.java)?.stopScan(requestId)
    }

    /**
     * Codes -13, -3 and -611, and any other code with a message, fall through to hideQuadeLio.
     * Codes -407, the daily limit, 500 and -500 return and leave the panel as is. An unmatched
     * code without a message returns silently, and a null code lands in else.
     */
    private fun handleVoiceError(
        giftId: Int,
        errorCode: Int?,
        errorMsg: String?,
        riskId: Long
    ) {
        LogInjectManager.info(
            "Inject_SenderErrorDelegate",
            arrayOf<Any?>("handleVoiceError", giftId, errorCode, errorMsg, riskId)
        )
        when (errorCode) {
            -13 -> {
                if (!AppContextHolder.isEmpty(errorMsg)) {
                    ToastUtil.show(errorMsg!!)
                } else {
                    ToastUtil.show("包裹礼物数量不足")
                }
            }
            -3 -> rechargeHelper?.openBalanceDialog(
                giftId,
                roomType = RoomType.ROOM_VOICE
            )

            -611 -> {
                WebDialogHelper.show(activity, ConfessionUrls.quantityNotEnoughUrl, null)
            }

            -407 -> { // 校验码错误
                // riskId from the event becomes the record id of the verify page; the panel stays
                // visible.
                GiftVerifyCodeHelper.startVerifyCode(riskId)
                return
            }

            dailyRewardLimitCode -> { // 单日打赏上限
                handleObveToError(giftId, errorMsg)
                return
            }

            500 -> {
                ToastUtil.show("送礼失败")
                return
            }

            -500 -> {
                ToastUtil.show("网络波动，请重试")
                return
            }

            else -> {
                if (AppContextHolder.isEmpty(errorMsg)) return
                ToastUtil.show(errorMsg!!)
            }
        }
        hideQuadeLio()
    }

    /**
     * Love-gift variant with its own codes: 8 shows the message only when it is non-null, 2 opens
     * the balance dialog, -407, 98 and 22 start verification, -613 and 613 take the daily-limit
     * path, and 500 and -500 share one generic toast. As in handleVoiceError, only the branches
     * that do not return reach hideQuadeLio.
     */
    private fun handleLoveError(
        giftId: Int,
        errorCode: Int?,
        errorMsg: String?,
        riskId: Long
    ) {
        LogInjectManager.info(
            "Inject_SenderErrorDelegate",
            arrayOf<Any?>("handleLoveError", giftId, errorCode, errorMsg, riskId)
        )
        when (errorCode) {
            8 -> {
                if (errorMsg != null) {
                    ToastUtil.show(errorMsg)
                }
            }
            2 -> rechargeHelper?.openBalanceDialog(giftId, roomType = RoomType.ROOM_VOICE)
            -407, 98, 22 -> {
                GiftVerifyCodeHelper.startVerifyCode(riskId)
                return
            }
            dailyRewardLimitCode, 613 -> {
                // 单日打赏上限
                handleObveToError(giftId, errorMsg)
                return
            }
            500, -500 -> {
                ToastUtil.show("送礼失败")
                return
            }
            else -> {
                // Checks only for null, whereas handleVoiceError checks AppContextHolder.isEmpty.
                if (errorMsg == null ) return
                ToastUtil.show(errorMsg)
            }
        }
        hideQuadeLio()
    }

    /**
     * Looks up QuadeLioService on each call; if the locator returns null, nothing is hidden.
     */
    private fun hideQuadeLio() {
        LogInjectManager.info("Inject_SenderErrorDelegate", arrayOf<Any?>("hideQuadeLio"))
        ServiceLocator.get(QuadeLioService::class.java)?.hide()
    }

    /**
     * Without a message, a fixed daily-limit toast is shown. With one, the message goes to
     * rechargeHelper's dialog, which is skipped before onCreate or after onDestroy.
     */
    private fun handleObveToError(giftId: Int, errorMessage: String?) {
        LogInjectManager.info(
            "Inject_SenderErrorDelegate",
            arrayOf<Any?>("handleObveToError", giftId, errorMessage)
        )
        Logger.debug(logTag, "CODE_ConsumeResultDailyRewardLimit $giftId $errorMessage")
        if (AppContextHolder.isEmpty(errorMessage)) {
            ToastUtil.show("单日打赏金额上限")
            return
        }
        rechargeHelper?.showObveToDialog(errorMessage!!)
    }

    /**
     * Parses a combo result's expend JSON. A draw result with isBlindBoxOpen equal to 1 opens the
     * blind-box web page through an app router scheme, and a non-empty toastMsg is shown. The two
     * keys are checked independently, so both can fire. Any exception is logged and ends the
     * method, so a failing draw-result parse also skips the toast.
     */
    private fun handleExpendJson(expand: String?) {
        LogInjectManager.info(
            "Inject_SenderErrorDelegate",
            arrayOf<Any?>("handleExpendJson", expand)
        )
        if (expand.isNullOrEmpty()) {
            return
        }
        try {
            val jsonObject = JSONObject(expand)
            // Matches the key anywhere in the raw text, not only as a top-level key; optString
            // then yields an empty string when it is not top-level.
            if (expand.contains(flowerDrawResultKey)) {
                val result = jsonObject.optString(flowerDrawResultKey)
                Logger.debug(logTag, "handleExpendJson $result")
                val tiebaFlowerDrawResult = JsonParser.fromJson<TiebaFlowerDrawResult>(
                    result,
                    TiebaFlowerDrawResult::class.java
                )
                if (tiebaFlowerDrawResult.isBlindBoxOpen == 1) {
                    // A configured blindBoxUrl is used only when non-empty; a missing service,
                    // missing config or empty url all fall back to the default page.
                    val configBlindBoxUrl =
                        ServiceLocator.get(PerformanceService::class.java)?.confessionWallConfig?.blindBoxUrl
                    // an empty configured url falls back to the default dialog url
                    val blindBoxUrl = if (configBlindBoxUrl.isNullOrEmpty()) {
                        "https://tieba.baidu.com/mo/q/hybrid-business-live/blindBoxDialog?nonavigationbar=1&customfullscreen=1&scene=valreLin"
                    } else {
                        ServiceLocator.get(PerformanceService::class.java)?.confessionWallConfig?.blindBoxUrl
                            ?: "https://tieba.baidu.com/mo/q/hybrid-business-live/blindBoxDialog?nonavigationbar=1&customfullscreen=1&scene=valreLin"
                    }
                    Logger.debug(logTag, "blindBoxUrl=$blindBoxUrl")
                    val initData = InitData(tiebaFlowerDrawResult)
                    val pageParams = PageParams(blindBoxUrl, "1", initData)
                    val tiebaRouter =
                        TiebaRouter(
                            "h5/openWebView",
                            pageParams
                        )
                    // The router object is serialized to JSON and URL-encoded so it can travel as
                    // the params query value of the scheme; for example, a double quote becomes
                    // %22.
                    val jsonStr = JsonParser.toJson(tiebaRouter)
                    val scheme =
                        "tiebaapp://router/portal?params=" + URLEncoder.encode(
                            jsonStr
                        )
                    Logger.debug(logTag, "openSchemeByCheckHost $scheme")
                    // Without an attached activity, the scheme is built and logged but not opened.
                    activity?.let {
                        DartsApi.getDartsNullable(ChannelFeatureConfig::class.java)
                            ?.openSchemeByCheckHost(it, scheme)
                    }
                }
            }

            if (expand.contains(toastMsgKey)) {
                val result = jsonObject.optString(toastMsgKey)
                Logger.debug(logTag, "handleExpendJson $result")
                if (!result.isNullOrEmpty()) {
                    ToastUtil.show(result)
                }
            }
        } catch (e: Exception) {
            Logger.error(logTag, "handleExpendJson error $e")
        }
    }

    /**
     * Creates the binder lazily so repeated binds reuse one instance, then binds this object.
     */
    override fun onEventBind() {
        LogInjectManager.info("Inject_SenderErrorDelegate", arrayOf<Any?>("onEventBind"))
        if (eventBinder == null) {
            eventBinder = ChannelNavigator()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_SenderErrorDelegate", arrayOf<Any?>("onEventUnBind"))
        eventBinder?.unBindEvent()
    }

    /**
     * activity is stored and rechargeHelper is built before onEventBind, so the first result
     * handled already has both.
     */
    override fun onCreate(activity: FragmentActivity, dManager: DialogCallbacks) {
        LogInjectManager.info(
            "Inject_SenderErrorDelegate",
            arrayOf<Any?>("onCreate", activity, dManager)
        )
        this.activity = activity
        activity?.let {
            rechargeHelper = InsufficientBalanceDialog(it, dManager)
        }
        onEventBind()
        Logger.debug(logTag, "onCreate")
    }

    /**
     * Unbinds first so no handler runs after the activity and dialog helper are cleared.
     */
    override fun onDestroy() {
        LogInjectManager.info("Inject_SenderErrorDelegate", arrayOf<Any?>("onDestroy"))
        onEventUnBind()
        activity = null
        rechargeHelper = null
        Logger.debug(logTag, "onDestroy")
    }

}
