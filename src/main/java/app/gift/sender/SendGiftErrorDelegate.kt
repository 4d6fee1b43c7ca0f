/*
 * Handles single and multiple gift-send result events. On success it hides the effect through
 * GiftEffectHideable and, for non-love sends, shows the revenue consume dialog; single sends also
 * act on the returned expend JSON. On failure the isLove flag chooses handleLoveError or
 * handleVoiceError, which map error codes to the InsufficientBalanceDialog, toasts, a web dialog
 * or risk verification. onCreate must run first: it stores the activity, builds the dialog and
 * binds the bus events. onDestroy unbinds them and clears both.
 */
package app.gift.sender

import app.gift.event2.MultipleSendGiftResultEvent
import giftevents.SendGiftEvent
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import ConfigModule.ConfigService as ApmConfigProvider
import ServiceLocator2.ServiceLocator
import androidx.fragment.app.FragmentActivity
import app.ixridor.GalraTraApi as IFunApi
import gift.panel.event.QuadeLioMarker
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.obveto.ObveToHelper
import com.solvario.giftlib.core.error.InitData
import com.solvario.giftlib.core.error.PageParams
import com.solvario.giftlib.core.error.TiebaFlowerDrawResult
import com.solvario.giftlib.core.error.TiebaRouter
import com.solvario.giftlib.core.recharge.InsufficientBalanceDialog
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.dreamer.webview.WebDialogLauncher
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.core.utils.ChannelApiProvider
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import gift.panel.effect.GiftEffectHideable
import org.json.JSONObject
import com.yy.mobile.util.StringUtils2 as StringUtil
import java.net.URLEncoder

/**
 * description: 送礼失败结果处理
 */
@DartsRegister(dependent = LifecycleDelegate::class)
class SendGiftErrorDelegate : LifecycleDelegate, EventCompat {

	private val TAG = "送礼失败Delegate"
	private val TIEBA_FLOWER_RESULT_KEY = "tiebaFlowerDrawResult"
	private val TOAST_MSG_KEY = "toastMsg"
	/**
	 * Set in onCreate and cleared in onDestroy. It is only used through null-safe calls, so once
	 * it is cleared the blind-box scheme is not opened.
	 */
	private var activity: FragmentActivity? = null
	private var eventBinder: EventBinder? = null
	/**
	 * Built in onCreate from the activity and dialog callbacks and null outside
	 * onCreate..onDestroy. While it is null, recharge prompts are skipped.
	 */
	private var rechargeHelper: InsufficientBalanceDialog? = null

	/**
	 * Opens the blind-box page when isBlindBoxOpen() is 1. The scheme is ROUTER_PREFIX plus the
	 * URL-encoded JSON of a TiebaRouter that wraps the page URL, "1" and the draw result. Any
	 * exception, such as malformed JSON, is logged and ends the method, so a toast that follows a
	 * failed blind-box step is not shown.
	 */
	private fun handleExpendJson(expand: String?) {
        LogInjectManager.info("Inject_SenderErrorDelegate", listOf("handleExpendJson",expand).toTypedArray())
		if (expand.isNullOrEmpty()) return
		try {
			val json = JSONObject(expand)

			if (expand.contains(TIEBA_FLOWER_RESULT_KEY)) {
				val tiebaFlowerResult = json.optString(TIEBA_FLOWER_RESULT_KEY)
				Logger.info(TAG, "handleExpendJson $tiebaFlowerResult")
				val tiebaFlowerDrawResult =
					JsonParser.fromJson(tiebaFlowerResult, TiebaFlowerDrawResult::class.java)
				if (tiebaFlowerDrawResult.isBlindBoxOpen() == 1) {
					// A missing config service or a null or empty configured URL falls back to
					// BLIND_BOX_URL.
					val blindBoxUrl = ServiceLocator.getService(ApmConfigProvider::class.java)
						?.confessionWallConfig?.blindBoxUrl.takeUnless {
							it.isNullOrEmpty()
						} ?: BLIND_BOX_URL
					Logger.info(TAG, "blindBoxUrl=$blindBoxUrl")
					val initData = InitData(tiebaFlowerDrawResult)
					val pageParams = PageParams(blindBoxUrl, "1", initData)
					val openWebViewParams = URLEncoder.encode(JsonParser.toJson(TiebaRouter(OPEN_WEBVIEW_PATH, pageParams)))
					val scheme = "$ROUTER_PREFIX$openWebViewParams"
					Logger.info(TAG, "openSchemeByCheckHost $scheme")
					activity?.run {
						DartsApi.getDartsNullable(IFunApi::class.java)?.openSchemeByCheckHost(
							this,
							scheme
						)
					}

				}
			}
			if (expand.contains(TOAST_MSG_KEY)) {
				val toastMsg = json.optString(TOAST_MSG_KEY)
				Logger.info(TAG, "handleExpendJson $toastMsg")
				if (!toastMsg.isNullOrEmpty()) {
					ToastUtil.showToast(toastMsg)
				}
			}
		} catch (e: Exception) {
			Logger.error(TAG, "handleExpendJson error $e")
		}
	}

	/**
	 * Handles love sends: 2 opens the recharge dialog, 8 toasts failReason when it is present,
	 * -407 starts risk verification and returns without hiding, and other codes toast failReason.
	 * Example: code 8 with a null failReason still reaches the hide below, while code 5 with a
	 * null failReason returns before it.
	 */
	private fun handleLoveError(
		giftId: Int,
		code: Int?,
		failReason: String?,
		expandRiskId: Long
	) {
        LogInjectManager.info("Inject_SenderErrorDelegate", listOf("handleLoveError",giftId,code,failReason,expandRiskId).toTypedArray())
		when (code) {
			2 -> {// 充值余额不足
				rechargeHelper?.show(giftId, roomType = ZWRoomType.SKILL)
			}

			8 -> {
				failReason?.let { ToastUtil.showToast(it) }
			}

			//风控验证码
			-407 -> {
				RiskVerifyLauncher.startVerifyCode(expandRiskId)
				return
			}

			else -> {
				failReason ?: return
				ToastUtil.showToast(failReason)
			}
		}

		hideQuadeLio()
	}

	/**
	 * Handles non-love sends in the same way with other codes: -3 opens the recharge dialog, -13
	 * toasts failMessage or a fixed fallback text, -611 opens
	 * ChannelApiProvider.URL_CONFESSION_NOT_ENOUGH, and -407 starts verification without hiding.
	 * With any other code, an empty failMessage returns before the hide.
	 */
	private fun handleVoiceError(
		giftId: Int,
		code: Int?,
		failMessage: String?,
		expandRiskId: Long
	) {
        LogInjectManager.info("Inject_SenderErrorDelegate", listOf("handleVoiceError",giftId,code,failMessage,expandRiskId).toTypedArray())
		when (code) {
			-3 -> {//充值提示
				rechargeHelper?.show(giftId, roomType = ZWRoomType.SKILL)
			}

			-13 -> {
				if (StringUtil.isEmpty(failMessage)) {
					ToastUtil.showToast("包裹礼物数量不足")
				} else {
					ToastUtil.showToast(failMessage!!)
				}
			}

			-611 -> {
				WebDialogLauncher.openWebDialog(
					activity,
					ChannelApiProvider.URL_CONFESSION_NOT_ENOUGH, null
				)
			}

			-407 -> {
				RiskVerifyLauncher.startVerifyCode(expandRiskId)
				return
			}

			else -> {
				if (StringUtil.isEmpty(failMessage)) {
					return
				} else {
					ToastUtil.showToast(failMessage!!)
				}
			}
		}
		hideQuadeLio()
	}

	/**
	 * Does nothing when no GiftEffectHideable service is registered.
	 */
	private fun hideQuadeLio() {
        LogInjectManager.info("Inject_SenderErrorDelegate", listOf("hideQuadeLio").toTypedArray())
		ServiceLocator.getService(GiftEffectHideable::class.java)?.hide()
	}

	/**
	 * Only -505 gives true; null and every other code give false. When it is true, both result
	 * handlers return before any error handling.
	 */
	private fun isNeedIgnoreRevenuesErrorMsg(code: Int?) : Boolean {
        LogInjectManager.info("Inject_SenderErrorDelegate", listOf("isNeedIgnoreRevenuesErrorMsg",code).toTypedArray())
		code ?: return false
		if (code == -505) return true
		return false
	}

	/**
	 * Unlike the single-send handler, this one never parses the expend JSON and never posts
	 * QuadeLioMarker. Love failures go to handleLoveError, and other failures, apart from -505, go
	 * to handleVoiceError.
	 */
	@BusEvent(scheduler = 2)
	fun onReceiveMultipleSendGiftResult(event: MultipleSendGiftResultEvent) {
        LogInjectManager.info("Inject_SenderErrorDelegate", listOf("onReceiveMultipleSendGiftResult",event).toTypedArray())
		Logger.info(TAG, "onReceiveMultipleSendGiftResult called $event")
		if (event.isSuccess) {
			//礼物发送成功关闭面板
			hideQuadeLio()
			if(!event.isLove){
				DartsApi.getDartsNullable(ObveToHelper::class.java)
					?.showRevenueConsumeDialogTask(event.sendGiftResult?.resInfo?.expend)
			}
		} else {
			//失败的情况下送礼面板处理
			if(event.isLove){
				handleLoveError(event.giftId, event.code, event.failMessage, event.expandRiskId)
				return
			}
			if(isNeedIgnoreRevenuesErrorMsg(event.code)) return
			handleVoiceError(event.giftId,event.code,event.failMessage,event.expandRiskId)
		}
	}

	/**
	 * On success, non-love sends first get their expend JSON handled and then the revenue consume
	 * dialog. Both isBatch branches behave the same way.
	 */
	@BusEvent(scheduler = 2)
	fun onReceiveSingleSendGiftResult(event: SendGiftEvent) {
        LogInjectManager.info("Inject_SenderErrorDelegate", listOf("onReceiveSingleSendGiftResult",event).toTypedArray())
		Logger.info(TAG, "onReceiveSingleSendGiftResult called $event")
		Logger.debug(TAG, "onReceiveSingleSendGiftResult called ${event.sendGiftResult?.resInfo?.expend}")
		if (event.isSuccess) {
			//礼物发送成功关闭面板
			hideQuadeLio()
			if (!event.isLove) {
				handleExpendJson(event.sendGiftResult?.resInfo?.expend)
			}
			if (event.isBatch) {
				if(event.isLove){
					return
				}
				DartsApi.getDartsNullable(ObveToHelper::class.java)
					?.showRevenueConsumeDialogTask(event.sendGiftResult?.resInfo?.expend)
			} else {
				if(event.isLove){
					return
				}
				DartsApi.getDartsNullable(ObveToHelper::class.java)
					?.showRevenueConsumeDialogTask(event.sendGiftResult?.resInfo?.expend)
			}

		} else {
			//失败的情况下送礼面板处理
			if(event.isLove){
				// Posted before every love failure is handled, whatever the code, including -407.
				EventBus.getDefault().post(QuadeLioMarker())
				handleLoveError(event.giftId, event.code, event.failMessage, event.expandRiskId)
				return
			}
			if(isNeedIgnoreRevenuesErrorMsg(event.code)) return
			// Posted only after the -505 filter, so an ignored code posts nothing.
			EventBus.getDefault().post(QuadeLioMarker())
			handleVoiceError(event.giftId,event.code,event.failMessage,event.expandRiskId)
		}
	}


	/**
	 * The activity and recharge dialog are set before binding, because results can arrive as soon
	 * as the events are bound.
	 */
	override fun onCreate(activity: FragmentActivity, dManager: DialogCallbacks) {
        LogInjectManager.info("Inject_SenderErrorDelegate", listOf("onCreate",activity,dManager).toTypedArray())
		this.activity = activity
		rechargeHelper = InsufficientBalanceDialog(activity, dManager)
		onEventBind()
		Logger.info(TAG, "onCreate")
	}

	/**
	 * Unbinds first so that no further results reach the handlers, then drops the activity and the
	 * recharge dialog.
	 */
	override fun onDestroy() {
        LogInjectManager.info("Inject_SenderErrorDelegate", listOf("onDestroy").toTypedArray())
		onEventUnBind()
		activity = null
		rechargeHelper = null
		Logger.info(TAG, "onDestroy")
	}

	/**
	 * The binder is created once and reused, so binding again after onEventUnBind rebinds the same
	 * instance.
	 */
	override fun onEventBind() {
        LogInjectManager.info("Inject_SenderErrorDelegate", listOf("onEventBind").toTypedArray())
		if (eventBinder == null) {
			eventBinder = RoomDetailInfoEvent()
		}
		eventBinder!!.bindEvent(this)
	}

	override fun onEventUnBind() {
        LogInjectManager.info("Inject_SenderErrorDelegate", listOf("onEventUnBind").toTypedArray())
		eventBinder?.unBindEvent()
	}
}
