/*
 * Pulls a risk-control challenge payload out of a JSON string and shows the risk SDK's
 * verification dialog on the current foreground activity, passing its three-part result back. The
 * non-null result of getChallengeExtension is the input showVerifyViewWithInfoStringWithDialog
 * expects. Neither method keeps state between calls.
 */
package com.yy.mobile.plugin.fennero.ui.money.manager

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.platform.riskcontrol.sdk.core.RiskImpl
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.GlobleActivityManager

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 *  风控验证
 */
object ChallengeVerifyUtil {
    const val TAG = "ChallengeVerifyUtil"

    /**
     * Returns null for null input, for JSON whose "challenge" is false, and for malformed JSON or
     * JSON missing either key, because JSONException is caught. For example,
     * {"challenge":true,"challengeExtension":"x"} returns "x".
     */
    fun getChallengeExtension(expand: String?): String? {
        LogInjectManager.info("Inject_RiskChallengeVerifyUtil", arrayOf("getChallengeExtension", expand))
        var challengeExtension: String? = null
        if (expand != null) {
            try {
                val jsonObject = JSONObject(expand)
                val challenge = jsonObject.getBoolean("challenge")
                if (challenge) {
                    challengeExtension = jsonObject.getString("challengeExtension")
                } else {
                    // This early return skips the debug log at the end of the method.
                    return null
                }
                Logger.debug(TAG, String.format(Locale.ENGLISH, "data parser success ---getChallengeExtension data =%s , purchaseTime =%s", expand, challengeExtension))
                return challengeExtension
            } catch (e: JSONException) {
                e.printStackTrace()
                Logger.debug(TAG, String.format(Locale.ENGLISH, "data parser fail --getChallengeExtension--PayCallbackProxy data =%s , Exception =%s",
                        expand, e.message))
            }
        }
        // Reached only for null input or after a caught parse failure, so challengeExtension is
        // still null here.
        Logger.debug(TAG, String.format(Locale.ENGLISH, "data parser success ---getChallengeExtension data =%s , purchaseTime =%s", expand, challengeExtension))
        return challengeExtension
    }

    /**
     * 弹框方式验证
     */
    fun showVerifyViewWithInfoStringWithDialog(challengeExtension: String, callback: Function3<String, String, Int, Unit>) {
        LogInjectManager.info("Inject_RiskChallengeVerifyUtil", arrayOf("showVerifyViewWithInfoStringWithDialog", challengeExtension, callback))
        Logger.info(TAG, "showVerifyViewWithInfoStringWithDialog")
        // When no activity is current, the SDK is never called and callback is never invoked, so a
        // caller waiting on it gets no answer.
        val activity = GlobleActivityManager.getLifeCallback().currentActivity
        if (activity != null) {
            RiskImpl.getInstance().showVerifyViewWithInfoStringWithCloseDialog(activity, challengeExtension) { result, regstate, code ->
                Logger.info(TAG, "showVerifyViewWithInfoStringWithDialog:result=$result, regstate=$regstate code=$code")
                callback.invoke(result, regstate, code)
            }
        } else {
            Logger.warn(TAG, "activity is null")
        }
    }
}
