/*
 * Shows a first-recharge dialog that charges a fixed amount passed in the arguments. The user pays
 * by Alipay or WeChat after agreeing to the recharge agreement, and after a successful charge the
 * dialog buys or sends a gift package to a target user. onViewCreated reads the arguments, wires
 * the click handlers and creates a RechargeManager, which reports back through the WalletView
 * methods here; clickCharge sets waitingChargeResult before calling pay, so onChargeResult only
 * acts on a result it asked for. gotoBuyGiftPackage then either calls the revenue SDK's gift
 * service with its own callback or invokes the sendGiftSimple JS bridge method, whose outcome is
 * handled when a VideoPlayStatusEvent for the same gift id arrives on the bus. Both gift paths
 * share retryCount and maxRetryCount, retry through the inherited handler, and report the final
 * outcome as bus events.
 */
package com.yy.mobile.plugin.fennero.ui.money.rechargedialogfragment

import app.event.money.RechargeResultEvent
import channel.gift.event.FirstRechargeState
import app.videoplay.event.VideoPlayStatusEvent
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import channelargs.FetchSubChInfoEventArgs
import app.event.subchannel.RechargeFlowEvent
import statistic.StatisticReporter
import user.ChannelInfoProvider
import com.yy.mobile.bizmodel.login.LoginHelper
import camera.CameraTakePhotoApi
import com.yy.mobile.plugin.fennero.ui.money.WalletView
import app.gift.api.toRevenueType
import app.event.money.CurrencyAccountUpdateEvent
import webevent.UrlOpenEvent
import com.yy.common.javascript.JsApiMethod
import com.yy.common.javascript.JsBridge
import ServiceLocator2.ServiceLocator as ServiceLocator2
import userinfo.UserInfoService

import android.app.Activity
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.duowan.mobile.dispatcher.model.RoomType
import com.tencent.mmkv.MMKV
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.revenue.bean.ChargeCurrencyInfo
import com.yy.core.revenue.bean.FirstRechargeBannerInfo
import com.yy.core.revenue.bean.OrderStatusInfo
import com.yy.core.revenue.bean.UserAccountResBean
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.recharge.RechargeSampling
import com.yy.dreamer.webview.WebDialogHelper
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.DreamerRoomApi
import com.yy.mobile.plugin.fennero.core.gift.RoomRevenueType
import com.yy.mobile.plugin.fennero.core.money.PayType
import com.yy.mobile.plugin.fennero.core.reven.RevenueSdkInit
import com.yy.mobile.plugin.fennero.ui.components.gift.first.FirstRechargeGiftApi
import com.yy.mobile.plugin.fennero.ui.money.item.GetBigRechargeActivityInfoResult
import com.yy.mobile.plugin.fennero.ui.money.item.QueryValidVoucherListResult
import com.yy.mobile.plugin.fennero.ui.money.item.QueryVoucherSwitchResult
import com.yy.mobile.plugin.fennero.ui.money.manager.RechargeManager
import com.yy.mobile.plugin.fennero.ui.money.utils.RechargeWebUrls
import com.yy.mobile.util.NetUtil
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.GlobleActivityManager
import com.yy.peiwan.util.PlayTypeUtils

import org.json.JSONException
import org.json.JSONObject

import tv.athena.gift.core.IRevenue
import tv.athena.gift.core.giftapi.IGiftRequestCallback
import tv.athena.gift.core.giftapi.bean.GiftFailReason
import tv.athena.gift.core.giftapi.callbackresult.SendGiftResult
import tv.athena.gift.core.giftapi.requestparam.SendGiftParam

/**
 * Acts as the WalletView of the RechargeManager built in onViewCreated; the amount-list, voucher,
 * activity, banner and account callbacks are empty, so those results are ignored here.
 */
class FirstRechargeDialogFragment : BaseRechargeDialogFragment(), WalletView {

    /**
     * Amount to charge, read from the arguments with 1.0 when absent; it is shown in tvMoney and
     * is also the key for the cid lookup in getProductInfo.
     */
    private var payMoney: Double = 0.0
    /**
     * Props id that is bought after the charge; it is also matched against
     * VideoPlayStatusEvent.giftId, and a value of 0 makes initArgument dismiss the dialog.
     */
    private var giftPackageId : Int = 0
    /**
     * Selects the room revenue type, the room type and the currency type; when the argument is 0
     * it is derived from the current room type.
     */
    private var appId : Int = 0
    /**
     * Compared with RechargeType.FIRST_RECHARGE.type to choose between the SDK gift path and the
     * JS bridge path.
     */
    private var giftType : Int = 0
    /**
     * Gift receiver; a 0 is replaced by the logged-in user's id, so by default the gift goes to
     * the payer.
     */
    private var targetUid : Long = 0
    /**
     * When PlayTypeUtils.toCid gives a positive value for this string, it overrides the cid that
     * was looked up from the amount.
     */
    private var chargeCfgId : String = "" // 预先配置id
    /**
     * Anything other than ZHIOU_FIRST_RECHARGE makes the gift outcomes also post
     * FetchSubChInfoEventArgs.
     */
    private var rechargeType : Int = 0
    /**
     * Shared by both gift paths; it is reset to 0 on a charge success and when the retries run
     * out.
     */
    private var retryCount = 0
    /**
     * initArgument overwrites this with getBuyFirstGiftPackageTime(), or with 0 when that API is
     * absent, so the 3 only holds before then; with 0, the first gift failure ends the flow.
     */
    private var maxRetryCount: Int = 3 // 最多重试次数
    /**
     * True only between clickCharge calling pay and the first onChargeResult, so any further or
     * unrequested results are dropped.
     */
    private var waitingChargeResult: Boolean = false
    /**
     * Created in onViewCreated and released and nulled in onDestroy; every use goes through ?., so
     * calls made after destroy do nothing.
     */
    private var rechargeManager: RechargeManager? = null

    /**
     * Views are found in onCreateView and stay null before that.
     */
    private var tvMoney: TextView? = null
    private var llPayAlipay: View? = null
    private var ckAgreePrivacy: CheckBox? = null
    private var llPayWechat: View? = null
    private var tvRechargePrivacy: View? = null
    private var closeView: View? = null

    /**
     * Created on the first onEventBind and reused by later binds.
     */
    private var eventBinder: EventBinder? = null

    /**
     * This and the following empty overrides keep RechargeManager's voucher, activity,
     * amount-list, account and banner results from having any effect in this dialog.
     */
    override fun onValidVoucherListResult(result: QueryValidVoucherListResult?) {
    }

    override fun onBigRechargeActivityInfoResult(result: GetBigRechargeActivityInfoResult) {
    }

    override fun onVoucherSwitchResult(result: QueryVoucherSwitchResult?) {
    }

    override fun refreshPayAmountAdapter(rechargeCurrencyList: List<ChargeCurrencyInfo>) {
    }

    override fun onGetUserAccountResult(accountList: List<UserAccountResBean.AccountListBean>) {
    }

    override fun showBannerView(firstRechargeBannerInfo: FirstRechargeBannerInfo) {
    }

    /**
     * Status 2 shows a failure dialog saying that paid money will be refunded and records stage
     * 10. For every status the currency-68 balance refresh is posted and stage 9 is recorded, so a
     * status-2 response records 10 and then 9.
     */
    override fun onOrderStatusRsp(orderStatusInfo: OrderStatusInfo) {
        if (orderStatusInfo.status == 2) {
            dialogManager?.showOkDialog("支付失败", "若已付款，钱款将在3个工作日内原路退回", "确认", null)
            StatisticMonitorService.get(RechargeSampling::class.java).setStageType(10)
        }
        EventBus.getDefault().post(CurrencyAccountUpdateEvent(68))
        StatisticMonitorService.get(RechargeSampling::class.java).setStageType(9)
    }

    /**
     * On success the method refreshes the balance after 1 s, posts a UrlOpenEvent for "centerWeb"
     * and starts the gift purchase after 500 ms, so the purchase begins before the balance
     * refresh. On failure it only toasts and posts RechargeResultEvent(false), and no gift is
     * bought.
     */
    override fun onChargeResult(isSuccess: Boolean, dialogTitle: String, dialogMessage: String?) {
        // Clearing the flag before doing anything means a second callback for the same pay is
        // ignored.
        if (!waitingChargeResult) return
        waitingChargeResult = false

        if (isSuccess) {
            // initView reads this key back to preset ckAgreePrivacy, so after one successful
            // charge the box starts checked.
            MMKV.defaultMMKV().putBoolean("KEY_RECHARGE_IS_CHECK", true)
            toast(dialogTitle)
            handler?.postDelayed({
                EventBus.getDefault().post(CurrencyAccountUpdateEvent(68))
            }, 1000)
            Logger.info(TAG, "充值成功")
            // Resetting the counter here gives the gift purchase scheduled below its full retry
            // budget.
            retryCount = 0
            EventBus.getDefault().post(
                UrlOpenEvent(
                "centerWeb",
                null
            ))
            handler?.postDelayed({
                gotoBuyGiftPackage()
                StatisticMonitorService.get(RechargeSampling::class.java).setStageType(11)
            },500)
            StatisticMonitorService.get(RechargeSampling::class.java).setStageType(9)
        } else {
            Logger.info(TAG, "充值失败")
            toast(dialogTitle)
            EventBus.getDefault().post(RechargeResultEvent(false))
            StatisticMonitorService.get(RechargeSampling::class.java).setStageType(10)
        }
    }

    /**
     * Order sync and play-way clicks are not used by this dialog.
     */
    override fun onSyncOrderStatus(isSuccess: Boolean) {
    }

    override fun onPlayWayClick() {
    }

    /**
     * Only WeChat is checked. When DreamerRoomApi is absent or reports WeChat pay as unsupported,
     * an error dialog is shown and false is returned; every other pay type passes.
     */
    private fun checkIsSupportPayWay(payType: PayType): Boolean {
        if (payType === PayType.WXPay) {
            val api = DartsApi.getDartsNullable(DreamerRoomApi::class.java)
            if (api == null || !api.isWxPaySupport(activity)) {
                Logger.error(TAG, "BasePayActivity: WX is not install!")
                dialogManager?.showOkDialog(
                    resources.getString(R.string.pay_fail, "如下"),
                    resources.getString(R.string.pay_weixin_error),
                    context?.getString(R.string.dreamer_ok),
                    null
                )
                return false
            }
        }
        return true
    }

    /**
     * Runs the pre-pay checks in order: a recharge already in progress, the agreement checkbox,
     * the network, then pay-type support. The first check that fails stops the method without
     * paying. Only after all of them pass are the loading view and waitingChargeResult set and pay
     * called with the product from getProductInfo.
     */
    private fun clickCharge(payType: PayType) {
        if (rechargeManager?.isRecharging == true) {
            Logger.info(TAG, "->click is in recharging")
            return
        }
        // When the agreement is not ticked, a confirm dialog is shown instead. Choosing agree
        // ticks the box and calls clickCharge again with the same payType, which then passes this
        // check. If no current activity is known, nothing is shown.
        if (ckAgreePrivacy?.isChecked != true) {
            Logger.info(TAG, "ck_agree isChecked is false")
            val activity = GlobleActivityManager.lifeCallback?.currentActivity
            activity?.let {
                val clickSpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The agreement link in this dialog opens through CameraTakePhotoApi's web
                        // view on the activity found by getCurrentActivity.
                        val api = ServiceLocator2.getService(CameraTakePhotoApi::class.java)
                        api?.toJSSupportedWebView(
                            getCurrentActivity(),
                            RechargeWebUrls.getRechargePrivacyUrl()
                        )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(activity, R.color.color_31A9FF)
                        ds.isUnderlineText = false
                    }
                }
                val content = "为保障你的合法权益，请阅读并同意《用户充值协议》"
                // The span runs from the first "《" to the end of the text, so only the bracketed
                // agreement title is tappable.
                val contentCpl = SpannableStringBuilder(content)
                contentCpl.setSpan(
                    clickSpan,
                    content.indexOf("《"),
                    content.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val dialogManager = DialogManager(activity)
                dialogManager.showOkCancelDialog("用户充值协议", contentCpl, "同意并充值", "不同意", false, object : DialogCallbacks.OkCancelListener{
                    override fun onCancel() {
                        ToastUtil.showToast("您尚未勾选充值协议")
                    }

                    override fun onOk() {
                        ckAgreePrivacy?.isChecked = true
                        clickCharge(payType)
                    }
                })
            }
            return
        }
        if (!NetUtil.isNetworkAvailable(context)) {
            ToastUtil.showToast("请检查网络链接后重试")
            return
        }
        if (!checkIsSupportPayWay(payType)) return
        StatisticMonitorService.get(RechargeSampling::class.java).setStageType(1)
        dialogManager?.showLoadingView("正在充值", false)
        //处理充值请求
        waitingChargeResult = true
        rechargeManager?.pay(getProductInfo(), payType = payType)
        Logger.info(TAG, "正在充值")
    }

    /**
     * Gives the display name reported to RechargeSampling for a currency code; any code other than
     * 1, 4 or 68 gets the 68 name with a "(default)" suffix.
     */
    private fun getCurrencyTypeName(currencyType : Int): String {
        return when(currencyType) {
            1 -> {
                "紫水晶"
            }
            4 -> {
                "Y币"
            }
            68 -> {
                "金钻"
            }
            else -> {
                "金钻"+"(default)"
            }
        }
    }

    /**
     * Returns the tracked current activity if there is one. Otherwise it takes the last entry of
     * activityRefs if that reference is still alive, and otherwise falls back to
     * GlobleActivityManager.mainActivity.
     */
    private fun getCurrentActivity(): Activity? {
        val stackRef = GlobleActivityManager.lifeCallback.activityRefs
        return if (GlobleActivityManager.lifeCallback.currentActivity != null) {
            GlobleActivityManager.lifeCallback.currentActivity!!
        } else if (stackRef.isNotEmpty() && stackRef[stackRef.size - 1].get() != null) {
            stackRef[stackRef.size - 1].get()!! as Activity
        } else {
            GlobleActivityManager.mainActivity
        }
    }

    /**
     * appId 2 gives currency type 1. appId 34 gives 4 when DreamerRoomApi says to recharge that
     * currency in first recharge, and 68 otherwise. Every other appId, for example 36, gives 68.
     */
    private fun getCurrentTypeByAppId(appId: Int) = when(appId) {
        2 -> 1
        34 -> {
            val api = DartsApi.getDartsNullable(DreamerRoomApi::class.java)
            if(api != null && api.isRechargeYbInFirstRecharge()) {
                4
            }
            else {
                68
            }
        }
        else -> 68
    }

    /**
     * The cid comes from the manager's lookup by amount, or 0 when there is no manager. A positive
     * cid parsed from chargeCfgId replaces it; for example, a chargeCfgId that parses to 12 gives
     * cid 12 whatever the lookup returned.
     */
    private fun getProductInfo(): ChargeCurrencyInfo {
        val product = ChargeCurrencyInfo()
        product.setSrcAmount(payMoney)
        product.setCid(rechargeManager?.queryCidBySrcAmount(payMoney) ?: 0)
        if (PlayTypeUtils.toCid(chargeCfgId) > 0) {
            product.setCid(PlayTypeUtils.toCid(chargeCfgId))
        }
        product.setSrcAmount(payMoney)
        return product
    }

    /**
     * Chooses the app and channel ids used in getSendGiftParam; any appId not listed falls back to
     * VOICE_ROOM.
     */
    private fun getRoomRevenueTypeByAppId(appId: Int) = when(appId) {
        2 -> RoomRevenueType.LOVE
        34 -> RoomRevenueType.VOICE_ROOM
        36 -> RoomRevenueType.MIMI_BABY
        14 -> RoomRevenueType.LIVE_WORLD
        else -> RoomRevenueType.VOICE_ROOM
    }

    /**
     * Chooses which revenue SDK instance gotoBuyGiftPackage uses. Only appId 2 maps to the love
     * room, so appIds 36 and 14 use the voice-room instance while their gift params carry the
     * MIMI_BABY or LIVE_WORLD ids.
     */
    private fun getRoomTypeByAppId(appId: Int): RoomType {
        return when(appId) {
            2 -> RoomType.ROOM_LOVE
            else -> RoomType.ROOM_VOICE
        }
    }

    /**
     * The room revenue type is taken from this class's appId before the builder block. Inside
     * apply, appId and the other assigned names are the builder's own fields. The result is a
     * single-item send with auto-buy on; the nickname is empty when it is not cached, and sid and
     * ssid are 0 when no channel provider is available.
     */
    private fun getSendGiftParam(targetUid: Long): SendGiftParam {
        val roomRevenueType = getRoomRevenueTypeByAppId(appId)
        return SendGiftParam.SendGiftParamBuilder.aSendGiftParam().apply {
            appId = roomRevenueType.appId.toInt()
            channelId = roomRevenueType.usedChannel.toInt()
            propsId = giftPackageId
            count = 1
            senderuid = LoginHelper.getUserId()
            sendernickname =
                DartsApi.getDartsNullable(UserInfoService::class.java)?.getCacheUserInfo(LoginHelper.getUserId())?.nick ?: ""
            recveruid = targetUid
            sid = ServiceLocator2.getService(ChannelInfoProvider::class.java)?.currentTopSid ?: 0
            ssid = ServiceLocator2.getService(ChannelInfoProvider::class.java)?.currentSubSid ?: 0
            isAutoBuy = true
        }.build()
    }

    /**
     * Called 500 ms after a charge succeeds and again for each retry. It shows a loading view and
     * posts cancelRunnable to hide it after 10 s, adding one more such post on every call. The
     * FIRST_RECHARGE gift type sends through the SDK with the callback below; any other type
     * records the gift id and invokes the sendGiftSimple JS method.
     */
    private fun gotoBuyGiftPackage() {
        val revenue: IRevenue? = RevenueSdkInit.getInstance().getRevenue(
            getRoomTypeByAppId(appId)
        )
        // If the revenue instance or its gift service is null, the SDK branch sends nothing, and
        // only cancelRunnable clears the loading view.
        val giftService = revenue?.giftService
        dialogManager?.showLoadingView("正在购买", false)
        handler?.postDelayed(cancelRunnable, 10 * 1000L)
        Logger.info(TAG, "正在购买")
        if (giftType == RechargeType.FIRST_RECHARGE.type) {
            giftService?.sendGiftToUser(getSendGiftParam(targetUid), object : IGiftRequestCallback<SendGiftResult> {
                override fun onFail(errorCode: Int, errorMsg: GiftFailReason?) {
                    StatisticMonitorService.get(RechargeSampling::class.java).setStageType(13)
                    val rechargeGiftInfo = ServiceLocator2.getService(FirstRechargeGiftApi::class.java).getFirstRechargeGiftPackageInfoByCache()
                    // Defaults to the message that the charged amount stays in the wallet; a
                    // non-empty consumeAndUserFailToast value from the cached package's expand
                    // JSON replaces it.
                    var okMessage: CharSequence = "礼包兑换失败，充值金额已存入钱包"
                    rechargeGiftInfo?.present?.expand?.let {
                        try {
                            JSONObject(it).optString(KEY_CONSUME_FAIL_TOAST)?.let {
                                if (it.isNotEmpty()) okMessage = it
                            }
                        } catch (e: JSONException) {
                            Logger.error(TAG, "onfail: $e")
                            EventBus.getDefault().post(RechargeResultEvent(false))
                        }
                    }
                    // With maxRetryCount 3, failures 1 to 3 each schedule a retry and the fourth
                    // failure reports; with 0, the first failure reports at once.
                    if (retryCount >= maxRetryCount) { //达到最大重试次数
                        ToastUtil.showToast(okMessage)
                        Logger.info(TAG, "购买失败：errorcode: $errorCode, errorMsg: $errorMsg")
                        ServiceLocator2.getService(FirstRechargeGiftApi::class.java)?.invalidRechargeGiftPackageInfo()
                        innerHideLoadingView()
                        EventBus.getDefault().post(RechargeResultEvent(false))
                        retryCount = 0
                        // ZHIOU_FIRST_RECHARGE flows skip the sub-channel info fetch.
                        if (rechargeType != RechargeType.ZHIOU_FIRST_RECHARGE.type) EventBus.getDefault().post(FetchSubChInfoEventArgs())
                    } else { //重试
                        Logger.info(TAG, "购买失败：errorcode: $errorCode, errorMsg: $errorMsg" + ", 正在重试，当前重试次数：$retryCount")

                        // The delay is retryCount * 2 + 1000 ms after the increment, so the first
                        // retry waits 1002 ms and the third waits 1006 ms.
                        retryCount += 1
                        handler?.postDelayed(Runnable {
                            gotoBuyGiftPackage()
                        }, retryCount * 2 + 1000L)
                    }
                }

                override fun onSuccess(result: SendGiftResult?) {
                    handleGiftSuccess(result)
                }
            })
        }
        else {
            // onDestroy resets this id to -1.
            ServiceLocator2.getService(FirstRechargeGiftApi::class.java).setFirstRechargeGiftId(giftPackageId)
            // If no bridge method named sendGiftSimple is registered, nothing is invoked, and only
            // cancelRunnable clears the loading view.
            var sendGiftSimpleJsMethed: JsApiMethod? = JsBridge.getInstance().methods.find {
                it.methodName == "sendGiftSimple"
            }
            val jsPara = JSONObject()
            jsPara.put("propsId", giftPackageId)
            jsPara.put("count", 1)
            jsPara.put("isSupportCombo", 0)
            // Uses the list's toString, for example "[12345]", as a plain string value rather than
            // a JSON array.
            jsPara.put("receiveUidList", listOf(targetUid).toString())
            jsPara.put("ignoreGiftCheck", true)
            // The callback hides the loading view as soon as the JS method answers, whatever the
            // answer says; the gift result itself is handled in onReceiveSingleSendGiftResult.
            sendGiftSimpleJsMethed?.invoke(jsPara.toString(), {
                Logger.info(TAG, "sendGiftSimple: ${it}")
                innerHideLoadingView()
            } )
        }

    }

    /**
     * Ends the SDK path on success: it drops the cached package info, posts FirstRechargeState()
     * and RechargeResultEvent(true), and asks for a sub-channel info fetch unless the flow is
     * ZHIOU_FIRST_RECHARGE.
     */
    private fun handleGiftSuccess(result: SendGiftResult?) {
        ToastUtil.showToast("领取成功！请移步至包裹栏查看")
        Logger.info(TAG, "领取成功！请移步至包裹栏查看")
        StatisticMonitorService.get(RechargeSampling::class.java).setStageType(12)
        ServiceLocator2.getService(FirstRechargeGiftApi::class.java).invalidRechargeGiftPackageInfo()

        EventBus.getDefault().post(
            FirstRechargeState()
        )
        innerHideLoadingView()
        EventBus.getDefault().post(RechargeResultEvent(true))
        if (rechargeType != RechargeType.ZHIOU_FIRST_RECHARGE.type) EventBus.getDefault().post(FetchSubChInfoEventArgs())
    }

    /**
     * Missing arguments fall back to 1.0 for the amount and to 0 or an empty string for the rest.
     */
    private fun initArgument() {
        arguments.let {
            payMoney = it?.getDouble(ARG_RECHARGE_MONEY, 1.0) ?: 1.0
            giftPackageId = it?.getInt(ARG_GIFT_ID) ?: 0
            appId = it?.getInt(ARG_GIFT_APP_ID) ?: 0
            giftType = it?.getInt(ARG_GIFT_TYPE) ?: 0
            targetUid = it?.getLong(ARG_TARGET_UID) ?: 0
            chargeCfgId = it?.getString(ARG_CHARGE_CFG_ID) ?: ""
            rechargeType = it?.getInt(ARG_RECHARGE_TYPE) ?: 0
        }

        if (targetUid == 0L) {
            targetUid = LoginHelper.getUserId()
        }

        if (appId == 0) {
            RevenueSdkInit.getInstance().getCuRoomType()?.let {
                appId = it.toRevenueType().appId.toInt()
            }
        }

        Logger.info(
            TAG, "payMoney is :$payMoney, giftPackageId is: $giftPackageId" + "， cid: $chargeCfgId" +
                    ", mRechargeType: ${rechargeType}" + ", mAppId = ${appId}"+ ", mGiftType ${giftType}" +", mTargetUid = ${targetUid}"
        )
        // dismiss() does not stop this method, so initView, the manager setup and the statistics
        // in onViewCreated still run.
        if (payMoney == 0.0 || giftPackageId == 0 || appId == 0) {
            Logger.error(
                TAG, "payMoney is :$payMoney, giftPackageId is: $giftPackageId" +
                        ", mAppId = ${appId}"
            )
            dismiss()
        }
        maxRetryCount = DartsApi.getDartsNullable(FirstRechargeGiftApi::class.java)?.getBuyFirstGiftPackageTime() ?: 0
        Logger.info(
            TAG, "payMoney iFirstRechargeDialogFragments :$payMoney, giftPackageId is: $giftPackageId" +
                    ", mAppId = ${appId}" + ", retryTime = ${maxRetryCount}"
        )

    }

    /**
     * Both pay buttons call clickCharge and then send a click statistic, with pay_type 2 for
     * Alipay and 1 for WeChat; the statistic is sent even when clickCharge stops early.
     */
    private fun initView() {
        tvMoney?.text = payMoney.toString()
        llPayAlipay?.setOnClickListener {
            clickCharge(PayType.Alipay)
            ServiceLocator2.getService(StatisticReporter::class.java)?.sendEventStatistic("10732","0004", mutableMapOf<String, String>().apply {
                put("pay_type", "2")
            })
        }

        // The listener is attached before the saved state is restored below, so the restore is
        // logged when it changes the box.
        ckAgreePrivacy!!.setOnCheckedChangeListener { buttonView, isChecked ->
            Logger.info("BaseRechargeView", "ck_agree_privacy isChecked: $isChecked")
        }
        ckAgreePrivacy?.isChecked = MMKV.defaultMMKV().getBoolean("KEY_RECHARGE_IS_CHECK", false)
        llPayWechat?.setOnClickListener {
            clickCharge(PayType.WXPay)
            ServiceLocator2.getService(StatisticReporter::class.java)?.sendEventStatistic("10732","0004", mutableMapOf<String, String>().apply {
                put("pay_type", "1")
            })
        }

        // This link opens the agreement in a web dialog, while the link inside clickCharge's
        // dialog goes through CameraTakePhotoApi.
        tvRechargePrivacy?.setOnClickListener {
            context?.let { context ->
                WebDialogHelper.open(context, RechargeWebUrls.getRechargePrivacyUrl())
            }
        }

        closeView?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Handles the gift outcome for the JS path, and events for any other gift id are ignored. Code
     * 0 is success; ERROR_CODE_NO_RETRY shows the error without retrying; any other code retries
     * until retryCount reaches maxRetryCount.
     */
    @BusEvent
    fun onReceiveSingleSendGiftResult(sendGiftResult: VideoPlayStatusEvent) {
        Logger.info(TAG,
            "onReceiveSingleGiftBroadcast: ${sendGiftResult.resultCode}, ${sendGiftResult.errorMessage}, ${sendGiftResult.giftId}, ${sendGiftResult.senderName}, ${sendGiftResult.comboCount.toString()}"
        )
        if (sendGiftResult.giftId == giftPackageId) {
            if (sendGiftResult.resultCode == 0) {
                innerHideLoadingView()
                EventBus.getDefault().post(RechargeResultEvent(true))
                ToastUtil.showToast("支付成功，已送出礼物")
                EventBus.getDefault().post(
                    FirstRechargeState(false)
                )
                // ZHIOU_FIRST_RECHARGE flows get RechargeFlowEvent(true) instead of the
                // sub-channel info fetch.
                if (rechargeType != RechargeType.ZHIOU_FIRST_RECHARGE.type) EventBus.getDefault().post(FetchSubChInfoEventArgs())
                else EventBus.getDefault().post(RechargeFlowEvent(true))
            } else {
                if(sendGiftResult.resultCode == ERROR_CODE_NO_RETRY) {
                    ToastUtil.showToast(sendGiftResult.errorMessage)
                    EventBus.getDefault().post(RechargeFlowEvent(false))
                } else {
                    if (retryCount >= maxRetryCount) {
                        ToastUtil.showToast(sendGiftResult.errorMessage)
                        Logger.info(TAG, "购买失败：errorcode: ${sendGiftResult.resultCode}, errorMsg: ${sendGiftResult.errorMessage}")
                        innerHideLoadingView()
                        EventBus.getDefault().post(RechargeFlowEvent(false))
                        retryCount = 0
                    } else { //重试
                        Logger.info(TAG, "购买失败：errorcode: ${sendGiftResult.resultCode}, errorMsg: ${sendGiftResult.errorMessage}" + ", 正在重试，当前重试次数：$retryCount")
                        // The delay is retryCount * 2 seconds after the increment: 2 s, 4 s and 6
                        // s for the first three retries.
                        retryCount += 1
                        handler?.postDelayed(Runnable {
                            gotoBuyGiftPackage()
                        }, ((retryCount * 2) * 1000).toLong())
                    }
                }
            }
        }
    }

    /**
     * Unlike the loading views shown during pay and gift buying, this one is shown with true as
     * its second argument.
     */
    fun showLoadingView(text: String) {
        dialogManager?.showLoadingView(text, true)
    }

    /**
     * Dismisses whatever dialog dialogManager is showing, which includes the loading views and any
     * dialogs it showed.
     */
    override fun innerHideLoadingView() {
        dialogManager?.let { if (it.isDialogShowing) it.dismissDialog() }
    }

    /**
     * Property initializers run during construction, so this runnable exists before any method
     * posts it; onDestroy removes all of its pending posts.
     */
    private val cancelRunnable = Runnable {
        innerHideLoadingView()
    }

    /**
     * Only looks up the views; the listeners are attached in initView from onViewCreated, after
     * these lookups. The close action uses the switch_mode view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_recharge_money, container, false)
        tvMoney = view.findViewById(R.id.tv_money)
        llPayAlipay = view.findViewById(R.id.ll_pay_alipay)
        ckAgreePrivacy = view.findViewById(R.id.ck_agree_privacy)
        llPayWechat = view.findViewById(R.id.ll_pay_wechat)
        tvRechargePrivacy = view.findViewById(R.id.tv_recharge_privacy)
        closeView = view.findViewById(R.id.switch_mode)
        return view
    }

    /**
     * Resets the recorded gift id to -1, drops the pending cancelRunnable posts, and releases the
     * manager before nulling it so that later ?. calls do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.info(TAG, "onDestroy()")
        ServiceLocator2.getService(FirstRechargeGiftApi::class.java)?.setFirstRechargeGiftId(-1)
        handler?.removeCallbacks(cancelRunnable)
        rechargeManager?.release()
        rechargeManager = null
    }

    override fun onEventBind() {
        super.onEventBind()
        if(eventBinder == null) {
            eventBinder = FirstRechargeDialogEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    /**
     * initArgument must run first: initView shows payMoney, and both the manager's currency type
     * and the statistics depend on appId. getCurrentTypeByAppId is evaluated three times, and for
     * appId 34 each call queries DreamerRoomApi.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initArgument()
        initView()
        rechargeManager = RechargeManager(getCurrentTypeByAppId(appId), this, true).apply {
            initSubscribe()
        }
        StatisticMonitorService.get(RechargeSampling::class.java).setCurrencyType(getCurrentTypeByAppId(appId)).setCurrencyTypeName(getCurrencyTypeName(
            getCurrentTypeByAppId(appId))
        ).setSourceFrom(2)
    }

    /**
     * Callers put the dialog arguments under these keys; initArgument reads them back with its
     * fallbacks.
     */
    companion object {
        const val TAG = "FirstRechargeDialogFragment"
        const val ARG_RECHARGE_MONEY = "PARAM_RECHARGE_MONEY"
        const val ARG_GIFT_ID = "RECHARGE_GIFT_ID"
        const val ARG_GIFT_APP_ID = "RECHARGE_GIFT_APP_ID"
        const val ARG_TARGET_UID = "RECHARGE_TARGET_UID"
        const val ARG_GIFT_TYPE = "RECHARGE_GIFT_TYPE"
        const val ARG_CHARGE_CFG_ID = "RECHARGE_CHARGE_CFG_ID"
        const val ARG_RECHARGE_TYPE = "RECHARGE_TYPE"

        /**
         * Key in the cached gift package's expand JSON whose non-empty value replaces the default
         * gift-failure toast.
         */
        private const val KEY_CONSUME_FAIL_TOAST = "consumeAndUserFailToast"
        // 此错误码不再重试
        const val ERROR_CODE_NO_RETRY = -18
    }

}
