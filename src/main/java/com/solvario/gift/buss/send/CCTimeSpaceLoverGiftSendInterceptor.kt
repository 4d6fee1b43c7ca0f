/*
 * Send-chain check step for combo gifting. When a wrapped request asks for more than one combo, it
 * rejects the request if there are several receivers. Otherwise it shows a confirmation dialog
 * with the total price and only continues the chain once the user confirms. The shown price is the
 * selected gift's price (in thousandths) times combo count times prop count, multiplied exactly
 * with BigDecimal. Requests of other types, or with a combo count of one, pass straight through,
 * and release hides any dialog still shown.
 */
package com.solvario.gift.buss.send

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.buss.bean.CCSendGiftRequestWrapper
import com.solvario.gift.buss.dialog.GiftDialogOption
import com.solvario.gift.buss.dialog.GiftNameDialogTip
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.send.bean.BaseSendGiftRequest
import com.solvario.gift.flow.interceptor.send.bean.SendGiftInterceptorType
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.util.activity.YYActivityManager
import com.yy.mobile.util.log.Logger
import app.gift.interceptor.GiftInterceptor
import gift.send.chain.SendGiftInterceptor
import java.math.BigDecimal

class CCTimeSpaceLoverGiftSendInterceptor : SendGiftInterceptor {

    companion object {
        const val TAG = "CCTimeSpaceLoverGiftSendInterceptor"
    }

    /**
     * Multiplies three decimal strings exactly; for example "5.0", "3" and "2" give "30.0". A
     * non-numeric string throws NumberFormatException, which the caller's catch absorbs.
     */
    private fun multiplyPrice(valueStr: String, mulStr1: String, mulStr2: String): String {
        LogInjectManager.info("Inject_CCTimeSpaceLoverGiftSendInterceptor", arrayOf<Any?>("moneyMul", valueStr, mulStr1, mulStr2))
        return BigDecimal(valueStr).multiply(BigDecimal(mulStr1)).multiply(BigDecimal(mulStr2)).toString()
    }

    private fun showSendGiftConfirmDialog(param: CCSendGiftRequestWrapper, callback: () -> Unit) {
        LogInjectManager.info("Inject_CCTimeSpaceLoverGiftSendInterceptor", arrayOf<Any?>("showSendGiftConfirmMessageDialog", param, callback))
        Logger.i(TAG, "showSendGiftConfirmMessageDialog")
        try {
            // price is in thousandths; a missing or non-positive price counts as 0
            val curPrice = (QuadeLioEngine.getCurSelectedGiftInfo()?.priceLong
                    ?: 0L).let { if (it > 0L) it * 1F / 1000 else 0F }

            val propComboCnt = param.propComboCnt

            val propCount = param.propCount

            // For example, priceLong 1500 becomes 1.5F, so with a combo count of 3 and a prop
            // count of 2 the dialog shows "9.0".
            val sumPrice: String = multiplyPrice(
                curPrice.toString(),
                propComboCnt.toString(), propCount.toString()
            )

            // Falls back to an empty icon when no gift is currently selected.
            val gitIcon = QuadeLioEngine.getCurSelectedGiftInfo()?.icon ?: ""

            Logger.i(TAG, "#sendGift# 全麦打赏 showSendGiftConfirmMessageDialog sumPrice:$sumPrice")

            // If there is no current activity, or getDartsNullable returns null, nothing is shown
            // and the callback never runs, so the gift is not sent.
            YYActivityManager.currentActivity?.let { activity ->
                DartsApi.getDartsNullable(GiftNameDialogTip::class.java)?.onShowDialogTip(
                    activity, sumPrice,
                    param.propInfo.name, param.propCount,
                    param.propComboCnt,
                    gitIcon, object : GiftDialogOption {
                        // Cancel only logs; the chain is never resumed, so the gift is dropped.
                        override fun onDialogCancel() {
                            LogInjectManager.info("Inject_CCTimeSpaceLoverGiftSendInterceptor\$showSendGiftConfirmMessageDialog\$1\$1", arrayOf<Any?>("onDialogCancel"))
                            Logger.i(TAG, "#sendGift# 全麦打赏 onCancel")
                        }

                        override fun onDialogOk() {
                            LogInjectManager.info("Inject_CCTimeSpaceLoverGiftSendInterceptor\$showSendGiftConfirmMessageDialog\$1\$1", arrayOf<Any?>("onDialogOk"))
                            Logger.i(TAG, "#sendGift# 全麦打赏 onOk")
                            // Resumes the chain first and hides the gift panel afterwards.
                            callback.invoke()
                            QuadeLioEngine.hide()
                        }
                    }
                )
            }
        } catch (th: Throwable) {
            // Any failure while building or showing the dialog is logged and swallowed, and the
            // callback then never runs.
            Logger.e(TAG, "#sendGift# 全麦打赏 err", th)
        }
    }

    /**
     * Only CCSendGiftRequestWrapper requests with propComboCnt above 1 are held here; all others
     * are handed on unchanged.
     */
    override fun intercept(chain: GiftInterceptor.Chain<BaseSendGiftRequest, InterceptorResult>): InterceptorResult {
        LogInjectManager.info("Inject_CCTimeSpaceLoverGiftSendInterceptor", arrayOf<Any?>("intercept", chain))
        val param = chain.request()
        if (param is CCSendGiftRequestWrapper) {
            if (param.propComboCnt > 1) {
                // Combo gifting allows a single receiver; two or more end the chain with a reject
                // result.
                if (param.receivers.size > 1) {
                    Logger.i(TAG, "#sendGift# 全麦打赏不支持一键全服功能")
                    return InterceptorResult.reject("全麦打赏不支持一键全服功能")
                }
                if (param.propComboCnt > 1) {
                    Logger.i(TAG, "#sendGift# 全麦打赏 二次确认弹窗")
                    // Cleared on the request before it is resumed from the dialog callback.
                    param.supportCombo = false
                    showSendGiftConfirmDialog(param) {
                        LogInjectManager.info("Inject_CCTimeSpaceLoverGiftSendInterceptor\$intercept\$1", arrayOf<Any?>("invoke"))
                        // Runs the rest of the chain only after the user confirms, and the result
                        // of this later call is not used.
                        chain.process(param)
                    }
                    // Returned at once, while the dialog is still open, so earlier steps see
                    // proceed before the user decides.
                    return InterceptorResult.proceed()
                } else {
                    return chain.process(param)
                }
            } else {
                return chain.process(param)
            }
        }
        return chain.process(param)
    }

    override fun type(): SendGiftInterceptorType {
        LogInjectManager.info("Inject_CCTimeSpaceLoverGiftSendInterceptor", arrayOf<Any?>("type"))
        return SendGiftInterceptorType.CHECK
    }

    override fun release() {
        LogInjectManager.info("Inject_CCTimeSpaceLoverGiftSendInterceptor", arrayOf<Any?>("release"))
        // Hides the dialog if one is still shown when the chain is released.
        DartsApi.getDartsNullable(GiftNameDialogTip::class.java)?.hideDialogTip()
    }
}
