/*
 * Builds and inspects gift objects whose expand JSON may carry a ticket or a package marker, and
 * formats a remaining time for display. addTicket copies a gift with cloneGiftInfo and stores the
 * ticket under a fixed key in the copy's expand, and getTicket, isTicket and isGiftPackage read
 * those keys back. isGiftEq uses getTicket, so two gifts with the same propsId can still differ by
 * their tickets' start times. The functions keep no state and accept null inputs.
 */
package com.solvario.gift.buss

import com.yy.mobile.plugin.fennero.core.gift.bean.GiftTicketInfo
import com.yy.mobile.util.StringUtils2
import org.json.JSONObject
import tv.athena.gift.core.giftapi.bean.GiftInfo

object CCGiftUtils {
    private const val TAG = "CCGiftUtils"

    private const val GIFT_TICKET_KEY = "giftTicket"

    private const val GIFT_PACKAGE_KEY = "giftPackage"

    /**
     * Returns null when either argument is null. Otherwise it returns a copy whose expand holds
     * every key of the source's expand plus the ticket under GIFT_TICKET_KEY, replacing any
     * earlier ticket. The keys go into a fresh JSONObject, so the put never lands in the source's
     * expand object. When the source has no expand, the ?: branch creates one that holds only the
     * ticket.
     */
    fun addTicket(giftInfo: GiftInfo?, ticketInfo: GiftTicketInfo?) =
        if (giftInfo != null && ticketInfo != null) {
            cloneGiftInfo(giftInfo)?.also { giftInfo ->
                giftInfo.expand?.let { src ->
                    JSONObject().also { copy -> src.keys().forEach { copy.put(it, src.opt(it)) } }
                }?.also { giftInfo.expand = it }?.apply {
                    put(GIFT_TICKET_KEY, ticketInfo)
                } ?: JSONObject().apply {
                    put(GIFT_TICKET_KEY, ticketInfo)
                }.also {
                    giftInfo.expand = it
                }
            }
        } else {
            null
        }

    /**
     * Assigns each listed field of a new GiftInfo from the source and returns null only for a null
     * source.
     */
    fun cloneGiftInfo(giftInfo: GiftInfo?): GiftInfo? {
        if (giftInfo == null) return null
        return GiftInfo().also {
            it.propsId = giftInfo.propsId
            it.name = giftInfo.name
            it.type = giftInfo.type
            it.appId = giftInfo.appId
            it.usedChannel = giftInfo.usedChannel
            it.visible = giftInfo.visible
            it.usable = giftInfo.usable
            it.pricingList = giftInfo.pricingList
            it.staticIcon = giftInfo.staticIcon
            it.description = giftInfo.description
            it.priority = giftInfo.priority
            it.urlPrefix = giftInfo.urlPrefix
            it.desc = giftInfo.desc
            it.expand = giftInfo.expand
            it.count = giftInfo.count
            it.expireCount = giftInfo.expireCount
            it.expireDate = giftInfo.expireDate
            it.numberList = giftInfo.numberList
            it.effectList = giftInfo.effectList
            it.usetype = giftInfo.usetype
        }
    }

    /**
     * Takes seconds and picks the largest fitting unit, rounding down: 90000 gives 1 day, 7200
     * gives 2 hours, 3600 gives 60 minutes and 300 stays 300 seconds. Null, zero or negative input
     * gives an empty string.
     */
    fun formatLeftTime(time: Int?): String {
        return if (time != null && time > 0) {
            if (time > 86400) {
                "天".let { unit ->
                    val day = kotlin.math.floor((time / 86400f)).toInt()
                    StringBuilder().let {
                        it.append(day)
                        it.append(unit)
                        it.toString()
                    }
                }
            } else if ((3601..86400).contains(time)) {
                val hour = kotlin.math.floor((time / 3600f)).toInt()
                StringBuilder().let {
                    it.append(hour)
                    it.append("小时")
                    it.toString()
                }
            } else if (time <= 3600 && time > 5 * 60) {
                val minute = kotlin.math.floor((time / 60f)).toInt()
                StringBuilder().let {
                    it.append(minute)
                    it.append("分钟")
                    it.toString()
                }
            } else {
                val second = time
                StringBuilder().let {
                    it.append(second)
                    it.append("秒")
                    it.toString()
                }
            }
        } else {
            ""
        }
    }

    fun getTicket(giftInfo: GiftInfo?): GiftTicketInfo? {
        return if (isTicket(giftInfo)) {
            giftInfo?.expand?.get(GIFT_TICKET_KEY) as GiftTicketInfo
        } else {
            null
        }
    }

    /**
     * True only when both gifts are non-null with the same propsId. If just one of them carries a
     * ticket, its start time is compared against null.
     */
    fun isGiftEq(lg: GiftInfo?, rg: GiftInfo?): Boolean {
        if ((lg != null && rg != null) && lg.propsId == rg.propsId) {
            val leftTicket = getTicket(lg)
            val rightTicket = getTicket(rg)
            return if (leftTicket == null && rightTicket == null) {
                true
            } else {
                StringUtils2.isEquals(leftTicket?.startTime, rightTicket?.startTime)
            }
        } else {
            return false
        }
    }

    /**
     * Elements are compared pairwise by index with != rather than with isGiftEq, so order matters
     * and [a, b] differs from [b, a]. Two null lists count as equal, but one null list or
     * different sizes do not.
     */
    fun isGiftListEquals(lg: List<GiftInfo?>?, rg: List<GiftInfo?>?): Boolean {
        return if (lg == null && rg == null) {
            true
        } else if (lg == null || rg == null || lg.size != rg.size) {
            false
        } else {
            for (i in 0 until lg.size) {
                if (lg[i] != rg[i]) {
                    return false
                }
            }

            true
        }
    }

    fun isGiftPackage(giftInfo: GiftInfo?): Boolean {
        return giftInfo?.expand?.has(GIFT_PACKAGE_KEY) ?: false
    }

    fun isTicket(giftInfo: GiftInfo?): Boolean {
        return giftInfo?.expand?.has(GIFT_TICKET_KEY) ?: false
    }
}
