/*
 * Drives one payment at a time through WeChat or Alipay and reports every outcome as a
 * ChannelResultEvent on the EventBus. invoke records a PendingPayment. The WeChat path sends a
 * PayReq and waits for a WXPayResultEvent. The Alipay path runs the blocking PayTask on a
 * background HandlerThread and posts the result back to the main thread. Both paths end in
 * onChannelResult, which ends a cancel or failure at once; on success it polls the order status
 * with delayed main-thread runnables until OrderStatusInfo settles it or the polls time out.
 * pendingOrder marks the channel phase and queryingOrder the polling phase, and invoke rejects new
 * calls while either is set.
 */
package com.yy.mobile.plugin.fennero.ui.money.manager

import wxpay.WXPayResultEvent

import charge.ChargeOrderService

import payresult.ChannelResultEvent

import ServiceLocator2.ServiceLocator

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yy.common.util.AppContextHolder
import com.yy.core.revenue.bean.OrderStatusInfo
import com.yy.mobile.EventBus
import com.yy.mobile.dreamer.baseapi.common.AppConfigHolder
import com.yy.mobile.plugin.fennero.core.money.PayType
import com.yy.mobile.plugin.fennero.core.money.bean.AliPayResultStatus
import com.yy.mobile.plugin.fennero.core.money.bean.WXPayBean
import com.yy.mobile.plugin.fennero.core.money.bean.WXPayResultCode
import com.yy.mobile.plugin.fennero.ui.money.utils.AliPayResultParser
import com.yy.mobile.util.log.LogUtil
import com.yy.peiwan.util.GlobleActivityManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * WAP 渠道调起 + 事件编排。
 *
 * 状态机：invoke → （微信/支付宝异步）→ 渠道结果 → 查单循环（最多 5 次）→ 终态。
 */
object WapAppInvoker{
    private const val TAG = "WapAppInvoker"
    /**
     * Channel mappers reduce every SDK result to SUCCESS, CANCEL or FAIL; PENDING is posted only
     * when polling starts.
     */
    private const val STATUS_SUCCESS = "SUCCESS"
    private const val STATUS_PENDING = "PENDING"
    private const val STATUS_CANCEL = "CANCEL"
    private const val STATUS_FAIL = "FAIL"

    /**
     * Created by doAliPay when null and quit by releaseChannelResources, so an Alipay payment
     * after a release gets a fresh thread.
     */
    private var aliPayThread: HandlerThread? = null
    private var aliPayHandler: Handler? = null
    /**
     * Cleared by onChannelResult before it acts, so a late or duplicate channel result for the
     * same order finds null and is ignored.
     */
    @Volatile
    private var pendingOrder: PendingPayment? = null

    /**
     * Both subscriptions are created only when null, so repeated calls never stack listeners.
     * Disposing and nulling them lets the next payment subscribe again.
     */
    private var wxSubscription: Disposable? = null
    private var orderStatusSubscription: Disposable? = null

    /** 下一次到点会触发查单（或超时）的 runnable；cancel 时移除防残留。 */
    private var pollRunnable: Runnable? = null
    /** 已安排的后续查单次数，到 POLL_DELAYS_MS.size 后改为安排超时 FAIL。 */
    private var pollCount: Int = 0
    /** 查单已进入终结态（SUCCESS / 充值失败 / timeout），
     * 后续 pollOnce 一律忽略。 */
    @Volatile
    private var queryFinished: Boolean = false

    /** 正在查单的订单（finishQuery 清空；为 null 时忽略 OrderStatusInfo）。 */
    @Volatile
    private var queryingOrder: PendingPayment? = null

    /** pollCount 对应的下次查单间隔（毫秒）。 */
    private val POLL_DELAYS_MS = longArrayOf(1_000L, 2_000L,2_000L, 2_000L)

    /**
     * Built on first use and registered with the app id only once.
     */
    private val msgApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(AppContextHolder.getInstance().context, null).apply {
            registerApp(AppConfigHolder.getInstance().appId())
        }
    }

    /**
     * Alipay results and polling runnables are posted here, so they run on the main thread like
     * the EventBus subscribers.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 移除未触发的查单 runnable。 */
    private fun cancelQuery() {
        pollRunnable?.let { mainHandler.removeCallbacks(it) }
        pollRunnable = null
    }

    /** 支付宝 PayTask 阻塞版。 */
    private fun doAliPay(payUrl: String) {
        LogUtil.i(TAG, "doAliPay start")
        // The existing thread is reused if it was not released; invoke cannot reach here a second
        // time while pendingOrder is set.
        if (aliPayThread == null) {
            aliPayThread = HandlerThread("WAPAPP_ALI_PAY").also {
                it.start()
                aliPayHandler = Handler(it.looper)
            }
        }
        aliPayHandler?.post {
            val activity = GlobleActivityManager.getLifeCallback().currentActivity()
            // pay blocks until the Alipay flow ends, which is why it runs on the background looper
            // and not the main thread.
            val resultStr = try {
                PayTask(activity).pay(payUrl, true)
            } catch (e: Exception) {
                LogUtil.e(TAG, "doAliPay PayTask error", e)
                null
            }
            val resultStatus = AliPayResultParser.parseResult(resultStr).resultStatus
            val status = mapAliStatus(resultStatus)
            LogUtil.i(TAG, "doAliPay PayTask done resultStatus=$resultStatus, mapped=$status")
            // The empty message makes a failure fall back to the default failure text in
            // onChannelResult.
            mainHandler.post { onChannelResult(status, "") }
        }
    }

    /** 微信 SDK 异步调起：sendReq 只把请求发出去，结果在 [ensureWxSubscribe] 监听的 EventBus 里回。 */
    private fun doWXPay(payUrl: String) {
        try {
            // For WeChat, payUrl carries the prepay fields as JSON. Malformed JSON throws here and
            // fails the order at once through the catch block.
            val wxBean = Gson().fromJson(payUrl, WXPayBean::class.java)
            val req = PayReq().apply {
                appId = wxBean.appid
                partnerId = wxBean.partnerid
                prepayId = wxBean.prepayid
                packageValue = wxBean.packageX
                nonceStr = wxBean.noncestr
                timeStamp = wxBean.timestamp
                sign = wxBean.sign
            }
            LogUtil.i(TAG, "doWXPay sendReq appId=${wxBean.appid}, partnerId=${wxBean.partnerid}, prepayId=${wxBean.prepayid}")
            // The call only sends the request; the outcome arrives solely through the
            // WXPayResultEvent subscription.
            msgApi.sendReq(req)
        } catch (e: Exception) {
            LogUtil.e(TAG, "doWXPay error", e)
            onChannelResult(STATUS_FAIL, "微信下单参数解析失败")
        }
    }

    private fun ensureOrderStatusSubscribe() {
        if (orderStatusSubscription != null) return
        orderStatusSubscription = EventBus.getInstance()
            .toObservable(OrderStatusInfo::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ status -> onOrderStatusRsp(status) }, { e ->
                LogUtil.e(TAG, "OrderStatusInfo error", e)
            })
    }

    private fun ensureWxSubscribe() {
        if (wxSubscription != null) return
        wxSubscription = EventBus.getInstance()
            .toObservable(WXPayResultEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                LogUtil.i(TAG, "recv WXPayResultEvent errCode=${event.errCode}, errStr=${event.errStr}")
                // errStr may be null; orEmpty lets onChannelResult substitute its default failure
                // text.
                onChannelResult(mapWxErrCode(event.errCode), event.errStr.orEmpty())
            }, { e ->
                LogUtil.e(TAG, "WXPayResultEvent error", e)
            })
    }

    private fun finishQuery(p: PendingPayment, status: String, code: Int, msg: String) {
        // Makes finishQuery run once. A status response and the timeout runnable can both arrive,
        // and only the first one posts a result.
        if (queryFinished) return
        queryFinished = true
        cancelQuery()
        // Clearing this lets invoke accept a new order and makes onOrderStatusRsp drop any status
        // response that arrives later.
        queryingOrder = null
        orderStatusSubscription?.dispose()
        orderStatusSubscription = null
        releaseChannelResources()
        LogUtil.i(TAG, "finishQuery orderId=${p.orderId}, status=$status, msg=$msg")
        postResult(p, status, code, msg)
    }

    private fun mapAliStatus(resultStatus: String): String = when (resultStatus) {
        // Any other code, including an unknown one, is treated as failure; the same rule holds for
        // WeChat below.
        AliPayResultStatus.SUCCESS.code -> STATUS_SUCCESS
        AliPayResultStatus.CANCEL.code -> STATUS_CANCEL
        else -> STATUS_FAIL
    }

    private fun mapWxErrCode(errCode: Int): String = when (errCode) {
        WXPayResultCode.SUCCESS.code -> STATUS_SUCCESS
        WXPayResultCode.CANCEL.code -> STATUS_CANCEL
        else -> STATUS_FAIL
    }

    private fun onChannelResult(channelStatus: String, msg: String) {
        val p = pendingOrder
        if (p == null) {
            LogUtil.w(TAG, "onChannelResult ignored, no pending (channelStatus=$channelStatus)")
            return
        }
        // Cleared before branching, so only the first channel result for an order is acted on.
        pendingOrder = null
        LogUtil.i(TAG, "onChannelResult channelStatus=$channelStatus, orderId=${p.orderId}, traceId=${p.traceId}")
        // A channel success is not final: it only starts polling to confirm the order.
        if (channelStatus == STATUS_SUCCESS) {
            LogUtil.i(TAG, "渠道成功 → 进入查单 orderId=${p.orderId}")
            startQuery(p)
        } else {
            val isCancel = channelStatus == STATUS_CANCEL
            releaseChannelResources()
            if (isCancel) {
                postResult(p, STATUS_CANCEL, 1, "用户取消")
            } else {
                postResult(p, STATUS_FAIL, -1, msg.ifEmpty { "支付失败" })
            }
        }
    }

    private fun onOrderStatusRsp(info: OrderStatusInfo) {
        // Any OrderStatusInfo received while queryingOrder is set is applied to that order.
        val p = queryingOrder ?: return
        LogUtil.i(TAG, "onOrderStatusRsp result=${info.result}, status=${info.status}, orderId=${p.orderId}")
        when {
            // result 1 is checked before status. Any other combination leaves polling to continue
            // or time out.
            info.result == 1 -> finishQuery(p, STATUS_SUCCESS, 0, "支付成功")
            info.status == 2 -> finishQuery(p, STATUS_FAIL, -1, "充值失败")
        }
    }

    /**
     * 触发一次查单请求，并根据 pollCount 安排下一次轮询。
     * 首次立即触发、后续按 POLL_DELAYS_MS 间隔派发，共 5 次查询；最后一次查询后再等 POLL_DELAYS_MS.last()，
     * 仍未终结则 FAIL（走 timeout 分支）。
     */
    private fun pollOnce(p: PendingPayment, orderId: Long) {
        // Stops a stale runnable from sending a request after the order has finished.
        if (queryFinished) return
        // pollCount runs from 0 to 4, so the log shows attempts 1/5 through 5/5.
        val attemptNo = pollCount + 1
        LogUtil.i(TAG, "queryOrderStatus orderId=$orderId, attempt=$attemptNo/${POLL_DELAYS_MS.size+1}")
        // If the service lookup returns null, no request is sent, but the schedule still runs and
        // ends in a timeout.
        ServiceLocator.getService(ChargeOrderService::class.java)?.getChargeOrderStatusRequest(
            orderId,
            System.currentTimeMillis().toString(),
            p.currencyType
        )
        // Trace: attempts run at 0, 1000, 3000, 5000 and 7000 ms. After attempt 5, pollCount
        // equals 4, so the timeout FAIL is scheduled for 9000 ms.
        if (pollCount < POLL_DELAYS_MS.size) {
            val delay = POLL_DELAYS_MS[pollCount]
            pollCount++
            val r = Runnable { pollOnce(p, orderId) }
            pollRunnable = r
            mainHandler.postDelayed(r, delay)
        } else {
            val r = Runnable {
                // Checked again because a response may have finished the query after this runnable
                // was posted.
                if (!queryFinished) {
                    finishQuery(p, STATUS_FAIL, -1, "查单超时")
                }
            }
            pollRunnable = r
            mainHandler.postDelayed(r, POLL_DELAYS_MS.last())
        }
    }

    /**
     * Result codes used here: 0 success, 1 cancel, 2 pending, -1 failure, -2 busy, -3 WeChat not
     * installed.
     */
    private fun postResult(p: PendingPayment, status: String, code: Int, msg: String) {
        postResult(p.traceId, p.payChannel, p.orderId, status, code, msg)
    }

    private fun postResult(traceId: String, payChannel: String, orderId: String, status: String, code: Int, msg: String) {
        LogUtil.i(TAG, "postResult traceId=$traceId, status=$status, code=$code, msg=$msg")
        EventBus.getInstance().post(ChannelResultEvent(traceId, payChannel, orderId, status, code, msg))
    }

    private fun releaseChannelResources() {
        wxSubscription?.dispose()
        wxSubscription = null
        // quitSafely still runs an already-posted Alipay task and stops the looper after it.
        aliPayThread?.quitSafely()
        aliPayThread = null
        aliPayHandler = null
    }

    /** 渠道返回 SUCCESS 后进入查单循环。首发立即 + POLL_DELAYS_MS 指定的后续间隔。 */
    private fun startQuery(p: PendingPayment) {
        LogUtil.i(TAG, "startQuery orderId=${p.orderId}, currencyType=${p.currencyType}")
        // The status request needs a Long. An orderId such as "abc" fails here, before any PENDING
        // result is posted.
        val orderId = p.orderId.toLongOrNull()
        if (orderId == null) {
            releaseChannelResources()
            postResult(p, STATUS_FAIL, -1, "orderId 非法: ${p.orderId}")
            return
        }
        // Posted before polling, so listeners learn the channel succeeded while the order is still
        // being confirmed.
        postResult(p, STATUS_PENDING, 2, "支付完成，正在确认到账")
        // 重置查单状态
        queryFinished = false
        pollCount = 0
        queryingOrder = p
        ensureOrderStatusSubscribe()
        // Removes any leftover runnable before the first poll, so two poll chains never run at
        // once.
        cancelQuery()
        pollOnce(p, orderId)
    }

    fun invoke(payChannel: String, orderId: String, payUrl: String, currencyType: Int, traceId: String) {
        LogUtil.i(TAG, "invoke payChannel=$payChannel, orderId=$orderId, traceId=$traceId")

        // 单飞守卫：已有在途订单（渠道阶段 pendingOrder 或查单阶段 queryingOrder）直接拒绝
        if (pendingOrder != null || queryingOrder != null) {
            LogUtil.w(TAG, "invoke 拒绝：已有在途订单，pending=${pendingOrder?.orderId}, querying=${queryingOrder?.orderId}, 新单 orderId=$orderId, traceId=$traceId")
            postResult(traceId, payChannel, orderId, STATUS_FAIL, -2, "支付处理中，请稍后重试")
            return
        }

        // Only the exact strings "wechat" and "alipay" are accepted.
        val payType = when (payChannel) {
            "wechat" -> PayType.WXPay
            "alipay" -> PayType.Alipay
            else -> {
                postResult(traceId, payChannel, orderId, STATUS_FAIL, -1, "非法渠道")
                return
            }
        }

        // Set before launching the channel, so that a failure from doWXPay's catch block or a
        // result from the Alipay thread finds the order.
        pendingOrder = PendingPayment(traceId, orderId, payChannel, payType, currencyType)

        when (payType) {
            PayType.WXPay -> {
                // No channel result will ever come when WeChat is missing, so pendingOrder is
                // cleared here to keep later calls from being blocked.
                if (!msgApi.isWXAppInstalled) {
                    LogUtil.i(TAG, "未安装微信，终止 traceId=$traceId")
                    pendingOrder = null
                    releaseChannelResources()
                    postResult(traceId, payChannel, orderId, STATUS_FAIL, -3, "未安装微信")
                    return
                }
                ensureWxSubscribe()
                doWXPay(payUrl)
            }
            PayType.Alipay -> doAliPay(payUrl)
            else -> {
                // Clearing pendingOrder keeps the guard from rejecting later calls.
                pendingOrder = null
                postResult(traceId, payChannel, orderId, STATUS_FAIL, -1, "不支持的渠道")
            }
        }
    }

    /**
     * Holds one invoke call's data through both phases. orderId stays a String for result events
     * and is parsed to Long only for polling.
     */
    private data class PendingPayment(
        val traceId: String,
        val orderId: String,
        val payChannel: String,
        val payType: PayType,
        val currencyType: Int
    )
}
