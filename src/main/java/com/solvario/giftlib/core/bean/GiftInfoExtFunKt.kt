/*
 * Adds extension functions on GiftInfo that read optional settings from its desc JSON object, its
 * pricing, effect and number lists, and the free-gift or ticket records found through
 * GiftPackageChecker. Each getter returns a fallback value when its source is missing. A second
 * group of top-level functions parses an expand JSON string into attribute lists, tag records, a
 * map of number lists sorted by descending key, comma-separated prop id lists and a maximum count.
 * getNumberList falls back through toGiftNumbers and then createDefaultNumberList.
 * getInputMaxGiftNumber and parseMaxPropsNum both fall back to GiftCache.limit.
 */
package com.solvario.giftlib.core.bean

import app.gift.api.GiftCache
import app.gift.api.type68Price
import gift.GiftUtils as GiftPackageChecker
import app.gift.model.GiftRecord
import com.solvario.giftlib.core.data.GiftFetchApi
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.gift.bean.GiftFreeGiftInfo
import com.yy.mobile.plugin.fennero.core.gift.bean.GiftTicketInfo
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.NumberUtil
import java.lang.reflect.Type
import java.util.TreeMap
import kotlin.math.floor
import org.json.JSONObject
import tv.athena.gift.core.giftapi.bean.GiftInfo
import tv.athena.gift.core.giftapi.bean.GiftInfo.GiftAttribute

private const val LOG_TAG = "[礼物栏][GiftInfoExtFun]"

fun GiftInfo.canCustomNum(): Boolean {
    // Both a null desc and a missing key give true, so custom counts are allowed unless the JSON
    // sets the flag to false.
    return desc?.optBoolean("canCustomPropsNum", true) ?: true
}

fun GiftInfo.hasPropTitle(): Boolean {
    // Only the exact integer 1 counts; with a null desc the comparison is null == 1, which is
    // false.
    return desc?.optInt("hasPropTitle", 0) == 1
}

fun GiftInfo.getNumberList(): List<GiftNumber> {
    // Any exception while parsing becomes an empty list, so the fallback chain below still runs.
    var numberList: MutableList<GiftNumber> = try {
        JsonParser.parseJsonList(desc.optString("numberList"), GiftNumber::class.java)
    } catch (e: Exception) {
        ArrayList<GiftNumber>()
    }
    // The fallbacks run in order: the list in desc, then the gift's numberList field via
    // toGiftNumbers, then the fixed eight-entry default list.
    if (StringUtils2.isEmptyList(numberList)) {
        numberList = this.toGiftNumbers().toMutableList()
        Logger.d(LOG_TAG, "再拿全局配置=${numberList.size}")
    }
    if (StringUtils2.isEmptyList(numberList)) {
        numberList = createDefaultNumberList()
        Logger.d(LOG_TAG, "再拿兜底配置=${numberList.size}")
    }
    if (numberList.size > 1) {
        // Sorting happens before the custom entry is appended, so that entry stays after every
        // sorted entry.
        numberList.sortByDescending { it.priority }
    }
    //加上其他选项
    if (canCustomNum()) {
        numberList.add(GiftNumber().apply {
            // -1 is the quantity of the custom-count entry, which sets it apart from real
            // quantities.
            number = -1
            desc = "其他数量"
        })
    }
    // Only entries whose isPanelShow is true are returned, in the order they were sorted.
    val filterList = ArrayList<GiftNumber>()
    for (it in numberList) {
        if (it.isPanelShow) {
            filterList.add(it)
        }
    }
    return filterList
}

/**
 * The second argument is the priority string. Letters "h" down to "a" sort descending in the same
 * order as the quantities, so after getNumberList sorts them 1314 comes first and 1 comes last.
 */
private fun createDefaultNumberList(): MutableList<GiftNumber> {
    val defaultVRLocalNumberList = ArrayList<GiftNumber>()
    defaultVRLocalNumberList.add(GiftNumber(1314, "h", "一生一世", 1))
    defaultVRLocalNumberList.add(GiftNumber(999, "g", "天长地久", 1))
    defaultVRLocalNumberList.add(GiftNumber(520, "f", "我爱你", 1))
    defaultVRLocalNumberList.add(GiftNumber(188, "e", "要抱抱", 1))
    defaultVRLocalNumberList.add(GiftNumber(66, "d", "一切顺利", 1))
    defaultVRLocalNumberList.add(GiftNumber(30, "c", "想你", 1))
    defaultVRLocalNumberList.add(GiftNumber(10, "b", "十全十美", 1))
    defaultVRLocalNumberList.add(GiftNumber(1, "a", "一心一意", 1))
    return defaultVRLocalNumberList
}

/**
 * A non-ticket gift gives 0, but a ticket gift with no ticket record gives null, so callers see
 * two different empty results.
 */
fun GiftInfo.getTicketPropId(isTicket: Boolean): Int? {
    return if (isTicket) {
        val gift = GiftPackageChecker.getGiftTicket(this)
        gift?.propsId
    } else {
        0
    }
}

/**
 * A missing free-gift record, or a gift that is not a free gift, counts as ended.
 */
fun GiftInfo.isFreeGiftEnd(isFreeGift: Boolean): Boolean {
    return if (isFreeGift) {
        val gift = GiftPackageChecker.getFreeGift(this)
        gift?.isFreeGiftEnd() ?: true
    } else {
        true
    }
}

/**
 * Like the other free-gift getters below, each call repeats the getFreeGift lookup. A false flag
 * or a missing record gives 0.
 */
fun GiftInfo.getFreeGiftStayTime(isFreeGift: Boolean): Int {
    return if (isFreeGift) {
        val gift = GiftPackageChecker.getFreeGift(this)
        gift?.cur_stay_time ?: 0
    } else {
        0
    }
}

fun GiftInfo.getFreeGiftCount(isFreeGift: Boolean): Int {
    return if (isFreeGift) {
        val gift = GiftPackageChecker.getFreeGift(this)
        gift?.pack_count ?: 0
    } else {
        0
    }
}

fun GiftInfo.getFreeGiftAllStayTime(isFreeGift: Boolean): Int {
    return if (isFreeGift) {
        val gift = GiftPackageChecker.getFreeGift(this)
        gift?.require_stay_time ?: 0
    } else {
        0
    }
}

fun GiftInfo.getFreeGiftId(isFreeGift: Boolean): Int {
    return if (isFreeGift) {
        val gift = GiftPackageChecker.getFreeGift(this)
        gift?.freeGiftId ?: 0
    } else {
        0
    }
}

/**
 * A false flag or a missing record gives an empty string rather than null.
 */
fun GiftInfo.getFreeGiftSvga(isFreeGift: Boolean): String {
    return if (isFreeGift) {
        val gift = GiftPackageChecker.getFreeGift(this)
        gift?.gift_svga ?: ""
    } else {
        ""
    }
}

fun GiftInfo.getFreeGiftTimeStamp(isFreeGift: Boolean): Long {
    return if (isFreeGift) {
        val gift = GiftPackageChecker.getFreeGift(this)
        gift?.currentTimeStamp ?: 0
    } else {
        0
    }
}

/**
 * The ticket string getters return "" for non-ticket gifts, but return null when the ticket record
 * is missing.
 */
fun GiftInfo.getTicketStartTime(isTicket: Boolean): String? {
    return if (isTicket) {
        val gift = GiftPackageChecker.getGiftTicket(this)
        gift?.startTime
    } else {
        ""
    }
}

fun GiftInfo.getTicketLeftTime(isTicket: Boolean): Int {
    return if (isTicket) {
        val gift = GiftPackageChecker.getGiftTicket(this)
        gift?.leftTime ?: 0
    } else {
        0
    }
}

/**
 * Gives false when the gift is not a free gift or has no record.
 */
fun GiftInfo.hasFreeRalmeNo(isFreeGift: Boolean): Boolean {
    return if (isFreeGift) {
        val gift = GiftPackageChecker.getFreeGift(this)
        gift?.isCurrentHasTask ?: false
    } else {
        false
    }
}

fun GiftInfo.getTicketDesc(isTicket: Boolean): String? {
    return if (isTicket) {
        val gift = GiftPackageChecker.getGiftTicket(this)
        gift?.effectDesc
    } else {
        ""
    }
}

fun GiftInfo.getTicketErrTips(isTicket: Boolean): String? {
    return if (isTicket) {
        val gift = GiftPackageChecker.getGiftTicket(this)
        gift?.errorDescription
    } else {
        ""
    }
}

/**
 * Only type 17 gifts get an honor icon. staticIcon is preferred, and staticIcon86 from desc is
 * used when staticIcon is empty.
 */
fun GiftInfo.getHonorIcon(): String {
    if (type != 17) {
        return ""
    }
    // A null desc returns "" even when staticIcon is set.
    if (desc == null) {
        return ""
    }
    var iconUrl = staticIcon
    if (StringUtils2.isEmptyString(iconUrl)) {
        // 技能卡
        iconUrl = desc?.optString("staticIcon86", "") ?: ""
    }
    Logger.d(LOG_TAG, "[技能卡]getHonerIcon return $iconUrl")
    return iconUrl
}

fun GiftInfo.isMicEffect(): Boolean {
    // A null desc gives false for the flag and "" for the two URL getters below.
    if (desc == null) {
        return false
    }
    return desc!!.optBoolean("isMicEffect", false)
}

fun GiftInfo.getMicEffectUrl(): String {
    if (desc == null) {
        return ""
    }
    return desc!!.optString("micEffect", "")
}

fun GiftInfo.getMicEffectSvgaUrl(): String {
    if (desc == null) {
        return ""
    }
    return desc!!.optString("micSvgaEffect", "")
}

/**
 * For a configured value of 1000 and a price of 300, the quotient floors to 3. For a price of 2000
 * it floors to 0 and is raised to 1. If the switch is off, the value is null or the price is not
 * positive, the result is GiftCache.limit.
 */
fun GiftInfo.getInputMaxGiftNumber(price: Long): Int {
    if (DartsApi.getDartsNullable(GiftFetchApi::class.java)?.getMaxSendPropSwitch() == true) {
        val maxSendPropValue = DartsApi.getDartsNullable(GiftFetchApi::class.java)?.getMaxSendPropValue()
        if (maxSendPropValue != null && price > 0) {
            val maxCount = maxSendPropValue / price
            // A negative quotient skips this branch and falls through to GiftCache.limit.
            if (maxCount >= 0) {
                // 价值不足一个时至少允许送 1 个
                val count = floor(maxCount.toDouble()).toInt()
                return if (count != 0) count else 1
            }
        }
    }
    return GiftCache.limit
}

fun GiftInfo.filterVisible(): Boolean {
    return visible
}

fun GiftInfo.getBannerInfo(): GiftBannerInfo? {
    // When desc or bannerInfo is absent, an empty string goes to the parser.
    return JsonParser.parseJsonObject(desc?.optJSONObject("bannerInfo")?.toString() ?: "", GiftBannerInfo::class.java)
}

fun GiftInfo.getLabelImages(): MutableList<String> {
    val labels = mutableListOf<String>()
    Logger.d(LOG_TAG, "getLabelImages desc=$desc")
    if (desc == null) {
        return labels
    }
    // An exception stops the loop, but the labels collected before it are still returned.
    try {
        val jsonArray = desc?.optJSONArray("labelImages")
        val len = jsonArray?.length() ?: 0
        if (len > 0) {
            for (i in 0 until len) {
                jsonArray?.getString(i)?.let {
                    Logger.d(LOG_TAG, "getLabelImages url=$it")
                    labels.add(it)
                }
            }
        }
    } catch (e: Exception) {
        Logger.e(LOG_TAG, "getLabelImages error=${e.message}")
    }
    return labels
}

/**
 * Copies each Effect field by field into an EffectInfo. A null effectList yields an empty list,
 * not null.
 */
fun GiftInfo.getEffectList(): List<EffectInfo>? {
    val effectLists = mutableListOf<EffectInfo>()
    effectList?.forEach {
        effectLists.add(EffectInfo(it.level, it.value, it.large, it.image, it.effectUrls, it.displayTime))
    }
    return effectLists
}

fun GiftInfo.getEffectByLevel(level: Int): GiftInfo.Effect? {
    val effects = effectList
    effects?.forEach {
        Logger.d("jdoe", "level=${it.level}")
    }
    // Returns the first effect whose level matches, or null when none matches or the list is null.
    return effects?.find { level == it.level }
}

/**
 * An exact currency match wins. Otherwise the amount of the first pricing entry is used, or 0 if
 * that entry is null. getCurrencyAmountExact returns 0 in that case instead.
 */
fun GiftInfo.getCurrencyAmount(bizCurrencyType: Int): Long {
    if (StringUtils2.isEmptyList(pricingList)) {
        return 0
    }
    for (it in pricingList) {
        if (it.currencyType == bizCurrencyType) {
            return it.amount
        }
    }
    return pricingList[0]?.amount ?: 0
}

fun GiftInfo.getCurrencyAmountExact(bizCurrencyType: Int): Long {
    if (StringUtils2.isEmptyList(pricingList)) {
        return 0
    }
    for (it in pricingList) {
        if (it.currencyType == bizCurrencyType) {
            return it.amount
        }
    }
    return 0
}

/**
 * The list is scanned from the end, so the last entry whose threshold is reached is returned. For
 * thresholds 0, 1000, 5000, a count of 10 and a type68Price of 200, the total is 2000 and the 1000
 * entry is chosen. With isTotalPrice false, the raw count is compared instead.
 */
fun GiftInfo.getEffect(count: Int, isTotalPrice: Boolean = true): GiftInfo.Effect? {
    if (!StringUtils2.isEmptyList(effectList)) {
        val type68Count = if (isTotalPrice) {
            count.toLong() * type68Price
        } else {
            count.toLong()
        }
        for (i in effectList.size - 1 downTo 0) {
            val effect = effectList[i]
            if (type68Count >= effect.threshold) {
                return effect
            }
        }
    }
    return null
}

fun GiftInfo.getOverDuePackageGiftTip(isPackage: Boolean? = false): ExpiredData? {
    // Only an explicit false returns early, so null is handled like true. Past this point the
    // result is never null.
    if (isPackage == false) {
        // 非背包礼物：没过期
        return null
    }
    // A gift is overdue only when expireDate is non-empty, expireCount is positive and splitting
    // on "-" gives exactly three parts.
    val isOverdue = (!StringUtils2.isEmptyString(expireDate) && expireCount > 0).let {
        if (it) {
            val expireTime = expireDate.split("-")
            !StringUtils2.isEmptyList(expireTime) && expireTime.size == 3
        } else {
            false
        }
    }
    return ExpiredData(isOverdue, expireCount, expireDate)
}

fun GiftInfo.getSubGiftList(): List<Int>? {
    // Empty pieces are skipped, so "1,,3" yields 1 and 3. An empty result gives null, not an empty
    // list.
    val idStr = desc?.optString("groupMembers")?.split(",")
    val propsListResult: MutableList<Int> = ArrayList()
    idStr?.forEach {
        if (it.isNotEmpty()) {
            propsListResult.add(NumberUtil.parseInt(it))
        }
    }
    if (propsListResult.isNullOrEmpty()) {
        return null
    }
    return propsListResult
}

fun GiftInfo.isSupportCombo(): Boolean {
    // Combo is supported unless desc sets unsupportCombo to true.
    val unsupportCombo = desc?.optBoolean("unsupportCombo", false) ?: false
    return !unsupportCombo
}

/**
 * 判断当前礼物是否在最大发送价值的白名单中
 */
fun GiftInfo.isInMaxSendPropValueWhitelist(propId: Int): Boolean {
    // propId is compared as a string against the whitelist entries. The result is false when the
    // API or the list is unavailable.
    return DartsApi.getDartsNullable(GiftFetchApi::class.java)?.getMaxSendPropValueWhitelist()?.find { propId.toString() == it } != null
}

fun GiftInfo.getEffectDesc(): String {
    return desc?.optString("effectDesc") ?: ""
}

fun GiftInfo.getUserTitleList(): List<UserTitleInfo>? {
    // A null desc gives null. Otherwise the string, which is empty when the key is missing, is
    // read by Gson into a list of UserTitleInfo.
    return desc?.optString("userTitleList")?.let { userTitleList ->
        val listType: Type? = object : TypeToken<List<UserTitleInfo>>() {}.type
        Gson().fromJson<List<UserTitleInfo>>(userTitleList, listType)
    }
}

fun GiftInfo.getIconUrl(): String {
    // Type 17 ignores staticIcon and tries staticIcon172V2, then staticIcon172, then staticIcon86.
    if (type == 17) {
        // 技能卡
        if (desc == null) {
            return ""
        }
        var iconUrl = desc?.optString("staticIcon172V2", "") ?: ""
        if (StringUtils2.isEmptyString(iconUrl)) {
            iconUrl = desc?.optString("staticIcon172", "") ?: ""
        }
        if (StringUtils2.isEmptyString(iconUrl)) {
            iconUrl = desc?.optString("staticIcon86", "") ?: ""
        }
        Logger.d(LOG_TAG, "[技能卡]getIconUrl return $iconUrl")
        return iconUrl
    }
    // Other gifts prefer staticIcon, then dynamicIcon, normalIcon and thumbnailIcon from desc.
    var iconUrl = staticIcon
    if (StringUtils2.isEmptyString(iconUrl)) {
        if (desc == null) {
            return ""
        }
        iconUrl = desc?.optString("dynamicIcon", "") ?: ""
        if (StringUtils2.isEmptyString(iconUrl)) {
            iconUrl = desc?.optString("normalIcon", "") ?: ""
        }
        if (StringUtils2.isEmptyString(iconUrl)) {
            iconUrl = desc?.optString("thumbnailIcon", "") ?: ""
        }
    }
    Logger.d(LOG_TAG, "[普通礼物]getIconUrl return $iconUrl")
    return iconUrl
}

/**
 * Uses the same chain as the non-type-17 branch of getIconUrl, with no type check.
 */
fun GiftInfo.getTieBaIconUrl(): String {
    var iconUrl = staticIcon
    if (StringUtils2.isEmptyString(iconUrl)) {
        if (desc == null) {
            return ""
        }
        iconUrl = desc?.optString("dynamicIcon", "") ?: ""
        if (StringUtils2.isEmptyString(iconUrl)) {
            iconUrl = desc?.optString("normalIcon", "") ?: ""
        }
        if (StringUtils2.isEmptyString(iconUrl)) {
            iconUrl = desc?.optString("thumbnailIcon", "") ?: ""
        }
    }
    Logger.d(LOG_TAG, "[贴吧礼物]getIconUrl return $iconUrl")
    return iconUrl
}

fun GiftInfo.getPrivilegeText(): String {
    return desc?.optString("privilegeText") ?: ""
}

fun GiftInfo.getIntimateLevelLimit(): Int {
    // A missing key or a null desc gives 0 here and in getShowDiamond.
    return desc?.optInt("intimateLevelLimit") ?: 0
}

fun GiftInfo.getShowDiamond(): Int {
    return desc?.optInt("showDiamond") ?: 0
}

/**角框返回礼物标签*/
fun GiftInfo.getAngleMarkInfo(
    giftTagList: List<GiftRecord>
): List<AngleMarkInfo>? {
    // The first record whose tags contain propsId as a string wins. parseExpand sets title from
    // tagImg and count from tagPos, and these fill a one-element list.
    for (it in giftTagList) {
        if (it.tags?.contains(propsId.toString()) == true) {
            return listOf(
                AngleMarkInfo(
                    it.title,
                    it.count,
                    type = AngleMarkType.Url
                )
            )
        }
    }
    return null
}

/**
 * A null or empty expand gives two empty lists. Malformed JSON makes the JSONObject constructor
 * throw, and the exception is not caught here. Array items that are not objects are skipped.
 */
fun parseExpand(expand: String?): Pair<MutableList<GiftAttribute>, MutableList<GiftRecord>> {
    val giftAttributeLists = mutableListOf<GiftAttribute>()
    val giftTagList    = mutableListOf<GiftRecord>()
    if (!StringUtils2.isEmptyString(expand)) {
        val json = JSONObject(expand)
        val numberListJson = json.optJSONArray("numberList")
        numberListJson?.let {
            for (i in 0 until it.length()) {
                val item = it.optJSONObject(i)
                item?.let {
                    val giftAttribute = GiftAttribute()
                    giftAttribute.number = item.optInt("number")
                    giftAttribute.desc = item.optString("desc")
                    giftAttribute.priority = item.optString("priority")
                    giftAttributeLists.add(giftAttribute)
                }
            }
        }

        val tagListJson = json.optJSONArray("tags")
        tagListJson?.let {
            for (i in 0 until it.length()) {
                val item = it.optJSONObject(i)
                item?.let {
                    val giftRecord = GiftRecord()
                    // "12,34" becomes ["12", "34"], which getAngleMarkInfo matches against
                    // propsId.toString().
                    val ids = item.optString("propsIds").split(",")
                    giftRecord.tags = ids
                    giftRecord.title = item.optString("tagImg")
                    giftRecord.count = item.optInt("tagPos")
                    giftTagList.add(giftRecord)
                }
            }
        }
    }
    return Pair(giftAttributeLists, giftTagList)
}

fun parseExpandV3(expand: String?): MutableMap<Long, MutableList<GiftAttribute>> {
    val giftAttributeLists = mutableMapOf<Long, MutableList<GiftAttribute>>()
    if (!StringUtils2.isEmptyString(expand)) {
        val json = JSONObject(expand)
        val numberListJson = json.optJSONObject("numberListConfigV3")
        numberListJson?.let {
            val iterator = it.keys()
            while (iterator?.hasNext() == true) {
                // Each key becomes a Long through NumberUtil, so keys that parse to the same
                // number overwrite one another and the last one wins.
                val key = iterator.next()
                val attrList = mutableListOf<GiftAttribute>()
                val array = it.optJSONArray(key)
                array?.let {
                    for (i in 0 until it.length()) {
                        val item = it.optJSONObject(i)
                        item?.let {
                            val giftAttribute = GiftAttribute()
                            giftAttribute.number = item.optInt("number")
                            giftAttribute.desc = item.optString("desc")
                            giftAttribute.priority = item.optString("priority")
                            attrList.add(giftAttribute)
                        }
                    }

                }
                giftAttributeLists[NumberUtil.parseLong(key)] = attrList
            }
        }
    }
    val  finalMap : MutableMap<Long, MutableList<GiftAttribute>>
    if (!StringUtils2.isEmptyMap(giftAttributeLists)) {
        // 按 key 从大到小排序
        finalMap = TreeMap<Long, MutableList<GiftAttribute>> { o1, o2 -> o2.compareTo(o1) }
        finalMap.putAll(giftAttributeLists)
    } else {
        // An empty map is returned as it is, without the TreeMap.
        finalMap = giftAttributeLists
    }
    return finalMap
}

/**
 * A null expand becomes "", which JSONObject rejects, and the caught exception gives an empty
 * list. When the key is missing, optString gives "" and split returns a single empty string. The
 * functions below behave the same way for their own keys.
 */
fun parseExpandCustom(expand: String?): MutableList<String> {
    return try {
        JSONObject(expand.orEmpty()).optString("yoTabProps").split(",").toMutableList()
    } catch (e: Exception) {
        Logger.e(LOG_TAG, "parseExpandCustom error: $e")
        mutableListOf()
    }
}

fun parseExpandFriend(expand: String?): MutableList<String> {
    return try {
        JSONObject(expand.orEmpty()).optString("intimateProps").split(",").toMutableList()
    } catch (e: Exception) {
        Logger.e(LOG_TAG, "parseExpandFriend error: $e")
        mutableListOf()
    }
}

fun parseExpandHonor(expand: String?): MutableList<String> {
    return try {
        val jsonObject = JSONObject(expand.orEmpty())
        // Logs whether the key is present before reading it.
        Logger.i(LOG_TAG, "isprivilegeProps: ${jsonObject.has("privilegeProps")}")
        jsonObject.optString("privilegeProps").split(",").toMutableList()
    } catch (e: Exception) {
        Logger.e(LOG_TAG, "parseExpandHonor error: $e")
        mutableListOf()
    }
}

fun parseExpandTeam(expand: String?): MutableList<String> {
    return try {
        JSONObject(expand.orEmpty()).optString("masterTeamUpProps").split(",").toMutableList()
    } catch (e: Exception) {
        Logger.e(LOG_TAG, "parseExpandTeam error: $e")
        mutableListOf()
    }
}

fun parseExpandTieBa(expand: String?): MutableList<String> {
    return try {
        JSONObject(expand.orEmpty()).optString("tiebaProps").split(",").toMutableList()
    } catch (e: Exception) {
        Logger.e(LOG_TAG, "parseExpandTieBa error: $e")
        mutableListOf()
    }
}

fun parseExpandConfession(expand: String?): MutableList<String> {
    return try {
        JSONObject(expand.orEmpty()).optString("confessionWallProps").split(",").toMutableList()
    } catch (e: Exception) {
        Logger.e(LOG_TAG, "parseExpandConfession error: $e")
        mutableListOf()
    }
}

/**
 * A null expand, a missing or non-positive maxPropsNum, or a parse error all give GiftCache.limit.
 */
fun parseMaxPropsNum(expand: String?): Int {
    return expand?.let {
        try {
            JSONObject(it).optInt("maxPropsNum").let {
                if (it > 0) {
                    it
                } else {
                    GiftCache.limit
                }
            }
        } catch (e: Exception) {
            Logger.e(LOG_TAG, "parseMaxPropsNum error: $")
            GiftCache.limit
        }
    } ?: GiftCache.limit
}

fun GiftInfo.toGiftNumbers(): List<GiftNumber> {
    val giftNumbers = mutableListOf<GiftNumber>()
    numberList.forEach {
        // The arguments are passed in the order number, priority, desc, matching the default
        // list's constructor call.
        giftNumbers.add(GiftNumber(it.number,    it.priority, it.desc))
    }
    return giftNumbers
}
