/*
 * Extension functions on GiftInfo read settings out of its desc JSON object, its pricing and
 * effect lists, and the ticket helper. Top-level parsers turn an expand JSON string into number
 * items, corner tags, comma-separated prop-id lists and per-module number configs. Most desc
 * readers return a fixed fallback (0, "", true or false) when desc is null or the key is absent.
 * getGiftNumbers chains three sources of quantity options, sorts them by priority and may append a
 * custom-quantity entry. Declarations with hidden deprecation cannot be resolved from Kotlin
 * source, so a same-named call here binds to a visible declaration elsewhere.
 */
package com.solvario.giftlib.core.bean

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.NumberUtil as ParseUtil
import gift.QuadeLioConfig
import gift.getMatchedPrice
import gifttag.GiftTag
import java.util.TreeMap
import org.json.JSONObject
import giftticket.GiftTicketHelper as GiftTicketManager
import tv.athena.gift.core.giftapi.bean.GiftInfo

private const val LOG_TAG = "[礼物栏]" + "[GiftInfoExtFun]"

/**
 * 礼物 扩展函数
 */

internal fun GiftInfo.findAngleMarkInfo(giftTagList: List<GiftTag>): List<AngleMarkInfo>? {
    // The first tag whose propsIds contains this gift's propsId, compared as a string, wins and
    // yields a one-element list. No match gives null, not an empty list. Ids are matched exactly,
    // so with propsIds ["12","34"] a propsId of 34 matches, but " 34" would not.
    giftTagList.forEach { giftTag ->
        if (giftTag.propsIds?.contains(propsId.toString()) == true) {
            return listOf(
                AngleMarkInfo(
                    mPos = giftTag.tagPos,
                    mUrl = giftTag.tagImg,
                    mType = AngleMarkType.Url
                )
            )
        }
    }
    return null
}

@Deprecated("Declared again in GiftInfoExtFunKt.kt, the copy callers use", level = DeprecationLevel.HIDDEN)
internal fun GiftInfo.getBannerInfo(): GiftBannerInfo? {
    // A missing desc or bannerInfo key becomes an empty string before it reaches the parser.
    return (desc?.optJSONObject("bannerInfo")?.toString() ?: "").run {
        JsonParser.parseJsonObject(this, GiftBannerInfo::class.java)
    }
}

fun GiftInfo.canCustomPropsNum(): Boolean {
    // Defaults to true, both when desc is null and when the key is absent.
    return desc?.optBoolean("canCustomPropsNum", true) ?: true
}

/**
 * 默认礼物连送配置
 */
private fun getDefaultGiftNumbers(): MutableList<GiftNumber> {
    // Fallback quantity options: eight entries, all with the same last argument of 1 and listed
    // from largest number to smallest. Because sortWith is stable, the priority sort in
    // getGiftNumbers keeps this order.
    return mutableListOf<GiftNumber>().apply {
        add(GiftNumber(1314, "h", "一生一世", 1))
        add(GiftNumber(999, "g", "天长地久", 1))
        add(GiftNumber(520, "f", "我爱你", 1))
        add(GiftNumber(188, "e", "要抱抱", 1))
        add(GiftNumber(66, "d", "一切顺利", 1))
        add(GiftNumber(30, "c", "想你", 1))
        add(GiftNumber(10, "b", "十全十美", 1))
        add(GiftNumber(1, "a", "一心一意", 1))
    }
}


val GiftInfo.isVisible get() = visible

internal fun GiftInfo.getPriceByCurrency(bizCurrencyType: Int): Long {
    // With no pricing entries the price is 0.
    if (StringUtils2.isEmptyList(pricingList)) {
        return 0L
    }
    // The first entry whose currency equals bizCurrencyType wins. If none match, the first entry's
    // price is used, so with [(1,100),(2,50)] and currency 3 the result is 100.
    pricingList.forEach {
        if (it.currency == bizCurrencyType) {
            return it.price
        }
    }
    return pricingList.firstOrNull()?.price ?: 0L
}

internal fun GiftInfo.findEffectByCount(count: Int, isTotalPrice: Boolean = true): GiftInfo.EffectItem? {
    if (StringUtils2.isEmptyList(effectList)) {
        return null
    }
    // When isTotalPrice is true, count is multiplied by the matched unit price. The product is
    // held in a Long.
    var effectCount: Long = count.toLong()
    if (isTotalPrice) {
        effectCount *= getMatchedPrice()
    }
    // Scans from the end and returns the first item whose count threshold is reached. With
    // thresholds in ascending order this picks the highest one met: count 10 at price 100 gives
    // 1000, and thresholds [1, 500, 5000] return the 500 item.
    for (i in effectList.size - 1 downTo 0) {
        val item = effectList[i]
        if (effectCount >= item.count) {
            return item
        }
    }
    return null
}

internal fun GiftInfo.findEffectByLevel(level: Int): GiftInfo.EffectItem? {
    // Logs every effect level before the search.
    this.effectList?.map {
        Logger.info("xiaoming", "level=${it.level}")
    }

    // Returns the first item with an equal level. It returns null when effectList is null or no
    // level matches.
    effectList?.forEach {
        if (level == it.level) return it
    }
    return null
}

@Deprecated("Declared again in GiftInfoExtFunKt.kt, the copy callers use", level = DeprecationLevel.HIDDEN)
internal fun GiftInfo.toGiftNumbers(): List<GiftNumber> {
    // Copies number, priority and desc of each numberList item.
    val giftNumbers = mutableListOf<GiftNumber>()
    this.numberList.forEach {
        giftNumbers.add(GiftNumber(number = it.number, priority = it.priority, desc = it.desc))
    }
    return giftNumbers
}

/**
 * 礼物券相关
 */
internal fun GiftInfo.getTicketEffectDesc(isTicket: Boolean): String? {
    // A non-ticket gift gets an empty string. A ticket gift with no ticket info gets null.
    return if (isTicket) {
        GiftTicketManager.getTicketInfo(this)?.effectDesc
    } else {
        ""
    }
}

internal fun GiftInfo.getTicketErrorDesc(isTicket: Boolean): String? {
    return if (isTicket) {
        GiftTicketManager.getTicketInfo(this)?.errorDescription
    } else {
        ""
    }
}

@Deprecated("Declared again in GiftInfoExtFunKt.kt, the copy callers use", level = DeprecationLevel.HIDDEN)
internal fun GiftInfo.getTicketLeftTime(isTicket: Boolean): Int {
    // Gives 0 both for a non-ticket gift and for a ticket gift without ticket info.
    return (if (isTicket) {
        GiftTicketManager.getTicketInfo(this)
    } else {
        null
    })?.leftTime ?: 0
}

internal fun GiftInfo.getTicketPropsId(isTicket: Boolean): Int? {
    // The else branch returns 0 from the whole function. So a non-ticket gift gives 0, while a
    // ticket gift without ticket info gives null.
    return if (isTicket) {
        GiftTicketManager.getTicketInfo(this)
    } else {
        return 0
    }?.propsId
}

@Deprecated("Declared again in GiftInfoExtFunKt.kt, the copy callers use", level = DeprecationLevel.HIDDEN)
internal fun GiftInfo.getTicketStartTime(isTicket: Boolean): String? {
    return if (isTicket) {
        GiftTicketManager.getTicketInfo(this)?.startTime
    } else {
        ""
    }
}

@Deprecated("Declared again in GiftInfoExtFunKt.kt, the copy callers use", level = DeprecationLevel.HIDDEN)
internal fun GiftInfo.getEffectDesc(): String {
    // org.json optString returns "" for a missing key, so the result is "" whenever the value is
    // absent.
    return desc?.optString("effectDesc") ?: ""
}

/**
 * 礼物复制
 */
internal fun GiftInfo.toEffectInfoList(): List<EffectInfo>? {
    // Always returns a list, which is empty when effectList is null. Six fields are copied
    // positionally into each EffectInfo.
    val list: MutableList<EffectInfo> = ArrayList()
    effectList?.forEach {
        list.add(
            EffectInfo(
                it.level, it.count, it.effectUrl, it.effectType, it.duration, it.priority
            )
        )
    }
    return list
}

@Deprecated("Declared again in GiftInfoExtFunKt.kt, the copy callers use", level = DeprecationLevel.HIDDEN)
fun GiftInfo.getHonorIcon(): String {
    // 17: 技能卡
    if (type != 17) {
        // Any type other than 17 gets an empty icon.
        return ""
    }
    // This null check runs before staticIcon is read, so a null desc returns "" even when
    // staticIcon is set.
    val descJsonObj = desc ?: return ""
    // Uses the gift's staticIcon when it is non-empty, otherwise the staticIcon86 value from desc.
    val iconUrl = staticIcon.takeUnless { StringUtils2.isEmptyString(it) }
        ?: descJsonObj.optString("staticIcon86", "")
    Logger.info(LOG_TAG, "[技能卡]getHonerIcon return $iconUrl")
    return iconUrl
}

fun GiftInfo.getHonorLevelLimit(): Int {
    // Returns 0 when desc is null or the key is absent.
    return desc?.optInt("honorLevelLimit") ?: 0
}

@Deprecated("Declared again in GiftInfoExtFunKt.kt, the copy callers use", level = DeprecationLevel.HIDDEN)
fun GiftInfo.getIconUrl(): String {
    // 17: 技能卡
    if (type == 17) {
        val descJsonObj = desc ?: return ""
        // For type 17, staticIcon172V2, then staticIcon172, then staticIcon86 are tried in order.
        // Each empty value passes to the next, and the gift's own staticIcon is ignored.
        val iconUrl = descJsonObj.optString("staticIcon172V2", "").
        takeUnless { StringUtils2.isEmptyString(it) } ?:descJsonObj.optString("staticIcon172", "").
        takeUnless { StringUtils2.isEmptyString(it) } ?: descJsonObj.optString("staticIcon86", "")
        Logger.info(LOG_TAG, "[技能卡]getIconUrl return $iconUrl")
        return iconUrl
    } else {
        // For other types the chain is staticIcon, then desc dynamicIcon, normalIcon and
        // thumbnailIcon. The result is "" only when staticIcon is empty and desc is null.
        val iconUrl =
            staticIcon.takeUnless { StringUtils2.isEmptyString(it) } ?: desc?.let {
                it.optString("dynamicIcon", "").takeUnless { StringUtils2.isEmptyString(it) }
                    ?: it.optString("normalIcon", "").takeUnless { StringUtils2.isEmptyString(it) }
                    ?: it.optString("thumbnailIcon", "")
            } ?: return ""
        Logger.info(LOG_TAG, "[普通礼物]getIconUrl return $iconUrl")
        return iconUrl
    }
}

/**
 * 获取亲密度等级限制
 */
@Deprecated("Declared again in GiftInfoExtFunKt.kt, the copy callers use", level = DeprecationLevel.HIDDEN)
fun GiftInfo.getIntimateLevelLimit(): Int {
    return desc?.optInt("intimateLevelLimit") ?: 0
}

@Deprecated("Declared again in GiftInfoExtFunKt.kt, the copy callers use", level = DeprecationLevel.HIDDEN)
fun GiftInfo.isMicEffect(): Boolean {
    // Returns false when desc is null or the key is absent.
    return desc?.optBoolean("isMicEffect", false) ?: return false
}

fun GiftInfo.getMicSvgaEffect(): String {
    return desc?.optString("micSvgaEffect", "") ?: return ""
}

fun GiftInfo.getMicEffect(): String {
    return desc?.optString("micEffect", "") ?: return ""
}

/**
 * 优先获取单个礼物配置的连送列表
 */
fun GiftInfo.getGiftNumbers(): MutableList<GiftNumber> {
    var giftNumbers: MutableList<GiftNumber> = mutableListOf()
    try {
        // Parse exceptions are logged and leave the list empty, so the fallbacks below take over.
        giftNumbers = JsonParser.parseJsonList(desc?.optString("numberList") ?: "", GiftNumber::class.java)
        Logger.info(LOG_TAG, "优先取单个礼物配置=" + giftNumbers.size)
    } catch (e: Exception) {
        Logger.error(LOG_TAG, e)
    }
    //上面拿不到，那就从全局配置中拿
    if (StringUtils2.isEmptyList(giftNumbers)) {
        // Second source: the gift's numberList field, copied into GiftNumber items.
        giftNumbers = this.toGiftNumbers().toMutableList()
        Logger.info(LOG_TAG, "再拿全局配置=" + giftNumbers.size)
    }
    //全局配置也拿不到，那就获取兜底配置
    if (StringUtils2.isEmptyList(giftNumbers)) {
        giftNumbers = getDefaultGiftNumbers()
        Logger.info(LOG_TAG, "再拿兜底配置=" + giftNumbers.size)
    }

    // Sorts by priority in descending order, since o2 is compared before o1.
    if (giftNumbers.size > 1) {
        giftNumbers.sortWith(
            kotlin.Comparator { o1, o2 ->
                return@Comparator compareValues(
                    o2.priority,
                    o1.priority
                )
            })
    }

    //最后添加【其他】的item
    if (canCustomPropsNum()) {
        // The number -1 entry is added after sorting, so it always ends the list. It is added only
        // when canCustomPropsNum is true, which is the default.
        giftNumbers.add(GiftNumber().apply {
            number = -1
            desc = "其他数量"
        })
    }

    return giftNumbers
}


/**
 * 获取礼物过期信息
 */
fun GiftInfo.getExpiredData(isPackage: Boolean? = false): ExpiredData? {
    // Only an explicit false returns null. Both null and true go on to build the data, and the
    // default argument is false.
    if (isPackage == false) {
        return null
    }
    val expireCount = expireCount
    val expireDate = expireDate

    // The date counts as valid only when expireDate is non-empty, expireCount is above zero, and
    // splitting on "-" gives exactly three parts, as in "a-b-c".
    val isValidDate = if (StringUtils2.isEmptyString(expireDate) || expireCount <= 0) {
        false
    } else {
        val dates = expireDate.split("-")
        !StringUtils2.isEmptyList(dates) && dates.size == 3
    }

    // The ExpiredData is always built from the raw fields, whether or not the date is valid.
    return ExpiredData(isValidDate, this.expireCount, this.expireDate)
}

/**
 * 展示钻石数
 */
@Deprecated("Declared again in GiftInfoExtFunKt.kt, the copy callers use", level = DeprecationLevel.HIDDEN)
internal fun GiftInfo.getShowDiamond(): Int {
    return desc?.optInt("showDiamond") ?: 0
}

/**
 * 获得头衔列表
 */
@Deprecated("Declared again in GiftInfoExtFunKt.kt, the copy callers use", level = DeprecationLevel.HIDDEN)
internal fun GiftInfo.getUserTitleList(): List<UserTitleInfo>? {
    // optString gives "" for a missing key, so this early null return happens only when desc is
    // null.
    val json = desc?.optString("userTitleList") ?: return null
    return Gson().fromJson(json, object : TypeToken<List<UserTitleInfo>>() {}.type)
}

/**
 * @return 是否有头衔道具
 */
@Deprecated("Declared again in GiftInfoExtFunKt.kt, the copy callers use", level = DeprecationLevel.HIDDEN)
fun GiftInfo.hasPropTitle(): Boolean {
    // Only the value 1 counts as true; 0, 2 or a missing key count as false.
    return desc?.optInt("hasPropTitle", 0) == 1
}

/**
 * 是否支持连击
 */
fun GiftInfo.supportsCombo(): Boolean {
    // The flag is inverted: combo is supported unless unsupportCombo is true.
    return !(desc?.optBoolean("unsupportCombo", false) ?: false)
}

/**
 * 解析 expand
 */
fun parseExpandNumberAndTags(expand: String?): Pair<List<GiftInfo.GiftNumberItem>, List<GiftTag>> {
    val expandNumberList = mutableListOf<GiftInfo.GiftNumberItem>()
    val expandTagList = mutableListOf<GiftTag>()
    // A null or empty expand gives two empty lists. Malformed JSON makes the JSONObject
    // constructor throw, and that is not caught here.
    if (StringUtils2.isEmptyString(expand)) {
        return Pair(expandNumberList, expandTagList)
    }
    val expandJsonObj = JSONObject(expand)

    expandJsonObj.optJSONArray("numberList")?.let {
        for (i in 0 until it.length()) {
            // Array entries that are not objects are skipped. Missing fields read as 0 or "".
            it.optJSONObject(i)?.let {
                val numberItem = GiftInfo.GiftNumberItem()
                numberItem.number = it.optInt("number")
                numberItem.desc = it.optString("desc")
                numberItem.priority = it.optString("priority")
                expandNumberList.add(numberItem)
            }
        }
    }

    expandJsonObj.optJSONArray("tags")?.let {
        for (i in 0 until it.length()) {
            it.optJSONObject(i)?.let {
                val giftTag = GiftTag()
                // propsIds is split on commas without trimming, and a missing key yields a list
                // holding one empty string.
                giftTag.propsIds = it.optString("propsIds").split(",")
                giftTag.tagImg = it.optString("tagImg")
                giftTag.tagPos = it.optInt("tagPos")
                expandTagList.add(giftTag)
            }
        }
    }
    return Pair(expandNumberList, expandTagList)
}

@Deprecated("Declared again in GiftInfoExtFunKt.kt, the copy callers use", level = DeprecationLevel.HIDDEN)
fun parseExpandConfession(expand: String?): MutableList<String> {
    // A null expand becomes "", which JSONObject rejects; the exception is caught and an empty
    // list is returned. A missing key instead gives [""], and "1,2" gives ["1","2"].
    return try {
        val expandJsonObj = JSONObject(expand ?: "")
        val result = expandJsonObj.optString("confessionWallProps")
        val numberListConfigV3JsonStr = result.split(",").toMutableList()
        return numberListConfigV3JsonStr
    } catch (e: Exception) {
        Logger.warn(LOG_TAG, "parseExpandConfession error: $e")
        mutableListOf<String>()
    }
}

@Deprecated("Declared again in GiftInfoExtFunKt.kt, the copy callers use", level = DeprecationLevel.HIDDEN)
fun parseExpandFriend(expand: String?): MutableList<String> {
    return try {
        // Same contract as parseExpandConfession, but for the intimateProps key.
        val expandJsonObj = JSONObject(expand ?: "")
        val result = expandJsonObj.optString("intimateProps")
        val numberListConfigV3JsonStr = result.split(",").toMutableList()
        return numberListConfigV3JsonStr
    } catch (e: Exception) {
        Logger.warn(LOG_TAG, "parseExpandFriend error: $e")
        mutableListOf<String>()
    }
}

@Deprecated("Declared again in GiftInfoExtFunKt.kt, the copy callers use", level = DeprecationLevel.HIDDEN)
fun parseExpandHonor(expand: String?): MutableList<String> {
    return try {
        val expandJsonObj = JSONObject(expand ?: "")
        // Logs whether the honorProps key is present before reading it.
        Logger.debug(LOG_TAG,"isHaveHonorProps: ${expandJsonObj.has("honorProps")}")
        val result = expandJsonObj.optString("honorProps")
        val numberListConfigV3JsonStr = result.split(",").toMutableList()
        return numberListConfigV3JsonStr
    } catch (e: Exception) {
        Logger.warn(LOG_TAG, "parseExpandHonor error: $e")
        mutableListOf<String>()
    }
}

@Deprecated("Declared again in GiftInfoExtFunKt.kt, the copy callers use", level = DeprecationLevel.HIDDEN)
fun parseExpandTeam(expand: String?): MutableList<String> {
    return try {
        // Same contract as parseExpandConfession, but for the masterTeamUpProps key.
        val expandJsonObj = JSONObject(expand ?: "")
        val result = expandJsonObj.optString("masterTeamUpProps")
        val numberListConfigV3JsonStr = result.split(",").toMutableList()
        return numberListConfigV3JsonStr
    } catch (e: Exception) {
        Logger.warn(LOG_TAG, "parseExpandTeam error: $e")
        mutableListOf<String>()
    }
}

/**
 * 解析连发配置
 *
 * @param expand 需要解析的 JSON 字符串
 * @return 连发配置的 Map
 */
fun parseNumberListConfigs(expand: String?): Map<Long, MutableList<GiftInfo.GiftNumberItem>> {
    // A null or empty expand returns an empty map. Malformed JSON throws from the JSONObject
    // constructor.
    if (StringUtils2.isEmptyString(expand)) {
        return mutableMapOf()
    }

    val expandJsonObj = JSONObject(expand)
    val numberListConfigMap = mutableMapOf<Long, MutableList<GiftInfo.GiftNumberItem>>()
    expandJsonObj.optJSONObject("numberListConfigV3")?.let { numberListConfig ->
        numberListConfig.keys()?.forEach { moduleId ->
            val giftNumberItems = mutableListOf<GiftInfo.GiftNumberItem>()
            // A module whose value is not an array still gets an entry, holding an empty list.
            numberListConfig.optJSONArray(moduleId)?.let { giftNumbersJsonArray ->
                for (i in 0 until giftNumbersJsonArray.length()) {
                    giftNumbersJsonArray.optJSONObject(i)?.let {
                        val numberItem = GiftInfo.GiftNumberItem()
                        numberItem.number = it.optInt("number")
                        numberItem.desc = it.optString("desc")
                        numberItem.priority = it.optString("priority")
                        giftNumberItems.add(numberItem)
                    }
                }
            }
            // Module keys are turned into Long ids, so two keys that parse to the same id leave
            // only the last list.
            numberListConfigMap[ParseUtil.parseLong(moduleId)] = giftNumberItems
        }
    }
    var resultNumberListConfigMap = numberListConfigMap
    if (!StringUtils2.isEmptyMap(resultNumberListConfigMap)) {
        val sortedMap =
            TreeMap<Long, MutableList<GiftInfo.GiftNumberItem>> { l1, l2 -> (l2 - l1).toInt() }
        sortedMap.putAll(numberListConfigMap)
        resultNumberListConfigMap = sortedMap
    }
    return resultNumberListConfigMap
}

@Deprecated("Declared again in GiftInfoExtFunKt.kt, the copy callers use", level = DeprecationLevel.HIDDEN)
fun parseMaxPropsNum(expand: String?): Int {
    // Falls back to the default for a null expand, for unparseable JSON (including ""), and for a
    // maxPropsNum that is missing or not above zero.
    if (expand == null) {
        return QuadeLioConfig.DEFAULT_MAX_PROPS_NUM
    }
    val maxPropsNum = try {
        val expandJsonObj = JSONObject(expand)
        expandJsonObj.optInt("maxPropsNum").takeIf { it > 0 }
            ?: QuadeLioConfig.DEFAULT_MAX_PROPS_NUM
    } catch (e: Exception) {
        Logger.warn(LOG_TAG, "parseMaxPropsNum error: $")
        QuadeLioConfig.DEFAULT_MAX_PROPS_NUM
    }
    return maxPropsNum
}

internal fun GiftInfo.getGroupMemberIds(): List<Int>? {
    // Splits groupMembers on commas, drops empty pieces and parses the rest, so "1,,2" gives
    // [1,2]. The result is null when desc is null or no ids remain, including when the key is
    // missing.
    return (desc?.optString("groupMembers")?.split(","))?.map {
        if (it.isNotEmpty()) {
            ParseUtil.parseInt(it)
        } else {
            null
        }

    }?.filterNotNull()?.takeIf { it.isNotEmpty() }
}


/**
 * 复制
 */
private fun copyGiftNumbers(list: List<GiftInfo.GiftNumberItem>): List<GiftNumber> {
    // Copies number, priority and desc from each item into a new GiftNumber, keeping the input
    // order.
    return mutableListOf<GiftNumber>().apply {
        list.forEach {
            add(GiftNumber(number = it.number, priority = it.priority, desc = it.desc))
        }
    }
}
