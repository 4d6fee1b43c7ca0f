/*
 * Runs the recharge flow for one currency type: it loads price options and notice info, places
 * orders, hands a placed order to the Alipay SDK, the WeChat SDK or the balance path, and reports
 * each outcome to a WalletView. Orders, configs, order status and banners are requested through
 * AudienceVideoElraRen, and their answers come back as EventBus events that initSubscribe must
 * register before pay is called. HTTP queries for notices, vouchers and activity info are
 * subscribed directly. Every subscription is added to the DisposableManager, and release also
 * stops the Alipay thread and the main handler. After pay, its arguments are kept so a challenged
 * order can be placed again. startTimerTask polls the recharge result every five seconds until it
 * completes or the retries run out.
 */
package com.yy.mobile.plugin.fennero.ui.money.manager

import wxpay.WXPayResultEvent

import revenue.AudienceVideoElraRen

import revenueevent.FirstFrameEvent
import revenueevent.VideoPlayStatusEvent

import currency.ICoreCurrencyService as UserAccountService

import account.AccountQueryArgs as FetchSubChInfoEventArgs

import app.event.money.CurrencyAccountUpdateEvent

import user.ChannelInfoProvider

import common.AppConstants

import ServiceLocator2.ServiceLocator

import app.money.api.RechargeService

import app.legacy.RechargeApi

import report.ReportUtils

import statistic.StatisticReporter

import com.yy.mobile.sdkwrapper.login.LoginWrapper as AuthCore

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.widget.Toast

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.http.HttpManager
import com.yy.common.http.HttpResponseCallback
import com.yy.common.util.AppContextHolder
import com.yy.core.revenue.bean.ChargeCurrencyInfo
import com.yy.core.revenue.bean.FirstRechargeBannerInfo
import com.yy.core.revenue.bean.OrderStatusInfo
import com.yy.core.revenue.bean.UserAccountResBean
import com.yy.core.revenue.bean.YYPayOrderInfo
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.recharge.RechargeSampling
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.HostConfigProvider
import com.yy.mobile.dreamer.baseapi.model.store.DreamerState as BsUploadResponse
import com.yy.mobile.dreamer.baseapi.model.store.DialogManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.money.PayType
import com.yy.mobile.plugin.fennero.core.money.bean.AliPayResultStatus
import com.yy.mobile.plugin.fennero.core.money.bean.WXPayBean
import com.yy.mobile.plugin.fennero.core.money.bean.WXPayResultCode
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.plugin.fennero.ui.money.PayFragment
import com.yy.mobile.plugin.fennero.ui.money.WalletView
import com.yy.mobile.plugin.fennero.ui.money.event.InfoRefreshEvent
import com.yy.mobile.plugin.fennero.ui.money.item.GetBigRechargeActivityInfoResult
import com.yy.mobile.plugin.fennero.ui.money.item.GetRechargeResult
import com.yy.mobile.plugin.fennero.ui.money.item.InfoList
import com.yy.mobile.plugin.fennero.ui.money.item.InfoListItem
import com.yy.mobile.plugin.fennero.ui.money.item.QueryValidVoucherListResult
import com.yy.mobile.plugin.fennero.ui.money.item.QueryVoucherSwitchResult
import com.yy.mobile.plugin.fennero.ui.money.utils.RechargeWebUrls
import com.yy.mobile.plugin.fennero.ui.money.utils.AliPayResultParser
import com.yy.mobile.plugin.fennero.ui.utils.DreamerUiUtils
import com.yy.mobile.sdkwrapper.login.AuthModel
import com.yy.mobile.util.VersionUtil
import com.bratevik.api.utils.FP
import com.yy.mobile.util.ChannelUtil
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.GlobleActivityManager
import com.yy.mobile.util.NumberUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.net.URLEncoder
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

/**
 * 充值流程管理类
 */
class RechargeManager(
    val currencyType: Int,  // 要管理的币种
    var mRechargeControl: WalletView?,
    var isDialog: Boolean
) : DisposableManager() {

    /**
     * Kept so showRechargeTips can skip opening a second dialog while one is showing, and so
     * release can dismiss it.
     */
    private var rechargeTipsDialog: Dialog? = null
    /**
     * Server time copied from the last InfoList response; it stays 0 until a response arrives.
     */
    var mServiceTime: Long = 0L
    /**
     * Last voucher list, kept after it is also pushed to the view; it stays null until
     * queryValidVoucherList succeeds, and errors leave the previous value in place.
     */
    var validVoucherListResult: QueryValidVoucherListResult? = null

    /**
     * After any finished query this holds a value, because the error path stores a synthetic
     * result with status 0 and code -1.
     */
    var voucherSwitchResult: QueryVoucherSwitchResult? = null

    /**
     * Set by pay and cleared when a FirstFrameEvent order result reaches this manager.
     */
    var isRecharging: Boolean = false
    /**
     * Becomes true after any info-list response, even a null or empty one, so
     * onChargeCurrencyConfig stops querying again.
     */
    var mHasQuerySendGiftList: Boolean = false
    /**
     * String form of the last successful order id; autoGetRechargeResult does nothing while this
     * is null or empty, which happens when a success result carries no order info.
     */
    private var rechargeOrderId: String? = null
    /**
     * Makes the success toast show once per polling run, even if several responses report
     * completion; startTimerTask resets it.
     */
    private var rechargeSucceeded: Boolean = false
    /**
     * Counts poll responses and errors since startTimerTask; polling stops once this exceeds
     * maxRetryCount.
     */
    private var retryCount = 0
    private var timerDisposable: Disposable? = null
    /**
     * Chooses which payment path onOrderResult hands the placed order to.
     */
    var mCurrentPayType: PayType? = null
    /**
     * Keeps its previous value when a successful result has no order info.
     */
    var mLastOrderId: Long = 0
        private set



    /**
     * Created on the first Alipay payment and reused until release, so the blocking PayTask call
     * runs off the main thread.
     */
    private var aliPayThread: HandlerThread? = null
    private var aliPayHandler: Handler? = null

    /**
     * True only between doWXPay and the first handled WeChat result, so results arriving without a
     * payment started here are ignored.
     */
    private var wxPaying = false

    /**
     * This field and the three below store the last pay arguments, which rePayAfterChallenge
     * replays.
     */
    private var lastProductInfo: ChargeCurrencyInfo? = null
    private var lastPayType: PayType? = null
    private var lastFamilyId: Long = 0L
    private var lastVoucherId: Long = 0L
    /**
     * Keyed by cid as a string; it is replaced as a whole only when a response has non-empty data.
     */
    var mInfoListMap: HashMap<String, InfoListItem> = HashMap<String, InfoListItem>()
    /**
     * Price options for this currency from the latest config event; queryCidBySrcAmount searches
     * it.
     */
    var chargeCurrencyInfoList: MutableList<ChargeCurrencyInfo> = ArrayList()
    /**
     * With 5, the sixth counted response makes retryCount 6 and stops polling.
     */
    private val maxRetryCount = 5
    /**
     * The WeChat API object is built once, on first use in doWXPay, from the first element of
     * AppConstants.WX_APPID.
     */
    private val msgApiLazy = lazy {
        WXAPIFactory.createWXAPI(
            AppContextHolder.getInstance().appContext, AppConstants.WX_APPID.first
        )
    }
    /**
     * INVALID_ID makes pay use the charge overload without a sid.
     */
    private var lastSid: Long = INVALID_ID.toLong()
    /**
     * Posts Alipay results back to the main thread; release nulls it, so a result that arrives
     * later is dropped.
     */
    private var mainHandler: Handler? = Handler(Looper.getMainLooper())

    /**
     * For currencyType 1 the info list is fetched at construction with isOnlyQuery true, so the
     * response only fills the map and does not refresh the view.
     */
    init {
        if (currencyType == 1) {
            queryInfoList(true)
        }
    }

    /**
     * Records a sampling stage number per pay type once an order is placed; a null or other pay
     * type only logs a warning.
     */
    private fun markDoFetchPay(payType: PayType?) {
        when (payType) {
            PayType.Alipay -> StatisticMonitorService.get(RechargeSampling::class.java).setStageType(4)
            PayType.WXPay -> StatisticMonitorService.get(RechargeSampling::class.java).setStageType(5)
            PayType.YBPay -> StatisticMonitorService.get(RechargeSampling::class.java).setStageType(3)
            else -> {
                Logger.w(TAG, "markDoPay: payType:" + payType)
            }
        }
    }

    /**
     * Label written into recharge sampling, with "未知" for any other value.
     */
    private fun getSamplingPayType(payType: PayType): String {
        return when (payType) {
            PayType.Alipay -> "支付宝"
            PayType.WXPay -> "微信"
            PayType.YBPay -> "Y币"
            else ->"未知"
        }
    }

    /**
     * Builds a JSON string from the login uid, the sid and ssid of the DialogManager state, which
     * must be a BsUploadResponse for the casts to succeed, the amount and pay way, and the device
     * hdid. On JSONException it logs and returns the fields already put.
     */
    private fun getPayParams(amount: String, payWay: Int): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("boss_uid", LoginHelper.getUid())
            jsonObject.put("sid", (DialogManager.INSTANCE.getState() as BsUploadResponse).getSid())
            jsonObject.put("ssid", (DialogManager.INSTANCE.getState() as BsUploadResponse).getSsid())
            jsonObject.put("amount", amount)
            jsonObject.put("pay_way", payWay)
            jsonObject.put("pay_method", 2)
            jsonObject.put("from", "android")
            jsonObject.put("app", HostConfigProvider.getInstance().appName())
            jsonObject.put("ip", "")
            jsonObject.put("mac", ServiceLocator.get(StatisticReporter::class.java).getHdid())
            jsonObject.put("returl", "")
            jsonObject.put("ext_orderid", 0L)
            Logger.i(TAG, "getPayParams : $jsonObject")
        } catch (e: JSONException) {
            Logger.w(this, "getRechargePayUriReq e=$e")
        }
        return jsonObject.toString()
    }

    /**
     * Maps currencyType to an account type and subtype, queries on the io scheduler and handles
     * the result on the main thread.
     */
    fun queryCurrencyUserAccount() {
        Logger.i(TAG, "queryCurrencyUserAccount() currencyType:$currencyType")
        val mainType = FetchSubChInfoEventArgs.getAccountType(currencyType)
        val subType = FetchSubChInfoEventArgs.getAccountSubType(currencyType)
        addDisposable(
            ServiceLocator.get(UserAccountService::class.java)
                .getUserAccount(mainType, subType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onUserAccountResult(it) }, { onUserAccountError(it) })
        )
    }

    /**
     * Only result code 1 with a non-null account list reaches the view; anything else is dropped
     * after logging.
     */
    private fun onUserAccountResult(userAccountResBean: UserAccountResBean) {
        Logger.i(TAG, "queryCurrencyUserAccount(currencyType:" + currencyType + ") ==> " + userAccountResBean)
        if (userAccountResBean.getResult() != 1) {
            return
        }
        if (userAccountResBean.getAccountList() == null) {
            return
        }
        if (mRechargeControl != null) {
            mRechargeControl!!.onGetUserAccountResult(userAccountResBean.getAccountList())
        }
    }

    private fun onUserAccountError(throwable: Throwable) {
        Logger.w(TAG, "queryCurrencyUserAccount(currencyType:" + currencyType + ") error: " + throwable)
    }

    /**
     * Decides the order outcome. A missing or unsuccessful event, or one without order info, fails
     * with the default message. Result 1 succeeds and returns early, so stage 2 is not recorded.
     * -601 starts a verification dialog, -18 fails with a fixed text, and any other code fails
     * with the server message.
     */
    private fun onParseCharge(it: FirstFrameEvent?) {
        if (it == null || !it.isSuccess || it.payOrderInfo == null) {
            onOrderResult(false,null, null)
        } else {
            StatisticMonitorService.get(RechargeSampling::class.java).setErrCode(it.payOrderInfo.getResult()).setErrMsg(it.payOrderInfo.getMessage() ?: "")
            if (it.payOrderInfo.getResult() == 1) {
                onOrderResult(true, it.payOrderInfo, null)
                return
            } else {
                if (it.payOrderInfo.getResult() == -601) {
                    //需要二次验证
                    Logger.i(TAG, "dealOnOrderInter 需要二次验证")
                    // The challenge data comes from the order's expand field; when it is null or
                    // empty the order fails with the server message and no dialog is shown.
                    val extentsion = ChallengeVerifyUtil.getChallengeExtension(it.payOrderInfo.getExpand())
                    var challengeInfo = ""
                    if (extentsion != null) challengeInfo = extentsion
                    if (challengeInfo.isNotEmpty()) {
                        // A token of "close" or "cancel" means the dialog was dismissed, so the
                        // order fails. Any other token places the same order again, passing the
                        // ticket as challengeState and the token as challengeToken.
                        ChallengeVerifyUtil.showVerifyViewWithInfoStringWithDialog(challengeInfo) {
                                token: String, ticket: String?, code: Int ->
                            Logger.i(
                                TAG,
                                "dealOnOrderInter 二次验证。 结果：code=" + code + ", token=" + token
                            )
                            if ("close" == token || "cancel" == token) {
                                Logger.i(
                                    TAG,
                                    "dealOnOrderInter 二次验证。 用户取下二次验证, 下单失败"
                                )
                                onOrderResult(false, it.payOrderInfo, it.payOrderInfo.getMessage())
                                return@showVerifyViewWithInfoStringWithDialog
                            }
                            Logger.i(TAG, "dealOnOrderInter 二次验证。 结束，重新下单")
                            rePayAfterChallenge(
                                it.payOrderInfo.getOrderId().toString(),
                                ticket ?: "", token
                            )
                        }
                    } else {
                        onOrderResult(false, it.payOrderInfo, it.payOrderInfo.getMessage())
                    }
                } else if (it.payOrderInfo.getResult() == -18) {
                    onOrderResult(false, it.payOrderInfo, "支付失败！系统服务器正在升级中，请稍后重试！")
                } else {
                    onOrderResult(false, it.payOrderInfo, it.payOrderInfo.getMessage())
                }
            }
        }
        // Reached after failure and challenge paths only, because the success path returns
        // earlier.
        StatisticMonitorService.get(RechargeSampling::class.java).setStageType(2)
    }

    // 支付流程与收钻流程不一样
    fun onOrderResult(isSuccess: Boolean, yyPayOrderInfo: YYPayOrderInfo?, errorMsg: String?) {
        // The loading view is hidden on every outcome. On success the order id is stored for
        // polling, then Alipay and WeChat get the pay URL string and the balance path finishes at
        // once. On failure an empty message becomes pay_fail formatted with "未知".
        Logger.i(TAG, "onOrderResult -> currencyType:" + currencyType + ", mCurrentPayType:" + mCurrentPayType + ", isSuccess:" + isSuccess + ", yyPayOrderInfo:" + yyPayOrderInfo)
        mRechargeControl?.innerHideLoadingView()
        if (isSuccess) {
            // If yyPayOrderInfo is null, mLastOrderId keeps its old value but rechargeOrderId
            // becomes null, so later polling does nothing.
            mLastOrderId = yyPayOrderInfo?.orderId ?: mLastOrderId
            rechargeOrderId = yyPayOrderInfo?.orderId?.toString()
            markDoFetchPay(mCurrentPayType)
            when(mCurrentPayType) {
                PayType.Alipay -> doAliPay( yyPayOrderInfo?.getPayUrl())
                PayType.WXPay -> doWXPay( yyPayOrderInfo?.getPayUrl())
                PayType.YBPay -> onYBPayResult(yyPayOrderInfo)
                else -> {}
            }
        } else {
            val input = if (FP.empty(errorMsg)) {
                AppContextHolder.getInstance().appContext.resources.getString(R.string.pay_fail, "未知")
            } else errorMsg!!
            mRechargeControl?.onChargeResult(false, input, "")
            StatisticMonitorService.get(RechargeSampling::class.java).setStageType(10)
        }
    }

    /**
     * Success needs a non-null order with result 1; otherwise failure is reported, with error code
     * -1 when the order info is null.
     */
    private fun onYBPayResult(yyPayOrderInfo: YYPayOrderInfo?) {
        Logger.i(TAG, "doYBPay")
        if (yyPayOrderInfo != null && yyPayOrderInfo.getResult() == 1) {
            val realMessage = AppContextHolder.getInstance().appContext.resources.getString(R.string.pay_success)
            mRechargeControl?.onChargeResult(true, realMessage, "")
        } else {
            val realMessage = AppContextHolder.getInstance().appContext.resources.getString(R.string.pay_fail, "未知")
            mRechargeControl?.onChargeResult(false, realMessage, "")
            StatisticMonitorService.get(RechargeSampling::class.java).setErrCode(yyPayOrderInfo?.getResult() ?: -1)
            StatisticMonitorService.get(RechargeSampling::class.java).setStageType(10)
        }
    }

    /**
     * Creates the Alipay thread on first use and posts the payment task to it. A null or empty SDK
     * result is dropped without telling the view; any other result is decoded on the main thread
     * through mainHandler.
     */
    private fun doAliPay(url: String?) {
        Logger.i(TAG, "doAliPay -> url:$url")
        if (aliPayThread == null) {
            aliPayThread = HandlerThread("ALI_PAY")
            aliPayThread!!.start()
            aliPayHandler = Handler(aliPayThread!!.getLooper())
        }
        aliPayHandler!!.post(object : Runnable {
            override fun run() {
                Logger.i(TAG, "aliPayHandler run()")
                // PayTask needs an Activity, so the current one from the global lifecycle callback
                // is used; the thread blocks here until the SDK returns.
                val result = doAliPayTask(GlobleActivityManager.getLifeCallback().getCurrentActivity(), mainHandler, url)
                Logger.w(this, "getAliPayResult=> result: %s", result)
                if (NumberUtil.isEmpty(result)) {
                    Logger.w(TAG, "BasePayActivity: YYPay parseRechargeGetUrl the result from alipay-app-pay is emtpy or null")
                    return
                }
                mainHandler?.post { decodeAliPayResult(result) }
            }
        })
    }


    /**
     * A null resultStatus reports nothing to the view. With currencyType 100
     * (CHARGE_CURRENCY_TYPE) the charge_* strings are used, otherwise pay_*. FAIL and unknown
     * codes format the memo into the message and also pass it as the third argument; SUCCESS and
     * CANCEL pass an empty one.
     */
    private fun decodeAliPayResult(result: String?) {//支付宝的错误码解析
        val bean = AliPayResultParser.parseResult(result)
        Logger.i(TAG, "decodeAliPayResult() aliPayResultBean:$bean")
        StatisticMonitorService.get(RechargeSampling::class.java).setErrCode(NumberUtil.toInt(bean.getResultStatus())).setErrMsg(AliPayResultStatus.getCodeMsg(bean.getResultStatus()))
        val code = bean.getResultStatus()
        if (bean.getResultStatus() != null) {
            if (code == AliPayResultStatus.SUCCESS.code) {
                val realMessage =
                    AppContextHolder.getInstance().appContext.resources.getString(if (currencyType == CHARGE_CURRENCY_TYPE) R.string.charge_success else R.string.pay_success)
                mRechargeControl?.onChargeResult(true, realMessage, "")
            } else if (code == AliPayResultStatus.FAIL.code) {
                val realMessage =
                    AppContextHolder.getInstance().appContext.resources.getString(if (currencyType == CHARGE_CURRENCY_TYPE) R.string.charge_fail else R.string.pay_fail, bean.memo )
                mRechargeControl?.onChargeResult(false, realMessage, realMessage)
            } else if (code == AliPayResultStatus.CANCEL.code) {
                val realMessage =
                    AppContextHolder.getInstance().appContext.resources.getString(if (currencyType == CHARGE_CURRENCY_TYPE) R.string.charge_cancel else R.string.pay_cancel)
                mRechargeControl?.onChargeResult(false, realMessage, "")
            } else {
                val realMessage =
                    AppContextHolder.getInstance().appContext.resources.getString(if (currencyType == CHARGE_CURRENCY_TYPE) R.string.charge_fail else R.string.pay_fail, bean.memo )
                mRechargeControl?.onChargeResult(false, realMessage, realMessage)
            }
        }
    }

    //微信的
    private fun doWXPay(payInfo: String?) {
        Logger.d(TAG, "doWXPay $payInfo")
        // Set before the request is sent so the later WXPayResultEvent passes the guard in
        // onWXPayResult. payInfo is parsed as a WXPayBean JSON whose fields are copied one to one
        // into the PayReq.
        wxPaying = true
        val wxPayBean = Gson().fromJson(payInfo, WXPayBean::class.java)
        val request = PayReq()
        request.appId = wxPayBean.getAppid()
        request.partnerId = wxPayBean.getPartnerid()
        request.prepayId = wxPayBean.getPrepayid()
        request.packageValue = wxPayBean.getPackageX()
        request.nonceStr = wxPayBean.getNoncestr()
        request.timeStamp = wxPayBean.getTimestamp()
        request.sign = wxPayBean.getSign()
        getMsgApi().sendReq(request)
    }

    /**
     * Each payment is handled once: the flag is cleared before dispatch, so duplicate events
     * return early. ERROR and unknown codes pass errStr both into the message and as the third
     * argument; CANCEL passes an empty one.
     */
    fun onWXPayResult(errCode: Int, errStr: String?) {
        Logger.i(TAG, "onWXPayResult() -> errCode:$errCode, errStr:$errStr")
        if (!wxPaying) {
            return
        }
        StatisticMonitorService.get(RechargeSampling::class.java).setErrCode(errCode).setErrMsg(WXPayResultCode.getCodeMsg(errCode))
        wxPaying = false
        if (errCode == WXPayResultCode.SUCCESS.code) {
            val realMessage = AppContextHolder.getInstance().appContext.resources.getString(if (currencyType == CHARGE_CURRENCY_TYPE) R.string.charge_success else R.string.pay_success)
            mRechargeControl?.onChargeResult(true, realMessage, "")
        } else if (errCode == WXPayResultCode.ERROR.code) {
            val realMessage = AppContextHolder.getInstance().appContext.resources.getString(if (currencyType == CHARGE_CURRENCY_TYPE) R.string.charge_fail else R.string.pay_fail, errStr)
            mRechargeControl?.onChargeResult(false, realMessage, errStr)
        } else if (errCode == WXPayResultCode.CANCEL.code) {
            val realMessage = AppContextHolder.getInstance().appContext.resources.getString(if (currencyType == CHARGE_CURRENCY_TYPE) R.string.charge_cancel else R.string.pay_cancel)
            mRechargeControl?.onChargeResult(false, realMessage, "")
        } else {
            val realMessage = AppContextHolder.getInstance().appContext.resources.getString(if (currencyType == CHARGE_CURRENCY_TYPE) R.string.charge_fail else R.string.pay_fail, errStr)
            mRechargeControl?.onChargeResult(false, realMessage, errStr)
        }
    }

    /**
     * 支付任务
     */
    fun doAliPayTask(act: Activity?, mainHandler: Handler?, url: String?): String? {
        // PayTask.pay returns only when the Alipay flow ends, which is why doAliPay calls this on
        // a background thread; an exception is logged and yields null.
        val payTask = PayTask(act)
        var result: String? = null
        try {
            result = payTask.pay(url, true)
        } catch (e: Exception) {
            Logger.e(TAG, "YYPay VipRecharge getAlipayAppResult exception: %s", e)
        }
        return result
    }

    /**
     * Returns the lazily created WeChat API, so every call shares one instance.
     */
    private fun getMsgApi(): IWXAPI {
        return msgApiLazy.value
    }

    /**
     * 获取当前币种的充值配置信息
     */
    private fun onChargeCurrencyConfig(event: VideoPlayStatusEvent) {
        // Config events come from the default bus, so events for other currency types are ignored.
        if (event.currencyType != currencyType) {
            return
        }
        Logger.i(TAG, "GetChargeCurrencyConfigEvent " + event.result + ", currencyType:" + event.currencyType + ", size:" + event.chargeCurrencyInfoList.size)
        Logger.d(TAG, "GetChargeCurrencyConfigEvent:${event.chargeCurrencyInfoList}")
        if (mRechargeControl != null) {
            mRechargeControl!!.refreshPayAmountAdapter(event.chargeCurrencyInfoList)
        }
        // The list is replaced after the view has been refreshed, so queryCidBySrcAmount and later
        // info refreshes see the new options.
        chargeCurrencyInfoList.clear()
        chargeCurrencyInfoList.addAll(event.chargeCurrencyInfoList)
        // When cid info is still missing for currencyType 1, it is fetched with isOnlyQuery false,
        // so the adapter is refreshed again once the info arrives.
        if (currencyType == 1 && !mHasQuerySendGiftList) {
            queryInfoList(false)
        }
    }

    /**
     * Only logs, and only for the manager shown as a dialog or as the selected tab.
     */
    private fun onChargeCurrencyConfigError(throwable: Throwable) {
        if (!isDialog && !isTheSelectedTab) {
            return
        }
        Logger.w(TAG, "currencyType:" + currencyType + ", GetChargeCurrencyConfigEvent error: " + throwable)
    }

    /**
     * 下单结果回调
     */
    private fun onChargeCurrencyEvent(event: FirstFrameEvent) {
        // A manager that is neither a dialog nor the selected tab ignores order results, so only
        // the visible one consumes them.
        if (!isDialog && !isTheSelectedTab) {
            return
        }
        Logger.i(TAG, "currencyType:" + currencyType + ", ChargeCurrencyEvent:" + event + " ")
        // Cleared before parsing, so it is false even when a challenge re-pay follows; pay sets it
        // again.
        isRecharging = false
        onParseCharge(event)
    }

    /**
     * 当币种的余额更新后需要更新对应的余额显示
     */
    private fun onCurrencyAccountUpdate(event: CurrencyAccountUpdateEvent) {
        // Any account update re-queries this manager's own currency balance; the event is not
        // filtered by currency.
        Logger.i(TAG, "currencyType:" + currencyType + ", getCurrencyAccountUpdateEvent " + event)
        queryCurrencyUserAccount()
    }

    private fun onCurrencyAccountUpdateError(throwable: Throwable) {
        Logger.w(TAG, "currencyType:" + currencyType + ", getCurrencyAccountUpdateEvent error: ${throwable.message}")
    }

    /**
     * Order status replies go to the view only for the visible manager.
     */
    private fun onOrderStatusEvent(orderInfo: OrderStatusInfo) {
        if (!isDialog && !isTheSelectedTab) {
            return
        }
        Logger.i(TAG, "currencyType:" + currencyType + ", OrderStatusInfo : " + orderInfo)
        if(mRechargeControl!=null){
            mRechargeControl!!.onOrderStatusRsp(orderInfo)
        }
    }

    /**
     * isOnlyQuery decides whether a non-empty response also refreshes the price adapter with
     * chargeCurrencyInfoList.
     */
    fun queryInfoList(isOnlyQuery: Boolean) {
        addDisposable(HttpManager.getInstance().create(RechargeService::class.java).getInfoList(RechargeWebUrls.getNoticeUrl())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onInfoListResult(isOnlyQuery, it) }, { onInfoListError(it) }))
    }



    /**
     * The queried flag and server time are set even when data is empty; only non-empty data
     * replaces the map.
     */
    private fun onInfoListResult(isOnlyQuery: Boolean, infoList: InfoList?) {
        Logger.i(TAG, "getInfoList = $infoList")
        mHasQuerySendGiftList = true
        if (infoList != null) {
            mServiceTime = infoList.currentTime
        }
        val data = infoList?.data
        if (data != null && data.size > 0) {
            mInfoListMap = data
            if (!isOnlyQuery) {
                Logger.i(TAG, "getInfoList =得到获赠列表 再次刷新一次页面")
                mRechargeControl?.refreshPayAmountAdapter(chargeCurrencyInfoList)
            }
        }
    }


    private fun onInfoListError(throwable: Throwable) {
        Logger.e(TAG, "getInfoList error", throwable)
    }

    /**
     * The result is stored and pushed to the view; the error path pushes a synthetic result
     * instead.
     */
    fun queryVoucherSwitch() {
        Logger.i(TAG, "queryVoucherSwitch")
        addDisposable(HttpManager.getInstance().create(RechargeService::class.java).queryVoucherSwitch( AppConstants.URL_QUERY_VOUCHER_SWITCH)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onVoucherSwitchResult(it) }, { onVoucherSwitchError(it)}))
    }

    private fun onVoucherSwitchResult(rechargeVoucherSwitchResult: QueryVoucherSwitchResult) {
        Logger.i(TAG, "queryVoucherSwitch result = $rechargeVoucherSwitchResult")
        voucherSwitchResult = rechargeVoucherSwitchResult
        mRechargeControl?.onVoucherSwitchResult(rechargeVoucherSwitchResult)
    }

    /**
     * A failed query still produces a result, status 0 and code -1, so the view always gets a
     * callback.
     */
    private fun onVoucherSwitchError(throwable: Throwable) {
        Logger.e(TAG, "queryVoucherSwitch error", throwable)
        val result = QueryVoucherSwitchResult()
        result.status = 0
        result.code = -1
        result.message = "查询失败"
        voucherSwitchResult = result
        mRechargeControl?.onVoucherSwitchResult(result)
    }

    /**
     * Looks up by the cid's string form and returns null when the info list has no entry.
     */
    fun queryInfoByCid(cid: Int): InfoListItem? {
        val item: InfoListItem? = mInfoListMap[cid.toString()]
        Logger.d(TAG, "queryInfoByCid cid=$cid   info:=  $item")
        return item
    }

    /**
     * Scans every option with exact Double equality, and the last match wins; for example 6.0
     * matches only a srcAmount of 6.0. Returns 0 when nothing matches.
     */
    fun queryCidBySrcAmount(srcAmount: Double): Int {
        var cid = 0
        for (chargeInfo in chargeCurrencyInfoList) {
            if (chargeInfo.getSrcAmount() == srcAmount) {
                cid = chargeInfo.getCid()
            }
        }
        Logger.d(TAG, "queryCidBySrcAmount cid=$cid")
        return cid
    }

    /**
     * The reply is not returned here; it arrives as an OrderStatusInfo event and goes to
     * onOrderStatusEvent.
     */
    fun queryOrderStatus(orderId: Long, req: String) {
        ServiceLocator.get(AudienceVideoElraRen::class.java).getChargeOrderStatusRequest(
            orderId,
            req,
            currencyType
        )
    }

    /**
     * The URL is RECHARGE_RESULT_URL, then "?data=" with the URL-encoded JSON, then "&ticket="
     * with the web token. Only code 0 with orderStatus "C" stops the timer, tells the view the
     * sync succeeded and shows the success toast once.
     */
    private fun autoGetRechargeResult() {
        if (FP.empty(rechargeOrderId)) {
            return
        }
        val jsonObject = JSONObject()
        try {
            jsonObject.put("version", VersionUtil.of(AppContextHolder.getInstance().appContext).getVersionName())
            jsonObject.put("pf", 2) //0=IOS 2=android 1=h5
            jsonObject.put("order_id", rechargeOrderId?.toLong())
        } catch (e: JSONException) {
            Logger.w(TAG, "autoGetRechargeResult error $e")
        }
        val sb = StringBuilder()
        sb.append("&ticket=").append(AuthModel.getInstance().getWebToken())
        val requestParams = "?data=" + URLEncoder.encode(jsonObject.toString())
        val url = AppConstants.RECHARGE_RESULT_URL + requestParams + sb.toString()
        // 不输出 ticket
        Logger.d(TAG, "GetRechargeResult URL=" + AppConstants.RECHARGE_RESULT_URL + requestParams)
        HttpManager.getInstance().create(RechargeApi::class.java).getRechargeInfo(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpResponseCallback<GetRechargeResult>() {
                override fun onResponse(getRechargeResult: GetRechargeResult?) {
                    Logger.i(TAG, "getRechargeInfo ---$getRechargeResult")
                    // A repeated "C" response in the same run returns before being counted. Every
                    // other response, and every error, adds one to retryCount. Each error also
                    // reports a failed sync to the view and shows a toast.
                    if (getRechargeResult?.data != null) {
                        val rechargeInfo = getRechargeResult.data
                        if (rechargeInfo.code == 0) {
                            if(rechargeInfo.orderStatus == "C") {
                                cancelTimerTask()
                                mRechargeControl?.onSyncOrderStatus(true)
                                if (rechargeSucceeded) {
                                    return
                                }
                                rechargeSucceeded = true
                                toast("充值成功")
                            }
                        }
                        ReportUtils.report("recharge_code_result", 0L, getRechargeResult.data.code.toString(), 50517)
                    }
                    // With 5 ticks per 25 seconds, the sixth counted response at about 30 seconds
                    // stops polling if no completion was seen.
                    retryCount++
                    if (retryCount > maxRetryCount) {
                        Logger.i(TAG, "getRechargeInfo $retryCount")
                        cancelTimerTask()
                    }
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    Logger.i(TAG, "getRechargeInfo error ")
                    retryCount++
                    mRechargeControl?.onSyncOrderStatus(false)
                    toast("充值失败")
                    if (retryCount > maxRetryCount) {
                        Logger.i(TAG, "getRechargeInfo error $retryCount")
                        cancelTimerTask()
                    }
                }

                // The in-flight request is added to the DisposableManager so release cancels it
                // too.
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }
            })
    }


    /**
     * Resets the counters and cancels any previous timer, so only one polling run exists. The
     * first tick comes 5000 ms after the start, then one every 5000 ms, on a new thread.
     */
    fun startTimerTask() {
        Logger.i(TAG, "startTimerTask")
        retryCount = 0
        rechargeSucceeded = false
        cancelTimerTask()
        timerDisposable = Observable.interval(5000, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.newThread())
            .subscribe { onTimerTick(it) }
        addDisposable(timerDisposable!!)
    }

    /**
     * Ticks on a hidden manager are skipped without counting, so its timer keeps running until it
     * becomes visible or is cancelled.
     */
    private fun onTimerTick(count: Long?) {
        if (!isDialog && !isTheSelectedTab) {
            return
        }
        autoGetRechargeResult()
    }

    private fun toast(msg: String) {
        ToastUtil.show(msg, Toast.LENGTH_SHORT)
    }

    /**
     * Nulling the disposable lets startTimerTask and repeated calls run safely in any order.
     */
    fun cancelTimerTask() {
        if (timerDisposable != null) {
            timerDisposable?.dispose()
            timerDisposable = null
        }
    }

    /**
     * 展示充值业务的规则
     *
     * @param act
     */
    fun showRechargeTips(act: Activity) {
        // While a tips dialog is showing, a new one is not opened.
        if (rechargeTipsDialog != null && rechargeTipsDialog!!.isShowing()) {
            return
        }
        rechargeTipsDialog = DreamerUiUtils.showWebDialog(act, ChannelUrlProvider.expensesQaUrl, true, true, null)
    }

    /**
     * 请求获赠面板信息
     */
    fun getBigRechargeActInfo() {
        // Results go to the view; errors are only logged.
        addDisposable(
            HttpManager.getInstance().create(RechargeService::class.java)
                .getBigRechargeActivityInfo(ChannelUrlProvider.actInfoUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onBigRechargeActivityInfo(it)},{ onBigRechargeActivityInfoError( it) })
        )
    }

    /**
     * 获取礼物列表，用于充值
     */
    fun getGoodsList() {
        // No request is sent for CHARGE_CURRENCY_TYPE 100; for other types the reply is not
        // returned here.
        Logger.i(TAG, "getGoodsList() -> currencyType：$currencyType")
        if (currencyType != CHARGE_CURRENCY_TYPE) {
            ServiceLocator.get(AudienceVideoElraRen::class.java).getChargeList(LoginHelper.getUid(), currencyType)
        }
    }

    /**
     * 调用充值接口
     *
     */
    fun pay(productInfo: ChargeCurrencyInfo, sid: Long = INVALID_ID.toLong(), payType: PayType,  orderId: String = "", challengeState: String = "", challengeToken: String = "", familyId: Long = 0L, voucherId: Long = 0L ) {
        Logger.i(TAG, "pay() -> currencyType：" + currencyType + ", payType:" + payType + ", productInfo.srcAmount:"
                    + productInfo.getSrcAmount() + ", productInfo.cid:" + productInfo.getCid() + "familyId:" + familyId + ", voucherId: " + voucherId + "manager = " + this)
        // Stored first so rePayAfterChallenge can replay the same product, sid, pay type, family
        // and voucher with the challenge values.
        lastProductInfo = productInfo
        lastSid = sid
        lastPayType = payType
        lastFamilyId = familyId
        lastVoucherId = voucherId
        StatisticMonitorService.get(RechargeSampling::class.java).setRechargeType(getSamplingPayType(payType)).setStageType(1)
        isRecharging = true
        mCurrentPayType = payType
        // These when expressions have no else branch, so a new PayType constant must be added here
        // before it compiles.
        val channelId: String = when (payType) {
            PayType.Alipay -> "Zfb"
            PayType.WXPay -> "Weixin"
            PayType.YBPay -> "Yb"
        }
        val oldPayType = when (payType) {
            PayType.Alipay -> "WapApp"
            PayType.WXPay -> "WapApp"
            PayType.YBPay -> "Balance"
        }
        val attribute = ChannelUtil.getChannel(AppContextHolder.getInstance().appContext)
        val statisticReporter: StatisticReporter = ServiceLocator.get(StatisticReporter::class.java)
        val userId = LoginHelper.getUid()
        val deviceId = statisticReporter.getHdid()
        // The default sid INVALID_ID (-1) selects the overload without sid; any other value,
        // including 0, is sent. The reply arrives as a FirstFrameEvent and goes to
        // onChargeCurrencyEvent.
        if (sid == INVALID_ID.toLong()) {
            ServiceLocator.get(AudienceVideoElraRen::class.java).charge(
                userId, currencyType, channelId, oldPayType,
                productInfo.getSrcAmount().toString(), productInfo.getCid().toString(), deviceId, attribute, orderId, challengeState, challengeToken, familyId, voucherId
            )
        } else {
            ServiceLocator.get(AudienceVideoElraRen::class.java).charge(
                userId, sid, currencyType, channelId, oldPayType,
                productInfo.getSrcAmount().toString(), productInfo.getCid().toString(), deviceId, attribute, orderId, challengeState, challengeToken, familyId, voucherId
            )
        }
    }

    /**
     * Compares against the currency type stored on PayFragment, so only one manager per type
     * counts as selected.
     */
    private val isTheSelectedTab: Boolean
        get() = PayFragment.mCurrencytype == currencyType

    /**
     * Clearing the view turns late callbacks into no-ops. Pending Alipay tasks are removed and the
     * thread quits, and nulling mainHandler drops Alipay results still running. Sampling data is
     * flushed only by the selected tab's manager.
     */
    override fun release() {
        super.release()
        mRechargeControl = null
        rechargeTipsDialog?.dismiss()
        aliPayHandler?.removeCallbacksAndMessages(null)
        aliPayThread?.quitSafely()
        aliPayThread = null
        mainHandler?.removeCallbacksAndMessages(null)
        mainHandler = null
        if (isTheSelectedTab) {
            StatisticMonitorService.get(RechargeSampling::class.java).checkIsNeedSendToDataPool()
        }
    }

    /**
     * Family pay sends subType 3 with the given familyId; otherwise subType 2 and -1 are sent
     * whatever familyId was passed. For example, (false, 7) sends 2 and -1.
     */
    fun queryValidVoucherList(isFamilyPay: Boolean = false, familyId: Int = -1) {
        val subType: Int
        val familyIdReal: Int
        if (isFamilyPay) {
            subType = 3
            familyIdReal = familyId
        } else {
            subType = 2
            familyIdReal = -1
        }
        Logger.i(
            TAG, "queryValidVoucherList: isFamilyPay=${isFamilyPay}, subType=${subType}, familyId=${familyIdReal}")
        addDisposable(HttpManager.getInstance().create(RechargeService::class.java).queryValidVoucherList( AppConstants.URL_QUERY_VALID_VOUCHER, 34, subType, familyIdReal, AuthCore.getInstance().getWebToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onValidVoucherListResult(it) }, { onValidVoucherListError(it)}))
    }

    private fun onValidVoucherListResult(result: QueryValidVoucherListResult) {
        Logger.i(TAG, "queryValidVoucherList result = $result")
        validVoucherListResult = result
        mRechargeControl?.onValidVoucherListResult(result)
    }

    private fun onValidVoucherListError(throwable: Throwable) {
        Logger.e(TAG, "queryValidVoucherList error", throwable)
    }

    /**
     * Does nothing if pay was never called, because there is no stored product or pay type to
     * replay.
     */
    fun rePayAfterChallenge(orderId: String, challengeState: String, challengeToken: String) {
        Logger.i(
            TAG,
            "rePayAfterChallenge")
        val info: ChargeCurrencyInfo? = lastProductInfo
        val payType: PayType? = lastPayType
        if (info == null || payType == null) {
            Logger.w(TAG, "lastPayInfo is null, ignore, 请重试")
            return
        }
        pay(info, lastSid, payType, orderId, challengeState, challengeToken, lastFamilyId, lastVoucherId)
    }
    /**
     * Each call adds a new set of subscriptions, so a second call would make every event be
     * handled twice; all handlers run on the main thread.
     */
    fun initSubscribe() {
        addDisposable(EventBus.getDefault().observe(CurrencyAccountUpdateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ onCurrencyAccountUpdate(it) },
                    { onCurrencyAccountUpdateError(it)}
            )
        )
        addDisposable(EventBus.getDefault().observe(VideoPlayStatusEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({this.onChargeCurrencyConfig(it) },
                    { onChargeCurrencyConfigError(it) }))
        addDisposable(EventBus.getDefault().observe(FirstFrameEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onChargeCurrencyEvent(it) },
                    { onChargeCurrencyEventError(it) }))
        addDisposable(EventBus.getDefault().observe(WXPayResultEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onWXPayResultEvent(it) }))
        addDisposable(EventBus.getDefault().observe(InfoRefreshEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onInfoRefreshEvent(it)}))
        addDisposable(EventBus.getDefault()
            .observe(OrderStatusInfo::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onOrderStatusEvent(it)}))
        addDisposable(EventBus.getDefault().observe(FirstRechargeBannerInfo::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onFirstRechargeBannerEvent( it) }))

    }

    private fun onChargeCurrencyEventError(throwable: Throwable) {
        // Like the other order handlers, it only logs for the visible manager.
        if (!isDialog && !isTheSelectedTab) {
            return
        }
        Logger.w(TAG, "currencyType:" + currencyType + ", ChargeCurrencyEvent error: " + throwable)
    }

    private fun onWXPayResultEvent(event: WXPayResultEvent) {
        // Besides this visibility gate, onWXPayResult also needs wxPaying, so only the manager
        // that started the payment reports it.
        if (!isDialog && !isTheSelectedTab) {
            return
        }
        Logger.i(TAG, "currencyType:" + currencyType + ", WXPayResultEvent")
        onWXPayResult(event.code, event.label)
    }

    private fun onInfoRefreshEvent(event: InfoRefreshEvent) {
        // A refresh reloads the info list with isOnlyQuery false, so a non-empty response also
        // redraws the price options.
        if (!isDialog && !isTheSelectedTab) {
            return
        }
        Logger.i(TAG, "currencyType:" + currencyType + ", InfoRefreshEvent")
        queryInfoList(false)
    }

    /**
     * Unlike the order handlers, this is not gated by visibility; any manager with a view shows
     * the banner.
     */
    private fun onFirstRechargeBannerEvent(info: FirstRechargeBannerInfo) {
        Logger.i(TAG, info.toString())
        mRechargeControl?.showBannerView(info)
    }

    /**
     * A channel with topSid above 0 uses the overload with sid and sub sid; otherwise the one
     * without. If the service cannot be found nothing is sent, and the reply arrives as a
     * FirstRechargeBannerInfo event.
     */
    fun queryFirstRechargeBanner(revenueType: Int, bannerType: Int) {
        val mgr = ServiceLocator.get(ChannelInfoProvider::class.java)
        val channelInfo = mgr?.getCurrentChannelInfo()
        val sid = channelInfo?.topSid ?: 0L
        val sub_sid = channelInfo?.subSid ?: 0L
        Logger.i(TAG, "queryFirstRechargeBanner revenueType=" + revenueType + ", bannerType=" + bannerType + ", sid=" + sid + ", ssid=" + sub_sid)
        if (sid > 0) {
            DartsApi.getDartsNullable(AudienceVideoElraRen::class.java)?.getFirstRechargeBannerConfig(LoginHelper.getUid(), sid, sub_sid, revenueType, listOf(bannerType))
        } else {
            DartsApi.getDartsNullable(AudienceVideoElraRen::class.java)?.getFirstRechargeBannerConfig(LoginHelper.getUid(), revenueType, listOf(bannerType))
        }
    }

    /**
     * The activity info is passed straight to the view; if the view was cleared by release,
     * nothing happens.
     */
    private fun onBigRechargeActivityInfo(result: GetBigRechargeActivityInfoResult) {
        Logger.i(TAG, "getBigRechargeActivityInfo = $result")
        mRechargeControl?.onBigRechargeActivityInfoResult(result)
    }

    private fun onBigRechargeActivityInfoError(throwable: Throwable) {
        Logger.e(TAG, "getBigRechargeActivityInfo error", throwable)
    }

    /**
     * CHARGE_CURRENCY_TYPE selects the charge_* strings and skips getGoodsList; INVALID_ID is the
     * "no sid" value for pay.
     */
    companion object {
        const val CHARGE_CURRENCY_TYPE = 100
        const val TAG = "RechargeManager"
        const val RESULT_NONE = 0
        const val ALIPAY_SUCCESS_CODE = 9000
        const val INVALID_ID = -1
    }
}
