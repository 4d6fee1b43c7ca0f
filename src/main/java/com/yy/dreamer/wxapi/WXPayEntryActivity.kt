/*
 * Receives WeChat Pay results: the WeChat SDK opens this screen with an intent, handleIntent
 * parses it and calls back onReq or onResp, and onResp turns the result code into EventBus events
 * before closing the screen. onCreate must run before onNewIntent, which relies on the API object
 * it creates.
 */
package com.yy.dreamer.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Window
import app.model2.WxPayCancelEvent
import app.model2.WxPaySuccessEvent
import wxpay.WXPayResultEvent
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yy.mobile.EventBus
import com.yy.mobile.dreamer.baseapi.common.AppConfigProvider
import com.yy.mobile.util.log.Logger
import tv.athena.klog.api.KLog

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        private const val logTag = "WXPayEntryActivity"
    }

    private var wxApi: IWXAPI? = null

    public override
    fun onCreate(savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_WXPayEntryActivity", "onCreate", savedInstanceState)
        // The no-title feature is requested before super.onCreate because window features must be
        // set before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        wxApi =
            WXAPIFactory.createWXAPI(this, AppConfigProvider.getInstance().appId())

        wxApi!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        LogInjectManager.info("Inject_WXPayEntryActivity", "onNewIntent", intent)
        super.onNewIntent(intent)

        // Replaces the stored intent so getIntent() returns the latest launch, then parses it with
        // the API created in onCreate.
        setIntent(intent)
        wxApi!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        LogInjectManager.info("Inject_WXPayEntryActivity", "onReq", req)
        Logger.info(logTag, "weixinPay onRea:" + (req?.toString() ?: "null"))
    }

    override fun onResp(resp: BaseResp) {
        LogInjectManager.info("Inject_WXPayEntryActivity", "onResp", resp)
        Logger.info(
            logTag,
            "weixinPay onPayFinish, errCode = " + resp.errCode + ",type=" + resp.type
        )
        // Code 0 posts a success event; every other code, including unlisted ones, posts a cancel
        // event carrying the raw code, so listeners can tell -2 from -4.
        when (resp.errCode) {
            0 -> {
                Logger.info(logTag, "third pay success by weixin!")
                EventBus.getDefault().post(WxPaySuccessEvent(resp.errCode))
            }

            -2 -> {
                Logger.info(logTag, "third pay failure by weixin! USER_CANCEL")
                EventBus.getDefault().post(WxPayCancelEvent(resp.errCode))
            }

            -4 -> {
                Logger.info(logTag, "third pay failure by weixin! AUTH_DENIED")
                EventBus.getDefault().post(WxPayCancelEvent(resp.errCode))
            }

            else -> {
                Logger.info(logTag, "third pay failure by weixin! AUTH_DENIED")
                EventBus.getDefault().post(WxPayCancelEvent(resp.errCode))
            }
        }

        // -1 gets an extra log line here; its cancel event was already posted above.
        if (resp.errCode == -1) {
            Logger.info(logTag, "third pay failure by weixin!")
        }

        // Pay responses also post a result event with the code and error string; a failure while
        // building or posting it is logged and does not stop finish().
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            KLog.i(
                logTag,
                "errStr=${resp.errStr},openId=${resp.openId},transaction=${resp.transaction}"
            )
            try {
                EventBus.getDefault().post(WXPayResultEvent(resp.errCode, resp.errStr))
            } catch (e: Exception) {
                Logger.error(logTag, "onResp, iAppPayService e = $e")
            }
        }

        // The screen closes after every response, whatever its code.
        finish()
    }
}
