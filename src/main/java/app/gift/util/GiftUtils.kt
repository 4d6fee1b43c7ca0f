/*
 * Stores extra per-gift flags and attachments inside the expand JSON of a GiftInfo, reads them
 * back, and turns a remaining time in seconds into a short Chinese label. Every add function goes
 * through addGiftExpandInfo, which works on a copy made by cloneGiftInfo. The GiftInfo passed in
 * and its expand are left unchanged, so the caller must keep the returned object. The reader
 * functions test whether a key is present in expand; a null GiftInfo or a null expand counts as
 * absent, except in getCanSelect, which defaults to true. Every function first passes its name and
 * arguments to LogInjectManager.info.
 */
package app.gift.util

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.gift.bean.GiftFreeGiftInfo
import com.yy.mobile.plugin.fennero.core.gift.bean.GiftTicketInfo
import kotlin.math.floor
import org.json.JSONObject
import tv.athena.gift.core.giftapi.bean.GiftInfo

object GiftUtils {

    private const val TAG = "GiftUtils"

    const val FREE_GIFT_KEY = "freeGift"

    const val GIFT_TICKET_KEY = "giftTicket"

    const val CAN_SELECT_KEY = "canSelect"

    const val GIFT_PACKAGE_KEY = "giftPackage"

    const val FIRST_CHARGE_FLAG_KEY = "firstChargeFlag"

    /** 克隆 [GiftInfo] */
    fun cloneGiftInfo(giftInfo: GiftInfo?): GiftInfo? {
        LogInjectManager.info("Inject_GiftUtils", arrayOf<Any?>("cloneGiftInfo", giftInfo))
        if (giftInfo == null) {
            return null
        }
        // Copies the 20 listed fields by plain assignment, so objects such as expand are shared
        // with the source and not duplicated. A field not listed keeps whatever a fresh GiftInfo()
        // starts with.
        val item = GiftInfo()
        item.propsId = giftInfo.propsId
        item.name = giftInfo.name
        item.type = giftInfo.type
        item.appId = giftInfo.appId
        item.usedChannel = giftInfo.usedChannel
        item.visible = giftInfo.visible
        item.usable = giftInfo.usable
        item.pricingList = giftInfo.pricingList
        item.staticIcon = giftInfo.staticIcon
        item.description = giftInfo.description
        item.priority = giftInfo.priority
        item.urlPrefix = giftInfo.urlPrefix
        item.desc = giftInfo.desc
        item.expand = giftInfo.expand
        item.count = giftInfo.count
        item.expireCount = giftInfo.expireCount
        item.expireDate = giftInfo.expireDate
        item.numberList = giftInfo.numberList
        item.effectList = giftInfo.effectList
        item.usetype = giftInfo.usetype
        return item
    }

    fun addCanSelectInfo(giftInfo: GiftInfo?, canSelect: Boolean): GiftInfo? {
        LogInjectManager.info("Inject_GiftUtils", arrayOf<Any?>("addCanSelectInfo", giftInfo, canSelect))
        return addGiftExpandInfo(giftInfo, CAN_SELECT_KEY, canSelect)
    }

    /**
     * 读取可选礼物标示，未设置时为 true
     * @param giftInfo 礼物基本信息
     */
    fun getCanSelect(giftInfo: GiftInfo?): Boolean {
        LogInjectManager.info("Inject_GiftUtils", arrayOf<Any?>("getCanSelect", giftInfo))
        // Only a stored false turns this off; a missing key, a null expand or a null giftInfo all
        // give true.
        return giftInfo?.expand?.optBoolean(CAN_SELECT_KEY, true)?:true
    }

    fun addTicket(giftInfo: GiftInfo?, ticketInfo: GiftTicketInfo): GiftInfo? {
        LogInjectManager.info("Inject_GiftUtils", arrayOf<Any?>("addTicket", giftInfo, ticketInfo))
        return addGiftExpandInfo(giftInfo, GIFT_TICKET_KEY, ticketInfo)
    }

    fun isTicket(giftInfo: GiftInfo?): Boolean {
        LogInjectManager.info("Inject_GiftUtils", arrayOf<Any?>("isTicket", giftInfo))
        return giftInfo?.expand?.has(GIFT_TICKET_KEY) ?: false
    }

    fun getTicket(giftInfo: GiftInfo?): GiftTicketInfo? {
        LogInjectManager.info("Inject_GiftUtils", arrayOf<Any?>("getTicket", giftInfo))
        // Presence is tested first, so a missing key yields null instead of the JSONException that
        // get would throw; otherwise the object stored by addTicket is returned.
        return if (isTicket(giftInfo)) giftInfo?.expand?.get(GIFT_TICKET_KEY) as GiftTicketInfo else null
    }


    fun addFreeGift(giftInfo: GiftInfo?, freeGiftInfo: GiftFreeGiftInfo): GiftInfo? {
        LogInjectManager.info("Inject_GiftUtils", arrayOf<Any?>("addFreeGift", giftInfo, freeGiftInfo))
        return addGiftExpandInfo(giftInfo, FREE_GIFT_KEY, freeGiftInfo)
    }

    fun isFreeGift(giftInfo: GiftInfo?): Boolean {
        LogInjectManager.info("Inject_GiftUtils", arrayOf<Any?>("isFreeGift", giftInfo))
        return giftInfo?.expand?.has(FREE_GIFT_KEY) ?: false
    }

    fun getFreeGiftInfo(giftInfo: GiftInfo?): GiftFreeGiftInfo? {
        LogInjectManager.info("Inject_GiftUtils", arrayOf<Any?>("getFreeGiftInfo", giftInfo))
        // Same pattern as getTicket, for the object stored by addFreeGift.
        return if (isFreeGift(giftInfo)) giftInfo?.expand?.get(FREE_GIFT_KEY) as GiftFreeGiftInfo else null
    }

    fun addFirstChargeFlag(giftInfo: GiftInfo?): GiftInfo? {
        LogInjectManager.info("Inject_GiftUtils", arrayOf<Any?>("addFirstChargeFlag", giftInfo))
        // The stored value is true, but isFirstChargeGift only tests whether the key exists, so
        // the value itself is never read.
        return addGiftExpandInfo(giftInfo, FIRST_CHARGE_FLAG_KEY, true)
    }

    fun isFirstChargeGift(giftInfo: GiftInfo?): Boolean {
        LogInjectManager.info("Inject_GiftUtils", arrayOf<Any?>("isFirstChargeGift", giftInfo))
        return giftInfo?.expand?.has(FIRST_CHARGE_FLAG_KEY) ?: false
    }

    /**
     * Shared writer behind all four add functions; a null giftInfo gives null and nothing is
     * created.
     */
    private fun addGiftExpandInfo(giftInfo: GiftInfo?, key: String, any: Any?): GiftInfo? {
        LogInjectManager.info("Inject_GiftUtils", arrayOf<Any?>("addGiftExpandInfo", giftInfo, key, any))
        if (giftInfo == null) {
            return null
        }
        // The caller gets a clone, not the argument, so the returned GiftInfo must be used. The
        // key goes into a shallow copy of the clone's expand, or into a new JSONObject if that is
        // null. With org.json, putting a null value removes the key instead of storing it.
        val info = cloneGiftInfo(giftInfo)
        val expand: JSONObject = info?.expand?.let { JSONObject(it, it.keys().asSequence().toList().toTypedArray()) } ?: JSONObject()
        expand.put(key, any)
        info?.expand = expand
        return info
    }

    /**
     *格式化剩余时间
     * @param leftTime 单位：秒
     */
    fun formatLeftTime(leftTime: Int?): String {
        LogInjectManager.info("Inject_GiftUtils", arrayOf<Any?>("formatLeftTime", leftTime))
        // Picks a unit by range, rounding down with floor: days for more than 86400 s, hours for
        // 3601..86400, minutes for 301..3600, and raw seconds for 1..300. Zero, negative or null
        // input gives an empty string. For example, 90000 gives 1天, 86400 gives 24小时, 3600 gives
        // 60分钟 and 300 gives 300秒.
        return leftTime?.run {
            if (this > 0) {
                if (this > 1 * 24 * 60 * 60) {
                    val day = floor(this.toFloat() / (1 * 24 * 60 * 60)).toInt()
                    // Because run is inline, these returns exit formatLeftTime itself; the
                    // trailing ?: "" only applies when leftTime is null.
                    return "${day}天"
                } else if (this in 60 * 60 + 1..1 * 24 * 60 * 60) {
                    //大于一小时小于一天
                    val day = floor(this.toFloat() / (60 * 60)).toInt()
                    return "${day}小时"
                } else if (this in 60 * 5 + 1..60 * 60) { //小于一小时大于5分钟
                    val minute = floor(this.toFloat() / 60).toInt()
                    return "${minute}分钟"
                } else { //小于5分钟
                    return "${this}秒"
                }
            }
            return ""
        }?: ""
    }

    /**
     * Declared as a member extension of GiftUtils, so callers need GiftUtils in scope to call it
     * on a GiftInfo. Only a desc value whose string form is exactly "true" counts; a missing desc
     * or key, or "TRUE", gives false.
     */
    fun GiftInfo.isForbidDefaultStream(): Boolean{
        LogInjectManager.info("Inject_GiftUtils", arrayOf<Any?>("isForbidDefaultStream", this))
        return desc?.optString("forbidDefaultStream", "false") == "true"
    }

    fun isGiftPackage(giftInfo: GiftInfo?): Boolean {
        LogInjectManager.info("Inject_GiftUtils", arrayOf<Any?>("isGiftPackage", giftInfo))
        // Tests presence only; the value under GIFT_PACKAGE_KEY is not read.
        return giftInfo?.expand?.has(GIFT_PACKAGE_KEY) ?: false
    }

}
