/*
 * Receives WeChat callbacks that arrive by intent and passes each intent to the SDK handle, which
 * calls back onReq or onResp on this activity. onResp turns the result code into pay success or
 * failure events on the event bus, then closes the activity. wxApi is created only in onCreate, so
 * onNewIntent relies on onCreate having run first.
 */
package com.yy.yomi.wxapi

import payevent.PayFailEvent
import payevent.PaySuccessEvent
import wxpay.WXPayResultEvent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Window

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yy.mobile.EventBus
import com.yy.mobile.dreamer.baseapi.common.AppConfigHolder
import com.yy.mobile.util.log.LogUtil

import tv.athena.klog.api.KLog

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    companion object {
        private const val TAG = "WXPayEntryActivity"
    }

    /**
     * IWXAPI是第三方app和微信通信的openapi接口
     */
    private var  wxApi: IWXAPI?  = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_WXPayEntryActivity", arrayOf<Any?>(
            "onCreate",
            savedInstanceState
        ))
        // Window features have to be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // The handle is built with the configured app id, and handleIntent parses the intent and
        // dispatches to onReq or onResp.
        wxApi = WXAPIFactory.createWXAPI(this, AppConfigHolder.getInstance().appId())
        wxApi!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        LogInjectManager.info("Inject_WXPayEntryActivity", arrayOf<Any?>(
            "onNewIntent",
            intent
        ))
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls return this newest one rather
        // than the launch intent.
        setIntent(intent)
        wxApi!!.handleIntent(intent, this)
    }

    /**
     * 微信发给本应用的请求回调,这里只记录日志
     */
    override fun onReq(req: BaseReq?) {
        LogInjectManager.info("Inject_WXPayEntryActivity", arrayOf<Any?>(
            "onReq",
            req
        ))
        LogUtil.info(TAG, "weixinPay onRea:" + (req?.toString() ?: "null"))
    }

    /**
     * 第三方请求微信app支付后的回调,可在此获取充值结果
     * 微信app send我们的app PayResp(支付结果)
     */
    override fun onResp(resp: BaseResp) {
        LogInjectManager.info("Inject_WXPayEntryActivity", arrayOf<Any?>(
            "onResp",
            resp
        ))
        LogUtil.info(TAG, "weixinPay onPayFinish, errCode = " + resp.errCode + ",type=" + resp.type)
        // Only code 0 posts PaySuccessEvent. Codes -2, -4 and every other value, such as -1, post
        // PayFailEvent, so each response yields exactly one of the two events.
        when ( resp.errCode ) {
            -4 -> {
                LogUtil.info(TAG, "third pay failure by weixin! AUTH_DENIED")
                EventBus.getDefault().post(PayFailEvent(resp.errCode))
            }
            -2 -> {
                LogUtil.info(TAG, "third pay failure by weixin! USER_CANCEL")
                EventBus.getDefault().post(PayFailEvent(resp.errCode))
            }
            0 -> {
                LogUtil.info(TAG, "third pay success by weixin!")
                EventBus.getDefault().post(PaySuccessEvent(resp.errCode))
            }
            else -> {
                LogUtil.info(TAG, "third pay failure by weixin! AUTH_DENIED")
                EventBus.getDefault().post(PayFailEvent(resp.errCode))
            }
        }

        // Code -1 was already handled by the else branch above; this only adds a log line.
        if (resp.errCode == -1) {
            LogUtil.info(TAG, "third pay failure by weixin!")
        }
        // For pay-type responses a WXPayResultEvent is posted as well. A failure while posting is
        // caught and logged, so finish still runs.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            KLog.i(
                TAG, "errStr=" + resp.errStr + ",openId=" + resp.openId + ",transaction=" +
                        resp.transaction
            )
            try {
                EventBus.getDefault().post(WXPayResultEvent(resp.errCode, resp.errStr))
            } catch (e: Exception) {
                LogUtil.error(TAG, "onResp, iAppPayService e = $e")
            }

        }
        // The activity closes after every response, whatever its code.
        finish()
    }
}
