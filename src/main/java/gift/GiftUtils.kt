/*
 * Writes marker entries into a gift's expand JSON object, reads them back, and formats second
 * counts as day, hour, minute or second text. Each with* call goes through putExpandValue, which
 * copies the gift with copyGiftInfo, gives the copy its own copy of expand, writes one key and
 * returns the copy, so the caller's gift keeps its old entries. The has*, get* and read* helpers
 * check the same keys, and get* casts the stored object straight back to its type.
 */
package gift

import com.yy.mobile.plugin.fennero.core.gift.bean.GiftFreeGiftInfo
import com.yy.mobile.plugin.fennero.core.gift.bean.GiftTicketInfo
import org.json.JSONObject
import tv.athena.gift.core.giftapi.bean.GiftInfo
import kotlin.math.floor

/**
 * 礼物信息工具类
 */
internal object GiftUtils {
    /**
     * 存储免费礼物数据的key
     */
    const val FREE_GIFT_KEY = "freeGift"

    /**
     * 存储礼物票券ticket的key
     */
    const val GIFT_TICKET_KEY = "giftTicket"

    /**
     * 标记是否可选
     */
    const val CAN_SELECT_KEY = "canSelect"

    /**
     * 标记为礼物封包
     */
    const val GIFT_PACKAGE_KEY = "giftPackage"

    /**
     * 标记为首充礼物
     */
    const val FIRST_CHARGE_FLAG_KEY = "firstChargeFlag"

    private const val TAG = "GiftUtils"

    /**
     * Returns null for a null gift; otherwise returns a new GiftInfo whose expand holds every old
     * entry plus key set to value, replacing any earlier value under that key.
     */
    private fun putExpandValue(giftInfo: GiftInfo?, key: String, value: Any?): GiftInfo? {
        if (giftInfo == null) return null

        // 拷贝后写入拷贝的 expand（expand 对象另行拷贝，不与原对象共用）
        val copy = copyGiftInfo(giftInfo)
        // Entries are copied one key at a time because copyGiftInfo hands the copy the very same
        // expand object, so writing into it directly would change the original gift too.
        var expand: JSONObject? = copy?.expand?.let { old ->
            JSONObject().also { n -> old.keys().forEach { k -> n.put(k, old.opt(k)) } }
        }
        if (expand == null) {
            // A fresh JSONObject is made when the copy has no expand; either way the object
            // belongs to the copy alone.
            expand = JSONObject()
        }
        expand.put(key, value)
        copy?.expand = expand
        return copy
    }

    // 标记为可选 / 不可选
    fun withCanSelect(giftInfo: GiftInfo?, canSelect: Boolean): GiftInfo? {
        return putExpandValue(giftInfo, CAN_SELECT_KEY, canSelect)
    }

    // 标记为首充礼物
    fun withFirstChargeFlag(giftInfo: GiftInfo?): GiftInfo? {
        return putExpandValue(giftInfo, FIRST_CHARGE_FLAG_KEY, true)
    }

    // 设置免费礼物信息
    fun withFreeGift(giftInfo: GiftInfo?, freeGiftInfo: GiftFreeGiftInfo): GiftInfo? {
        return putExpandValue(giftInfo, FREE_GIFT_KEY, freeGiftInfo)
    }

    // 设置礼物票券
    fun withGiftTicket(giftInfo: GiftInfo?, ticketInfo: GiftTicketInfo): GiftInfo? {
        return putExpandValue(giftInfo, GIFT_TICKET_KEY, ticketInfo)
    }

    /**
     * 拷贝一份礼物信息
     */
    fun copyGiftInfo(giftInfo: GiftInfo?): GiftInfo? {
        if (giftInfo == null) {
            return null
        }
        // Fields are assigned, not deep-copied, so object fields such as expand stay shared with
        // the original until putExpandValue replaces expand.
        val newGiftInfo = GiftInfo()
        newGiftInfo.propsId = giftInfo.propsId
        newGiftInfo.name = giftInfo.name
        newGiftInfo.type = giftInfo.type
        newGiftInfo.appId = giftInfo.appId
        newGiftInfo.usedChannel = giftInfo.usedChannel
        newGiftInfo.visible = giftInfo.visible
        newGiftInfo.usable = giftInfo.usable
        newGiftInfo.pricingList = giftInfo.pricingList
        newGiftInfo.staticIcon = giftInfo.staticIcon
        newGiftInfo.description = giftInfo.description
        newGiftInfo.priority = giftInfo.priority
        newGiftInfo.urlPrefix = giftInfo.urlPrefix
        newGiftInfo.desc = giftInfo.desc
        newGiftInfo.expand = giftInfo.expand
        newGiftInfo.count = giftInfo.count
        newGiftInfo.expireCount = giftInfo.expireCount
        newGiftInfo.expireDate = giftInfo.expireDate
        newGiftInfo.numberList = giftInfo.numberList
        newGiftInfo.effectList = giftInfo.effectList
        newGiftInfo.usetype = giftInfo.usetype
        return newGiftInfo
    }

    // 将秒数格式化为 天 / 小时 / 分钟 / 秒
    fun formatDuration(time: Int?): String {
        // Null, zero or negative input gives an empty string.
        if (time == null || time <= 0) {
            return ""
        }
        // Each unit is rounded down: 90000 gives 1天, 7200 gives 2小时, 301 gives 5分钟, and 300 or
        // less prints as seconds. Each upper bound belongs to the smaller unit, so exactly 86400
        // gives 24小时 and exactly 3600 gives 60分钟.
        return when {
            time > 60 * 60 * 24 -> {
                "${floor(time.toFloat() / (60 * 60 * 24)).toInt()}天"
            }

            time in 3601..60 * 60 * 24 -> {
                "${floor(time.toFloat() / (60 * 60)).toInt()}小时"
            }

            time in 301..60 * 60 -> {
                "${floor(time.toFloat() / 60).toInt()}分钟"
            }

            else -> {
                "${time}秒"
            }
        }
    }

    fun readCanSelect(giftInfo: GiftInfo?): Boolean {
        // A null gift, null expand or absent key all count as selectable, so only a stored false
        // turns selection off.
        return giftInfo?.expand?.optBoolean(CAN_SELECT_KEY, true) ?: true
    }

    /**
     * 是否为免费礼物
     */
    public fun hasFreeGift(giftInfo: GiftInfo?): Boolean {
        return giftInfo?.expand?.has(FREE_GIFT_KEY) ?: false
    }

    fun GiftInfo.isForbidDefaultStream(): Boolean {
        // True only when desc yields the string "true" for forbidDefaultStream; a null desc or a
        // missing key gives false.
        return "true" == (this.desc?.optString("forbidDefaultStream", "false") ?: "false")
    }

    /**
     * 获取免费礼物信息
     */
    public fun getFreeGift(giftInfo: GiftInfo?): GiftFreeGiftInfo? {
        return if (hasFreeGift(giftInfo)) {
            // The key is known to exist here, and the cast expects the object that withFreeGift
            // stored.
            giftInfo?.expand?.get(FREE_GIFT_KEY) as GiftFreeGiftInfo
        } else {
            null
        }
    }


    /**
     * 是否为礼物封包
     * */
    public fun hasGiftPackage(giftInfo: GiftInfo?): Boolean {
        // Like the other has* checks, only the key's presence counts, not its value.
        return giftInfo?.expand?.has(GIFT_PACKAGE_KEY) ?: false
    }

    /**
     * 是否为礼物票券
     */
    public fun hasGiftTicket(giftInfo: GiftInfo?): Boolean {
        return giftInfo?.expand?.has(GIFT_TICKET_KEY) ?: false
    }

    /**
     * 获取礼物票券
     */
    public fun getGiftTicket(giftInfo: GiftInfo?): GiftTicketInfo? {
        return if (hasGiftTicket(giftInfo)) {
            // The key is known to exist here, and the cast expects the object that withGiftTicket
            // stored.
            giftInfo?.expand?.get(GIFT_TICKET_KEY) as GiftTicketInfo
        } else {
            null
        }
    }

    /**
     * 是否有首充标签
     */
    public fun hasFirstChargeFlag(giftInfo: GiftInfo?): Boolean {
        return giftInfo?.expand?.has(FIRST_CHARGE_FLAG_KEY) ?: false
    }
}
