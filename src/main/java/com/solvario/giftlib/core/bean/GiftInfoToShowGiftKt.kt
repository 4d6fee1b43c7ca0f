/*
 * Converts gift-service GiftInfo records into GiftShowInfo display items, and broadcast entries
 * into StreamBroadInfoBean. toGiftShowInfoList skips gifts that are not visible unless the list is
 * a package list. For a gift with a positive showPropsId, it copies icon and desc from matching
 * cached gifts, then maps each gift through toGiftShowInfo. That function fills each field through
 * helpers such as getGiftNumbers and getPriceText. getGiftNumbers takes the quick-pick list from
 * the desc JSON first, then from the gift's own numberList, and otherwise uses the fixed default
 * list.
 */
package com.solvario.giftlib.core.bean

import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.ComboInfo
import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.StreamBroadInfoBean
import com.yy.mobile.util.CollectionUtils
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import java.util.Collections
import tv.athena.gift.core.giftapi.bean.GiftComboInfo
import tv.athena.gift.core.giftapi.bean.GiftInfo

private const val TAG = "GiftInfoToShowGift"

/**
 * 默认的礼物数量列表
 */
fun GiftInfo.getDefaultNumberList(): List<GiftNumber> = arrayListOf(
    GiftNumber(9999, "b", "至死不渝", 1),
    GiftNumber(2000, "c", "大爆发", 1),
    GiftNumber(1314, "d", "一生一世", 1),
    GiftNumber(999, "e", "天长地久", 1),
    GiftNumber(520, "f", "我爱你", 1),
    GiftNumber(188, "g", "要抱抱", 1),
    GiftNumber(66, "h", "一切顺利", 1),
    GiftNumber(30, "i", "想你", 1),
    GiftNumber(10, "j", "十全十美", 1),
    GiftNumber(1, "k", "一心一意", 1)
)

/**
 * 这里决定是否拿服务的套餐数据默认传false即可，
 * true则一定拿的是背包的数据
 *
 */
fun GiftInfo.toGiftShowInfo(isPackage: Boolean? = false, giftTagList: List<GiftTagHolder.GiftTag>): GiftShowInfo<*> {
    // The ticket fields count a gift as a package gift only when the caller passes true and
    // GiftRules also agrees. priceOrCount looks at the isPackage flag alone, so a package list
    // shows "×count" even for gifts the rule rejects.
    val isPackageGift = isPackage == true && GiftRules.GiftPackageCheck.isPackageGift(this)
    return GiftShowInfo<Any>(
        origin = this,//原始数据
        type = this.type,
        propsId = this.propsId,
        iconUrl = this.getIconUrl(),
        giftName  = this.name,
        priceOrCount = if (isPackage == true) "×${this.count}" else this.getPriceText(),
        price = this.getPriceByCurrency(1),
        currencyName = "红贝",
        isExpired = this.getExpiredData(isPackage),
        cornerMark = this.findAngleMarkInfo(giftTagList),
        canCustomNum = this.canCustomPropsNum(),
        giftNumberList = this.getGiftNumbers(),
        desc = this.description,
        effectInfoList = getEffectInfoList(),
        originData = true,
        ticketStartTime = this.getTicketStartTime(isPackageGift),
        ticketLeftTime = this.getTicketLeftTime(isPackageGift),
        ticketEffectDesc = this.getTicketEffectDesc(isPackageGift),
        ticketErrDesc = this.getTicketErrorDesc(isPackageGift),
        bannerInfo = this.getBannerInfo()
    )
}

fun tv.athena.gift.core.giftapi.bean.GiftComboInfo.toComboInfo(): ComboInfo {
    return ComboInfo().apply {
        this.comboHits = this@toComboInfo.comboHits.toInt()
    }
}

fun GiftBroadcastHolder.BroadInfo.toStreamBroadInfoBean(): StreamBroadInfoBean {
    return StreamBroadInfoBean().also {
        it.giftInfo = this.broInfo.giftInfo
        it.expend = this.broInfo.expend
        it.count = this.broInfo.count
        // Only comboHits is carried into the new ComboInfo. Any other combo data is dropped.
        it.giftComboInfo = this.broInfo.giftComboInfo.toComboInfo()
        it.propsId = this.broInfo.propsId
        it.recvernickname = this.broInfo.recvernickname
        it.recveruid = this.broInfo.recveruid
        it.sendernickname = this.broInfo.sendernickname
        it.senderuid = this.broInfo.senderuid
        it.usedChannel = this.broInfo.usedChannel
    }
}

fun GiftInfo.getGiftNumbers(): List<GiftNumber> {
    var list: MutableList<GiftNumber>
    try {
        list = JsonParser.parseList(this.desc.optString("numberList"), GiftNumber::class.java)
    } catch (e: Exception) {
        // A malformed numberList is logged and treated as empty, so the fallbacks below take over.
        Logger.e(TAG, "numberList json error", e)
        list = Collections.emptyList()
    }
    if (CollectionUtils.isEmpty(list) && !CollectionUtils.isEmpty(this.numberList)) {
        list = this.getNumbersFromNumberList().toMutableList()
    }
    // On every path where the list is empty, it is replaced by a mutable copy here or above.
    // Sorting and adding below would otherwise fail on the immutable Collections.emptyList.
    if (CollectionUtils.isEmpty(list)) list = this.getDefaultNumberList().toMutableList()
    // With the default list, this sorts 9999 first and 1 last. The custom-amount entry is appended
    // afterwards so it always stays at the end.
    list.sortByDescending { it.number }

    if (this.canCustomPropsNum()) {
        // The number -1 marks the "other quantity" entry instead of a real amount.
        list.add(GiftNumber().apply { number = -1;desc = "其他数量" })
    }
    return list
}

/**
 * Builds one EffectInfo per level from the shared holder, with each value narrowed by toInt. The
 * result is the same for every gift.
 */
fun getEffectInfoList(): List<EffectInfo>? {
    return ArrayList<EffectInfo>().apply {
        GiftLightHolder.PropsExpandHolder.torlaTecLevels().forEach {
            add(EffectInfo(it.level, it.value.toInt()))
        }
    }
}

/**
 * 礼物实体转化为Number实体
 */
fun GiftInfo.getNumbersFromNumberList(): List<GiftNumber> {
    return ArrayList<GiftNumber>().apply {
        this@getNumbersFromNumberList.numberList.forEach {
            add(
                GiftNumber(
                    number = it.number,
                    key = it.key,
                    desc = it.desc
                )
            )
        }
    }
}

fun GiftInfo.getPriceText(): String {
    val jCoinPrice = this.getPriceByCurrency(1)
    // The currency-1 price is shown in thousandths, so 1500 becomes "1.5Y币". A price of 0 gives
    // "免费" when the gift is usable and an empty string when it is not.
    return if (jCoinPrice == 0L && !this.usable) ""
    else if (jCoinPrice == 0L && this.usable) "免费"
    else String.format("%.1fY币", jCoinPrice / 1000f)
}

/**
 * 礼物信息转换
 * @param isPackage 是否为背包礼物
 * @param expand 礼物展示扩展信息
 * @param cacheList 本地缓存的礼物数据
 */
fun List<GiftInfo>.toGiftShowInfoList(
    isPackage: Boolean? = false,
    expand: String? = null,
    cacheList: List<GiftInfo>? = null
): List<GiftShowInfo<*>> {
    val giftInfos: MutableList<GiftShowInfo<*>> = mutableListOf()
    // The expand string is parsed once, and the same tag list is used for the corner mark of every
    // gift.
    val (expandNumbersArray, giftTagList) = parseExpandNumberAndTags(expand)
    this.forEach {currentGift ->
        if (isPackage == true || currentGift.isVisible()) {
            // This mutates the input GiftInfo. If several cached gifts match, the last one's
            // values win.
            if (currentGift.showPropsId > 0 && cacheList != null) {
                cacheList.filter { cacheGift ->
                    cacheGift != null && cacheGift.propsId == currentGift.showPropsId
                }.forEach { sameHiddenGift ->
                    currentGift.staticIcon = sameHiddenGift.staticIcon
                    // desc is replaced before toGiftShowInfo runs, so getGiftNumbers reads the
                    // cached gift's numberList.
                    currentGift.desc = sameHiddenGift.desc
                }
            }
            giftInfos.add(currentGift.toGiftShowInfo( isPackage, giftTagList))
        }
    }
    return giftInfos
}
