/*
 * Stores and reads per-gift flags and attachments in the GiftInfo expand JSON, and formats second
 * counts as countdown text. The with and mark setters all go through putExpandValue, which returns
 * a new GiftInfo built by copyGiftInfo with a rebuilt expand and leaves the argument's expand
 * object unmodified. The has, get and can readers query expand directly and treat a null gift or
 * null expand as absent.
 */
package fennero.gift

import com.yy.mobile.plugin.fennero.core.gift.bean.GiftFreeGiftInfo
import com.yy.mobile.plugin.fennero.core.gift.bean.GiftTicketInfo
import org.json.JSONObject
import tv.athena.gift.core.giftapi.bean.GiftInfo
import kotlin.math.floor

object GiftUtils {

    private const val TAG = "GiftUtils"

    const val FREE_GIFT_KEY = "freeGift"
    const val GIFT_TICKET_KEY = "giftTicket"
    const val CAN_SELECT_KEY = "canSelect"
    const val GIFT_PACKAGE_KEY = "giftPackage"
    const val FIRST_CHARGE_FLAG_KEY = "firstChargeFlag"

    fun withCanSelect(giftInfo: GiftInfo?, canSelect: Boolean): GiftInfo? {
        return putExpandValue(giftInfo, CAN_SELECT_KEY, canSelect)
    }

    fun canSelect(giftInfo: GiftInfo?): Boolean {
        // A missing key, a null expand or a null gift all read as selectable, so only an explicit
        // false disables selection.
        return giftInfo?.expand?.optBoolean(CAN_SELECT_KEY, true) ?: true
    }

    fun markFirstCharge(giftInfo: GiftInfo?): GiftInfo? {
        return putExpandValue(giftInfo, FIRST_CHARGE_FLAG_KEY, true)
    }

    fun hasFirstChargeFlag(giftInfo: GiftInfo?): Boolean {
        // Only key presence counts, so the value stored under the key is never checked.
        return giftInfo?.expand?.has(FIRST_CHARGE_FLAG_KEY) ?: false
    }

    fun withFreeGift(giftInfo: GiftInfo?, freeGiftInfo: GiftFreeGiftInfo): GiftInfo? {
        return putExpandValue(giftInfo, FREE_GIFT_KEY, freeGiftInfo)
    }

    fun hasFreeGift(giftInfo: GiftInfo?): Boolean {
        return giftInfo?.expand?.has(FREE_GIFT_KEY) ?: false
    }

    fun getFreeGift(giftInfo: GiftInfo?): GiftFreeGiftInfo? {
        return if (hasFreeGift(giftInfo)) giftInfo?.expand?.get(FREE_GIFT_KEY) as GiftFreeGiftInfo else null
    }

    fun withGiftTicket(giftInfo: GiftInfo?, ticketInfo: GiftTicketInfo): GiftInfo? {
        return putExpandValue(giftInfo, GIFT_TICKET_KEY, ticketInfo)
    }
    fun hasGiftTicket(giftInfo: GiftInfo?): Boolean {
        return giftInfo?.expand?.has(GIFT_TICKET_KEY) ?: false
    }

    fun getGiftTicket(giftInfo: GiftInfo?): GiftTicketInfo? {
        return if (hasGiftTicket(giftInfo)) giftInfo?.expand?.get(GIFT_TICKET_KEY) as GiftTicketInfo else null
    }

    fun copyGiftInfo(giftInfo: GiftInfo?): GiftInfo? {
        // Fields are assigned one by one from the source, and any GiftInfo field not listed here
        // keeps its default in the copy.
        if (giftInfo == null) return null
        val new = GiftInfo()
        new.propsId = giftInfo.propsId
        new.name = giftInfo.name
        new.type = giftInfo.type
        new.appId = giftInfo.appId
        new.usedChannel = giftInfo.usedChannel
        new.visible = giftInfo.visible
        new.usable = giftInfo.usable
        new.pricingList = giftInfo.pricingList
        new.staticIcon = giftInfo.staticIcon
        new.description = giftInfo.description
        new.priority = giftInfo.priority
        new.urlPrefix = giftInfo.urlPrefix
        new.desc = giftInfo.desc
        new.expand = giftInfo.expand
        new.count = giftInfo.count
        new.expireCount = giftInfo.expireCount
        new.expireDate = giftInfo.expireDate
        new.numberList = giftInfo.numberList
        new.effectList = giftInfo.effectList
        new.usetype = giftInfo.usetype
        return new
    }

    /**
     * 时间格式化
     * @param time 时间以秒为单位
     */
    fun formatCountdown(time: Int?): String {
        // Null, zero and negative inputs yield an empty string.
        if (time == null || time <= 0) {
            return ""
        }
        // Each branch floors to the largest whole unit: 90000 gives 1 day, 7200 gives 2 hours,
        // 3600 gives 60 minutes, and anything up to 300 stays in seconds, so 300 gives 300
        // seconds.
        return when (time) {
            in 86401..Int.MAX_VALUE -> {
                "${floor(time / 86400f).toInt()}天"
            }
            in 3601..86400 -> {
                "${floor(time / 3600f).toInt()}小时"
            }
            in 301..3600 -> {
                "${floor(time / 60f).toInt()}分钟"
            }
            else -> {
                "${time}秒"
            }
        }
    }

    private fun putExpandValue(originGift: GiftInfo?, key: String, value: Any): GiftInfo? {
        originGift ?: return null
        val giftCopy = copyGiftInfo(originGift) ?: return null

        // Copying every key into a fresh JSONObject makes the put below land in a new object
        // rather than in the expand taken from the original gift; a null expand starts empty.
        val expand = giftCopy.expand?.let { src ->
            JSONObject().also { dst -> src.keys().forEach { k -> dst.put(k, src.opt(k)) } }
        } ?: JSONObject()
        expand.put(key, value)
        giftCopy.expand = expand
        return giftCopy
    }

    fun GiftInfo.forbidsDefaultStream(): Boolean {
        // A null desc yields null, which fails the comparison, so only the exact string true
        // forbids the default stream.
        val forbidStr = this.desc?.optString("forbidDefaultStream", "false")
        return "true" == forbidStr
    }

    fun hasGiftPackage(giftInfo: GiftInfo?): Boolean {
        return giftInfo?.expand?.has(GIFT_PACKAGE_KEY) ?: false
    }

}
