/*
 * Wraps one gift broadcast bean with a level, hit count and delay, and derives display values from
 * it: nicknames, icon and avatar URLs, action wording and a high-value flag. Each getter writes an
 * inject log entry before returning. Getters that read the bean use !!, so the bean must be
 * non-null before they are called; only the two tag getters tolerate a null bean.
 */
package app.torlatec

import app.gift.api.type68Price
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.StreamBroadInfoBean
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import org.json.JSONObject

internal class TorlaTecInfoView(
    lv: Int,
    private var delayTime: Long,
    current: Int,
    info: StreamBroadInfoBean?
) {

    private var level: Int = lv
    private var bcInfo: StreamBroadInfoBean? = info
    private var currentHitTimes: Int = current

    fun getBcInfo(): StreamBroadInfoBean? {
        LogInjectManager.info("Inject_TorlaTecEntry", "getBcInfo")
        return bcInfo
    }

    fun getCurrentHitTimes(): Int {
        LogInjectManager.info("Inject_TorlaTecEntry", "getCurrentHitTimes")
        return currentHitTimes
    }

    fun getDelayTime(): Long {
        LogInjectManager.info("Inject_TorlaTecEntry", "getDelayTime")
        return delayTime
    }

    fun getGiftNick(): String? {
        LogInjectManager.info("Inject_TorlaTecEntry", "getGiftNick")
        return bcInfo!!.giftInfo?.name
    }

    fun getGiftNumber(): Int {
        LogInjectManager.info("Inject_TorlaTecEntry", "getGiftNumber")
        return bcInfo!!.count
    }

    fun getGiftUrl(): String? {
        LogInjectManager.info("Inject_TorlaTecEntry", "getGiftUrl")
        // The URL is the gift's URL prefix followed directly by its static icon name, with no
        // separator inserted between them.
        return String.format("%s%s", bcInfo!!.giftInfo?.urlPrefix, bcInfo!!.giftInfo?.staticIcon)
    }

    fun getHeadUrl(): String? {
        LogInjectManager.info("Inject_TorlaTecEntry", "getHeadUrl")
        return parseSendAvatar(bcInfo!!.expend)
    }

    fun getLevel(): Int {
        LogInjectManager.info("Inject_TorlaTecEntry", "getLevel")
        return level
    }

    fun getReceiveNick(): String? {
        LogInjectManager.info("Inject_TorlaTecEntry", "getReceiveNick")
        return bcInfo!!.recvernickname
    }

    fun getSendTag(): String {
        LogInjectManager.info("Inject_TorlaTecEntry", "getSendTag")
        // Gift type 17 selects the wording "对"; any other type, or a missing bean or gift info,
        // selects "送给". getSendActionTag below uses the same test to choose between "发动" and an
        // empty string.
        val isType17 = (bcInfo != null && bcInfo?.giftInfo != null && bcInfo?.giftInfo?.type == 17)
        return if (isType17) "对" else "送给"
    }

    fun getSendActionTag(): String {
        LogInjectManager.info("Inject_TorlaTecEntry", "getSendTag2")
        val isType17 = (bcInfo != null && bcInfo?.giftInfo != null && bcInfo?.giftInfo?.type == 17)
        return if (isType17) "发动" else ""
    }

    fun getSenderNick(): String? {
        LogInjectManager.info("Inject_TorlaTecEntry", "getSenderNick")
        return bcInfo!!.sendernickname
    }

    fun isHightValueTorlaTec(): Boolean {
        LogInjectManager.info("Inject_TorlaTecEntry", "isHightValueTorlaTec")
        // Threshold on price times count: a price of 100 sent 4 times gives 400, which counts as
        // high value, while 300 sent once does not.
        return calculateGiftValue() >= 350
    }

    private fun calculateGiftValue(): Long {
        LogInjectManager.info("Inject_TorlaTecEntry", "calculationGiftValue")
        // A missing gift info makes the price 0, so the value is 0 whatever the count.
        val price = bcInfo!!.giftInfo?.let { it.type68Price } ?: 0L
        return price * bcInfo!!.count
    }

    private fun parseSendAvatar(expandJson: String?): String {
        LogInjectManager.info("Inject_TorlaTecEntry", "getHeadUrl", expandJson)
        // Null or empty extension text yields an empty string; non-empty text that is not a JSON
        // object makes the JSONObject constructor throw out of getHeadUrl.
        if (expandJson != null && expandJson != "") {
            var sendAvatar = ""
            val extend = JSONObject(expandJson)
            if (!StringUtils2.isEmpty(extend.optString("sendAvatar"))) {
                sendAvatar = extend.optString("sendAvatar")
                Logger.info("TorlaTecEntry", "sendAvatar = $sendAvatar")
            }
            // An avatar URL ending in either of these file names is dropped and an empty string
            // returned, which is also the result when sendAvatar is missing or empty.
            if (!sendAvatar.endsWith("10001.png") && !sendAvatar.endsWith("10001.jpg")) {
                return sendAvatar
            }
        }
        return ""
    }
}
