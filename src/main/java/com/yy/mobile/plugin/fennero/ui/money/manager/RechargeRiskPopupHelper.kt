/*
 * Turns the expand JSON of an order reply into an H5 address and shows that page in a web dialog
 * over the current activity. openRiskPopup calls buildRiskUrl and stops with only a log line
 * whenever that returns null or empty, or when no activity is available. buildRiskUrl reads a
 * nested JSON held under popExpand, takes its popUrl as the base address, and appends the order
 * message, the extend text and the result as query parameters.
 */
package com.yy.mobile.plugin.fennero.ui.money.manager

import android.net.Uri
import com.yy.core.revenue.bean.YYPayOrderInfo
import com.yy.dreamer.webview.WebDialogHelper
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.GlobleActivityManager
import org.json.JSONObject

/**
 * 充值风控弹窗辅助类。
 *
 * 负责从下单回包中解析 popExpand，拼接最终 H5 地址，并打开 webView 弹窗。
 */
object RechargeRiskPopupHelper {
    private const val TAG = "RechargeRiskPopupHelper"

    private const val POP_EXPAND_KEY = "popExpand"
    private const val POP_URL_KEY = "popUrl"
    /**
     * EXTEND_KEY is the key read inside popExpand and EXTEND_PARAM is the query parameter name;
     * they share the same text but serve different roles.
     */
    private const val EXTEND_KEY = "extend"
    private const val EXTEND_PARAM = "extend"
    private const val MESSAGE_PARAM = "message"
    private const val RESULT_PARAM = "result"

    /**
     * 读取 expand 中 popExpand 的 popUrl / extend，拼出最终弹窗地址。
     */
    fun buildRiskUrl(payOrderInfo: YYPayOrderInfo?): String? {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_RechargeRiskPopupHelper",
            arrayOf("buildRiskUrl", payOrderInfo)
        )
        // Null order info and a null or empty expand both end here, before any JSON parsing.
        if (payOrderInfo?.expand.isNullOrEmpty()) {
            Logger.warn(TAG, "buildRiskUrl payOrderInfo or expand is empty")
            return null
        }
        return try {
            val expandJson = JSONObject(payOrderInfo?.expand)
            val popExpand = expandJson.optString(POP_EXPAND_KEY)
            if (popExpand.isNullOrEmpty()) {
                Logger.warn(TAG, "buildRiskUrl popExpand is empty")
                return null
            }

            // popExpand is read with optString and then parsed again, so it is handled as JSON
            // text nested inside expand; optString returns an empty string for an absent key,
            // which the check above catches.
            val popExpandJson = JSONObject(popExpand)
            val popUrl = popExpandJson.optString(POP_URL_KEY)
            if (popUrl.isNullOrEmpty()) {
                Logger.warn(TAG, "buildRiskUrl popUrl is empty")
                return null
            }
            // A missing extend becomes an empty string, so the parameter is still sent, only
            // empty.
            val expandString = popExpandJson.optString(EXTEND_KEY)
            Logger.debug(TAG, "buildRiskUrl success popUrl=${popUrl}, messageLength=${payOrderInfo?.message?.length ?: 0}, extendLength=${expandString.length}")
            // Parameters are appended after any query that popUrl already has, with values
            // URL-encoded; a null message is sent as an empty string.
            Uri.parse(popUrl)
                .buildUpon()
                .appendQueryParameter(
                    MESSAGE_PARAM,
                    payOrderInfo?.message ?: ""
                )
                .appendQueryParameter(EXTEND_PARAM, expandString)
                .appendQueryParameter(
                    RESULT_PARAM,
                    payOrderInfo?.result.toString()
                )
                .build()
                .toString()
        } catch (e: Exception) {
            // Malformed JSON at either level ends up here and yields null, the same as a missing
            // key.
            Logger.error(TAG, "buildRiskUrl error: ${e.message}")
            null
        }
    }
    
    /**
     * 使用当前页面上下文打开风控弹窗。
     *
     * 解析无效时直接返回。
     */
    fun openRiskPopup(payOrderInfo: YYPayOrderInfo?) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_RechargeRiskPopupHelper",
            arrayOf("openRiskPopup", payOrderInfo)
        )
        Logger.debug(
            TAG,
            "openRiskPopup start result=${payOrderInfo?.result}, orderId=${payOrderInfo?.orderId}, hasExpand=${!payOrderInfo?.expand.isNullOrEmpty()}"
        )
        val finalUrl = buildRiskUrl(payOrderInfo)
        if (finalUrl.isNullOrEmpty()) {
            Logger.warn(TAG, "openRiskPopup finalUrl is empty")
            return
        }
        // Uses whatever activity the global lifecycle callback holds at this moment; if there is
        // none, the popup is dropped and not retried.
        val activity =
            GlobleActivityManager.INSTANCE.getLifeCallback()?.getActivity() ?: run {
                Logger.warn(TAG, "openRiskPopup activity is null")
                return
            }
        Logger.debug(TAG, "openRiskPopup open web dialog activity=${activity.javaClass.simpleName}")
        WebDialogHelper.openWebDialog(activity, finalUrl, "location_params", null, null, true, null)
    }
}
