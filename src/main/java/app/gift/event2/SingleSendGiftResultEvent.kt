/*
 * Carries the outcome of a single gift send and, on creation, reports a successful result to
 * GalraTraApi through ServiceLocator. Unlike the other fields, sendGiftResult can be replaced
 * after construction through setSendGiftResult, and getSendGiftResult returns whichever value was
 * set last. getExpandRiskId parses the expand JSON text for a record_id, which sits inside a
 * riskData string unless failedCode is 98.
 */
package app.gift.event2

import ServiceLocator2.ServiceLocator
import app.ixridor.GalraTraApi
import com.yy.mobile.util.log.Logger
import org.json.JSONObject
import tv.athena.gift.core.giftapi.callbackresult.SendGiftResult

/**
 * 单次送礼回调。
 *
 * @property loveService     是否 loveService。
 * @property success    是否成功。
 * @property failedCode 错误码。
 * @property failedMsg  错误信息。
 * @property supportCombo 是否支持多次点击。
 * @property isPackage 是否为背包礼物。
 * @property giftId  giftid
 * @property sendGiftResult  送礼结果
 */
public class SingleSendGiftResultEvent(
    private val loveService: Boolean,
    private val success: Boolean,
    private val failedCode: Int?,
    private val failedMsg: String?,
    private val supportCombo: Boolean = false,
    private val isPackage: Boolean = false,
    private val giftId: Int,
    private var sendGiftResult: SendGiftResult?,
    private val expand: String? = null
) {

    private val logTag = "CCSingleSendGiftResultEvent"

    /**
     * Constructing this event reports the gift to GalraTraApi, but only on success with a
     * non-null result. A result supplied later through setSendGiftResult is never reported.
     */
    init {
        if (success && sendGiftResult != null) {
            // sendGiftResult is a var, so Kotlin does not smart-cast it after the null check; the
            // !! assertions are what let the property reads compile.
            ServiceLocator.get(GalraTraApi::class.java).sendGift(sendGiftResult!!.resInfo.propsId, sendGiftResult!!.resInfo.count)
        }
    }

    public fun getExpand(): String? {
        return expand
    }

    public fun getExpandRiskId(): Long {
        Logger.debug(logTag, "[getExpandRiskId]${expand}")
        // A null failedCode also takes this branch. For example, expand
        // {"riskData":"{\"record_id\":5}"} yields 5, and a null expand yields 0.
        if (failedCode == null || failedCode != 98) {
            try {
                val obj = if (expand != null) JSONObject(expand) else null
                // A missing riskData comes back as "" rather than null, so JSONObject receives
                // empty text, throws, and the catch returns 0.
                val riskData = obj?.optString("riskData", "")
                val riskObj = if (riskData != null) JSONObject(riskData) else null
                val riskId = riskObj?.optLong("record_id", 0)
                Logger.info(logTag, "[getExpandRiskId]${riskId}")
                return riskId ?: 0
            } catch (ex: Exception) {
                Logger.error(logTag, "[getExpandRiskId]", ex)
                return 0
            }
        } else {
            try {
                // For failedCode 98, record_id sits at the top level: expand {"record_id":7}
                // yields 7, and a parse error returns 0.
                val obj = if (expand != null) JSONObject(expand) else null
                val riskId = obj?.optLong("record_id", 0)
                Logger.info(logTag, "[getExpandRiskId]${riskId}")
                return riskId ?: 0
            } catch (ex: Exception) {
                Logger.error(logTag, "[getExpandRiskId]", ex)
                return 0
            }
        }
    }

    public fun getFailedCode(): Int? {
        return failedCode
    }

    public fun getFailedMsg(): String? {
        return failedMsg
    }

    public fun getGiftId(): Int {
        return giftId
    }

    public fun getSendGiftResult(): SendGiftResult? {
        return sendGiftResult
    }

    public fun getSupportCombo(): Boolean {
        return supportCombo
    }

    public fun isLoveService(): Boolean {
        return loveService
    }

    public fun isPackage(): Boolean {
        return isPackage
    }

    public fun isSuccess(): Boolean {
        return success
    }

    public fun setSendGiftResult(result: SendGiftResult?) {
        // This changes only what getSendGiftResult and toString return; isSuccess and the other
        // fields stay as constructed.
        sendGiftResult = result
    }

    override fun toString(): String = buildString {
        // supportCombo is not included, and expand is appended after the first closing
        // parenthesis.
        append("CCSingleSendGiftResultEvent(")
        append("isLoveService=$loveService, ")
        append("isSuccess=$success, ")
        append("failedCode=$failedCode, ")
        append("failedMsg=$failedMsg, ")
        append("isPackage=$isPackage, ")
        append("giftId=$giftId,")
        append("sendGiftResult=$sendGiftResult")
        append("), expand=$expand")
        append(")")
    }
}
