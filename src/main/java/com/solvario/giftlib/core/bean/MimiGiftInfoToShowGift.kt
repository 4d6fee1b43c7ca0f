/*
 * Converts the gift SDK's GiftInfo, combo and broadcast objects into the panel's GiftShowInfo,
 * ComboInfo and StreamBroadInfoBean types. toGiftShowInfoList filters a gift list, patches items
 * from a cache, and calls toGiftShowInfo for each item. toGiftShowInfo builds the picker choices
 * with getMimiNumberList, the price text with getValuesDesc and the effect tiers with
 * getMimiEffectList. Package gifts show a count instead of a price, and only package gifts get the
 * ticket fields.
 */
package com.solvario.giftlib.core.bean

import app.gift.model.GiftRecord
import app.fenmenix.FenmeNixListCache
import channel.gift.event.GiftBroadcastInfoEvent
import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.ComboInfo
import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.StreamBroadInfoBean
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import gift.GiftUtils
import java.util.ArrayList
import java.util.Collections
import tv.athena.gift.core.giftapi.bean.GiftComboInfo
import tv.athena.gift.core.giftapi.bean.GiftInfo

private const val TAG = "GiftInfoToShowGift"

/**
 * Fixed fallback choices, already in descending order from 9999 down to 1, each with 1 as its
 * fourth argument; the receiver is not read.
 */
fun GiftInfo.defaultLocalNumberList(): List<GiftNumber> {
    val list = ArrayList<GiftNumber>()
    val gn = GiftNumber(9999, "b", "至死不渝", 1)
    list.add(gn)
    val gn2 = GiftNumber(2000, "c", "大爆发", 1)
    list.add(gn2)
    val gn3 = GiftNumber(1314, "d", "一生一世", 1)
    list.add(gn3)
    val gn4 = GiftNumber(999, "e", "天长地久", 1)
    list.add(gn4)
    val gn5 = GiftNumber(520, "f", "我爱你", 1)
    list.add(gn5)
    val gn6 = GiftNumber(188, "g", "要抱抱", 1)
    list.add(gn6)
    val gn7 = GiftNumber(66, "h", "一切顺利", 1)
    list.add(gn7)
    val gn8 = GiftNumber(30, "i", "想你", 1)
    list.add(gn8)
    val gn9 = GiftNumber(10, "j", "十全十美", 1)
    list.add(gn9)
    val gn10 = GiftNumber(1, "k", "一心一意", 1)
    list.add(gn10)
    return list
}

/**
 * Maps each cached entry to an EffectInfo of its level and its value as an Int. An empty cache
 * yields an empty list, not null.
 */
fun getMimiEffectList(): List<EffectInfo>? {
    val list = ArrayList<EffectInfo>()
    val fenmeNixList = FenmeNixListCache.fenmeNixList
    for (torlaTec in fenmeNixList) {
        val effectInfo = EffectInfo(torlaTec.level, torlaTec.value.toInt())
        list.add(effectInfo)
    }
    return list
}

/**
 * Picks one source of number choices: the JSON in desc, then the receiver's numberList, then the
 * local defaults. Each source is then sorted, given an optional custom entry, and filtered to
 * panel-visible items.
 */
fun GiftInfo.getMimiNumberList(): List<GiftNumber> {
    var mimiNumberList: MutableList<GiftNumber>? = null
    try {
        mimiNumberList = JsonParser.parseList(desc.optString("numberList"), GiftNumber::class.java)
    } catch (e: Exception) {
        Logger.error(TAG, "numberList json error", e)
        mimiNumberList = Collections.emptyList()
    }
    // The JSON list wins when it is non-empty. If both sources are empty, the defaults are used.
    // If only numberList has items, control falls through to the miMiSwapNumber path below.
    if (!StringUtils2.isEmpty(mimiNumberList) || StringUtils2.isEmpty(numberList)) {
        if (StringUtils2.isEmpty(mimiNumberList)) {
            mimiNumberList = defaultLocalNumberList().toMutableList()
        }
        mimiNumberList?.let {
            // Sorting only matters with two or more entries.
            if (it.isNotEmpty() && it.size > 1) {
                it.sortByDescending { say ->
                    say.number
                }
            }
        }
        // The -1 entry is appended after sorting so it stays last. Like every entry, it survives
        // only if its isPanelShow is true.
        if (canCustomNum()) {
            val defaultGiftNumber = GiftNumber().apply {
                number = -1
                desc = "其他数量"
            }
            mimiNumberList?.add(defaultGiftNumber)
        }
        val list = ArrayList<GiftNumber>()

        mimiNumberList?.iterator()?.forEach {
            if (it.isPanelShow) list.add(it)
        }
        mimiNumberList = list
        return mimiNumberList
    }
    mimiNumberList = miMiSwapNumber().toMutableList()
    mimiNumberList?.let {
        if (it.isNotEmpty() && it.size > 1) {
            it.sortByDescending { say ->
                say.number
            }
        }
    }
    if (canCustomNum()) {
        val defaultGiftNumber = GiftNumber().apply {
            number = -1
            desc = "其他数量"
        }
        mimiNumberList?.add(defaultGiftNumber)
    }

    val list = ArrayList<GiftNumber>()
    mimiNumberList?.iterator()?.forEach {
        if (it.isPanelShow) list.add(it)
    }
    return list
}

/**
 * An amount of 0 gives an empty string or the free label, depending on usable. Otherwise the
 * amount is divided by 1000 and shown to one decimal place.
 */
fun GiftInfo.getValuesDesc(): String {
    val currencyAmount = getCurrencyAmount(1)
    return when {
        0L == currencyAmount && !this.usable -> ""
        0L == currencyAmount && this.usable -> "免费"
        else -> {
            // For example, 1500 becomes "1.5Y币" and 50 becomes "0.1Y币" after rounding.
            val format = String.format("%.1fY币", (currencyAmount / 1000f))
            format
        }
    }
}

/**
 * Copies number, name and desc from each numberList entry, keeping their order.
 */
fun GiftInfo.miMiSwapNumber(): List<GiftNumber> {
    val oNumberList = this.numberList
    val numberList = ArrayList<GiftNumber>()
    for (numAttrInfo in oNumberList) {
        val giftNumber = GiftNumber(numAttrInfo.number, numAttrInfo.name, numAttrInfo.desc)
        numberList.add(giftNumber)
    }
    return numberList
}

/**
 * Passing isPackage as null behaves like false throughout.
 */
fun GiftInfo.toGiftShowInfo(
    isPackage: Boolean? = false,
    giftTagList: List<GiftRecord>
): GiftShowInfo<*> {
    // Only package gifts can carry a gift ticket
    val hasGiftTicket = isPackage == true && GiftUtils.isTicketGift(this)
    // Each ticket getter receives hasGiftTicket, so non-ticket gifts use whatever those getters
    // return for false.
    return GiftShowInfo(
        this,
        type,
        propsId,
        getIconUrl(),
        name = this.name,
        values = if (isPackage == true) "×$count" else getValuesDesc(),
        carnamount = getCurrencyAmount(1),
        currencyName = "红贝",
        timeDesc = this.getOverDuePackageGiftTip(isPackage),
        angleMarkInfo = this.getAngleMarkInfo(giftTagList),
        enableCustomNum = this.canCustomNum(),
        numbers = getMimiNumberList(),
        desc = this.description,
        effectInfoList = getMimiEffectList(),
        isEffecitveTime = true,
        startTime = getTicketStartTime(hasGiftTicket),
        hasGiftTicket = hasGiftTicket,
        leftTime = getTicketLeftTime(hasGiftTicket),
        ticketTime = getTicketDesc(hasGiftTicket),
        ticketErrorTips = getTicketErrTips(hasGiftTicket),
        bannerInfo = getBannerInfo(),
        labelImages = getLabelImages()
    )
}

/**
 * Only comboHits is carried over. Every other ComboInfo field keeps its default.
 */
fun GiftComboInfo.toComboInfo(): ComboInfo {
    val comboInfo = ComboInfo()
    comboInfo.comboHits = comboHits.toInt()
    return comboInfo
}

fun GiftBroadcastInfoEvent.toStreamBroadInfoBean(): StreamBroadInfoBean {
    val streamBroadInfoBean = StreamBroadInfoBean()
    // Inside run, the unqualified names resolve to broInfo's properties, so each line copies one
    // broadcast field into the new bean.
    this.broInfo.run {
        streamBroadInfoBean.propsId = propsId
        streamBroadInfoBean.count = count
        streamBroadInfoBean.usedChannel = usedChannel
        streamBroadInfoBean.senderuid = senderuid
        streamBroadInfoBean.sendernickname = sendernickname
        streamBroadInfoBean.recveruid = recveruid
        streamBroadInfoBean.recvernickname = recvernickname
        streamBroadInfoBean.expend = expend
        streamBroadInfoBean.giftComboInfo = giftComboInfo.toComboInfo()
        streamBroadInfoBean.giftInfo = giftInfo
    }
    return streamBroadInfoBean
}

/**
 * The output keeps the input order, minus the gifts that are filtered out.
 */
fun List<GiftInfo>.toGiftShowInfoList(
    isPackage: Boolean? = false,
    expand: String? = null,
    cacheList: List<GiftInfo?>? = null
): List<GiftShowInfo<*>> {
    val list = ArrayList<GiftShowInfo<*>>()
    // Only the second parsed value is used here, as the tag list for corner marks.
    val (hideBottomList, topTagsList) = parseExpand(expand)
    for (item in this) {
        // Package gifts are always included. Other gifts must pass filterVisible.
        if ((isPackage == true || item.filterVisible())) {
            // The item is modified in place. If several cache entries match, the last one's icon
            // and desc win.
            if (item.showPropsId > 0 && cacheList != null) {
                for (i in cacheList) {
                    if (i != null && i.propsId == item.showPropsId) {
                        item.staticIcon = i.staticIcon
                        item.desc = i.desc
                    }
                }
            }
            // This runs after the cache patch, so getMimiNumberList reads the copied desc.
            list.add(item.toGiftShowInfo(isPackage, topTagsList))
        }
    }
    return list
}
