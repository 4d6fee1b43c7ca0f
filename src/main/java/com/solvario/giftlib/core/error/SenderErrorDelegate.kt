/*
 * Reacts to gift-send result events by showing follow-up UI. On success it hides the gift panel
 * unless a combo is running, and for non-love sends it passes the result's expend string on to
 * extra dialogs. On failure it maps the failure code to a toast, a recharge dialog, a web dialog
 * or risk verification. The activity and recharge dialog are set in onCreate and cleared in
 * onDestroy. The handlers receive events only while bound between those two calls, so onCreate
 * must run first.
 */
package com.solvario.giftlib.core.error

import ConfigModule.ConfigService
import ServiceLocator2.ServiceLocator
import animation.Hideable
import app.gift.event2.MultipleSendGiftResultEvent
import app.gift.event2.SingleSendGiftResultEvent
import app.ixridor.GalraTraApi
import androidx.fragment.app.FragmentActivity
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.obveto.ObveToDelegateApi
import com.solvario.giftlib.core.recharge.InsufficientBalanceDialog
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.dreamer.webview.WebDialogHelper
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import event2.EmptyEvent
import org.json.JSONObject
import java.net.URLEncoder

@DartsRegister(dependent = ActivityDelegate::class)
class SenderErrorDelegate : ActivityDelegate, EventCompat {
    /**
     * Built in onCreate and nulled in onDestroy; callers use ?. so a late event just skips the
     * recharge dialog.
     */
    private var rechargeHelper: InsufficientBalanceDialog? = null
    /**
     * Needed to open the blind-box scheme in handleExpendJson and the web dialog for code -611.
     */
    private var activity: FragmentActivity? = null
    private var eventBinder: EventBinder? = null
    private val logTag = "送礼失败Delegate"
    /**
     * Matched as a substring of the raw expend text before the field is read, so the key appearing
     * anywhere in that text triggers parsing.
     */
    private val flowerDrawResultKey = "tiebaFlowerDrawResult"
    private val toastMsgKey = "toastMsg"

    override fun onEventBind() {
        // The binder is created once and reused, so repeated onCreate/onDestroy cycles rebind the
        // same proxy.
        if (eventBinder == null) {
            eventBinder = GiftErrorEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    @BusEvent(scheduler = 2)
    fun onReceiveSingleSendGiftResult(event: SingleSendGiftResultEvent) {
        Logger.info(logTag, "onReceiveSingleSendGiftResult called $event")
        Logger.debug(logTag, "onReceiveSingleSendGiftResult called ${event.getSendGiftResult()?.resInfo?.expend}")
        if(event.isSuccess()){
            Logger.info(logTag, "isUsingCombo ${QuadeLioEngine.isUsingCombo()}")
            if (!QuadeLioEngine.isUsingCombo()) {
                hideQuadeLio()
            }
            // Only the single-send path reads expend for blind-box and toast data; the
            // multiple-send handler skips this step.
            if (!event.isLoveService()){
                handleExpendJson(event.getSendGiftResult()?.resInfo?.expend)
            }

            if (event.isLoveService()) return
            // If no ObveToDelegateApi service is registered, the consume dialog is silently
            // skipped.
            val consumeService = DartsApi.getDartsNullable(ObveToDelegateApi::class.java) ?: return
            consumeService.showRevenueConsumeDialogTask(event.getSendGiftResult()?.resInfo?.expend)

        } else {
            // Love failures always post EmptyEvent first; in the voice branch it is posted only
            // after the -505 check, so an ignored error posts nothing.
            if (event.isLoveService()) {
                EventBus.getDefault().post(EmptyEvent())
                handleLoveError(event.getGiftId(), event.getFailedCode(), event.getFailedMsg(), event.getExpandRiskId())
            } else {
                // 需忽略的营收错误，不弹提示
                if (isNeedIgnoreRevenuesErrorMsg(event.getFailedCode())) {
                    return
                }
                EventBus.getDefault().post(EmptyEvent())
                handleVoiceError(event.getGiftId(), event.getFailedCode(), event.getFailedMsg(), event.getExpandRiskId())
            }
        }
    }

    @BusEvent(scheduler = 2)
    fun onReceiveMultipleSendGiftResult(event: MultipleSendGiftResultEvent) {
        Logger.info(logTag, "onReceiveMultipleSendGiftResult called $event")
        // Same flow as the single-send handler, except that expend JSON is not parsed and no
        // EmptyEvent is posted on failure.
        if(event.isSuccess()){
            Logger.info(logTag, "isUsingCombo ${QuadeLioEngine.isUsingCombo()}")
            if (!QuadeLioEngine.isUsingCombo()) {
                hideQuadeLio()
            }

            if (event.isLoveService()) return
            val consumeService = DartsApi.getDartsNullable(ObveToDelegateApi::class.java) ?: return
            consumeService.showRevenueConsumeDialogTask(event.getSendGiftResult()?.resInfo?.expend)
        } else {
            if (event.isLoveService()) {
                handleLoveError(event.getGiftId(), event.getFailedCode(), event.getFailedMsg(), event.getExpandRiskId())
            } else {
                // 需忽略的营收错误，不弹提示
                if (isNeedIgnoreRevenuesErrorMsg(event.getFailedCode())) {
                    return
                }
                handleVoiceError(event.getGiftId(), event.getFailedCode(), event.getFailedMsg(), event.getExpandRiskId())
            }
        }
    }

    override fun onCreate(activity: FragmentActivity, dManager: DialogManager) {
        this.activity = activity
        // The recharge dialog exists before binding, so an event delivered right after binding
        // already finds it.
        activity?.let { rechargeHelper = InsufficientBalanceDialog(it, dManager) }
        onEventBind()
        Logger.info(logTag, "onCreate")
    }

    override fun onDestroy() {
        // Unbinding first stops new events from reaching the handlers while the references below
        // are cleared.
        onEventUnBind()
        activity = null
        rechargeHelper = null
        Logger.info(logTag, "onDestroy")
    }

    private fun handleLoveError(giftId: Int, code: Int?, failMessage: String?, expandRiskId: Long) {
        // A null code falls to else. Codes 8 and 2 hide the panel. Codes -407, 98 and 22 open risk
        // verification and leave the panel showing. The else branch toasts and hides, but returns
        // without hiding when the message is null.
        when (code) {
            8 -> {
                failMessage?.let { ToastUtil.show(it) }
                hideQuadeLio()
            }
            2 -> {
                rechargeHelper?.show(giftId, currentRoomType = RoomType.ROOM_VOICE)
                hideQuadeLio()
            }
            -407,
            98,
            22 -> {
                SenderVerifyCode.startVerifyCode(expandRiskId)
            }
            else -> {
                if (failMessage == null) return
                ToastUtil.show(failMessage)
                hideQuadeLio()
            }
        }
    }

    private fun handleVoiceError(giftId: Int, code: Int?, failMessage: String?, expandRiskId: Long) {
        // Every case ends at hideQuadeLio below except two: -407 returns after verification, and
        // else returns with an empty message and shows nothing. Codes 98 and 22, handled on the
        // love path, land in else here. For example, code -13 with message "" toasts the default
        // text and then hides.
        when (code) {
            //房币不足
            -3 -> {
                rechargeHelper?.show(giftId, currentRoomType = RoomType.ROOM_VOICE)
            }
            //包裹礼物不足-13
            -13 -> {
                if (failMessage.isNullOrEmpty()) {
                    ToastUtil.show("包裹礼物数量不足")
                } else {
                    failMessage?.let { ToastUtil.show(it) }
                }
            }
            -611 -> {
                // 打开告白余额不足页面
                activity.let { activity ->
                    WebDialogHelper.showWebDialog(activity, ChannelUrlProvider.quantityNotEnoughUrl, null)
                }
            }
            //风控码 -407
            -407 -> {
                SenderVerifyCode.startVerifyCode(expandRiskId)
                return
            }
            else -> {
                if (failMessage.isNullOrEmpty()) return
                ToastUtil.show(failMessage)
            }
        }
        // Reached after -3, -13, -611 and an else case with a non-empty message.
        hideQuadeLio()
    }

    /**
     * 解析扩展字段
     */
    private fun handleExpendJson(expand: String?) {
        LogInjectManager.info("Inject_SenderErrorDelegate", "handleExpendJson",expand)
        // A null or empty expend shows nothing.
        if (expand.isNullOrEmpty()) {
            return
        }

        // Malformed JSON, or a flower result that fails to parse, is caught below and only logged,
        // which also skips the toastMsg step.
        try {
            val expandJson = JSONObject(expand)
            
            // 解析tieba花儿抽奖结果
            if (expand.contains(flowerDrawResultKey)) {
                val flowerDrawResultJson = expandJson.optString(flowerDrawResultKey)
                Logger.info(logTag, "handleExpendJson $flowerDrawResultJson")
                val flowerDrawResult = JsonParser.fromJson<TiebaFlowerDrawResult>(flowerDrawResultJson, TiebaFlowerDrawResult::class.java)
                // Only isBlindBoxOpen == 1 opens the page; any other value does nothing here.
                if (flowerDrawResult.isBlindBoxOpen == 1) {
                    // A non-empty configured URL wins; the ?: covers a null from the second lookup
                    // by falling back to BLIND_BOX_URL.
                    val blindBoxUrl =
                        if (!ServiceLocator.getService(ConfigService::class.java)?.confessionWallConfig?.blindBoxUrl.isNullOrEmpty()) {
                            ServiceLocator.getService(ConfigService::class.java)?.confessionWallConfig?.blindBoxUrl
                                ?: RouterConstants.BLIND_BOX_URL
                        } else {
                            RouterConstants.BLIND_BOX_URL
                        }
                    Logger.info(logTag, "blindBoxUrl=$blindBoxUrl")
                    val pageParams = PageParams(
                        url = blindBoxUrl,
                        openType = "1",
                        initData = InitData(flowerDrawResult)
                    )
                    val tiebaRouter = TiebaRouter(
                        page = RouterConstants.OPEN_WEB_VIEW_PAGE,
                        pageParams = pageParams
                    )
                    // The router JSON is URL-encoded so it can sit as the params query value after
                    // SCHEME_PREFIX; for example, {" at its start becomes %7B%22.
                    val urlOpenInsideJumpToTieba = RouterConstants.SCHEME_PREFIX + URLEncoder.encode(JsonParser.toJson(tiebaRouter))
                    Logger.info(logTag, "openSchemeByCheckHost $urlOpenInsideJumpToTieba")
                    // Without an activity or a GalraTraApi service, the page is not opened.
                    activity?.let {
                        DartsApi.getDartsNullable(GalraTraApi::class.java)?.openSchemeByCheckHost(it, urlOpenInsideJumpToTieba)
                    }
                }
            }
            // This step runs separately from the blind-box step, so one expend can trigger both.
            if (expand.contains(toastMsgKey)) {
                val toastMsg = expandJson.optString(toastMsgKey)
                Logger.info(logTag, "handleExpendJson $toastMsg")
                // optString returns empty text for a missing key, in which case no toast is shown.
                if (toastMsg.isNullOrEmpty()) {
                    return
                }
                ToastUtil.show(toastMsg)
            }
        } catch (e: Exception) {
            Logger.error(logTag, "handleExpendJson error $e")
        }
    }

    private fun hideQuadeLio() {
        // With no Hideable service registered this does nothing.
        ServiceLocator.getService(Hideable::class.java)?.hide()
    }

    /**
     * 营收错误码 -505 时忽略错误提示
     */
    private fun isNeedIgnoreRevenuesErrorMsg(code: Int?): Boolean {
        // A null code gives false, so failures with no code are still handled.
        return code == -505
    }
}
