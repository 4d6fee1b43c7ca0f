/*
 * Turns gift records into what the gift panel and the stream effects display: price text, icon
 * address, send-count choices, corner marks and grouped result lists. buildSwapResult parses the
 * expand JSON once and calls buildGiftShowInfo for each gift. buildGiftShowInfo then calls the
 * helpers below (getLoveIconUrl2, getLoveValuesDesc, getLoveNumberList, buildAngleMarks). Most
 * flags are read from the desc JSON by comparing strings, so only the exact text "true" counts as
 * set. Nearly every function first reports its call and arguments to LogInjectManager.
 */
package com.solvario.giftlib.core.bean

import android.content.Context
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.utils.PriceUtils
import com.yy.mobile.util.NumberUtil
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import gift.GiftUtils
import app.gift.api.GiftCache
import app.gift.model.GiftRecord
import org.json.JSONObject
import app.ixridor.GalraTraApi
import tv.athena.gift.core.giftapi.bean.GiftInfo

private const val LOG_TAG = "GiftInfoToShowExt"

/**
 * Reads the chargeWhenPayFail string from desc, with "0" as the default, and compares it with each
 * CurrentType's value in turn. Any string that matches no listed value falls back to Normal.
 */
fun GiftInfo.getCurrentWalletType(): WalletType.CurrentType {
    LogInjectManager.info("Inject_LoveGiftInfoToShowExtKt", arrayOf<Any?>("chargeWhenPayFail", this))
    val e = desc?.optString("chargeWhenPayFail", "0")
    Logger.i(LOG_TAG, "chargeWhenPayFail $e")
    return when (e) {
        WalletType.CurrentType.Normal.value -> WalletType.CurrentType.Normal
        WalletType.CurrentType.YYCoin.value -> WalletType.CurrentType.YYCoin
        WalletType.CurrentType.PurpleGem.value -> WalletType.CurrentType.PurpleGem
        WalletType.CurrentType.YellowGem.value -> WalletType.CurrentType.YellowGem
        WalletType.CurrentType.WhiteGem.value -> WalletType.CurrentType.WhiteGem
        WalletType.CurrentType.RedShell.value -> WalletType.CurrentType.RedShell
        WalletType.CurrentType.PurpleGold.value -> WalletType.CurrentType.PurpleGold
        WalletType.CurrentType.LoveTeamGold.value -> WalletType.CurrentType.LoveTeamGold
        WalletType.CurrentType.LiveTeamGold.value -> WalletType.CurrentType.LiveTeamGold
        WalletType.CurrentType.MimiTeamGold.value -> WalletType.CurrentType.MimiTeamGold
        WalletType.CurrentType.BlueGem.value -> WalletType.CurrentType.BlueGem
        WalletType.CurrentType.GoldCoin.value -> WalletType.CurrentType.GoldCoin
        WalletType.CurrentType.RedCrystal.value -> WalletType.CurrentType.RedCrystal
        else -> WalletType.CurrentType.Normal
    }
}

/**
 * 转换特效
 */
fun convertEffectList(effectList: List<GiftInfo.EffectItem>?): List<StreamEffectInfo.Effect>? {
    LogInjectManager.info("Inject_LoveGiftInfoToShowExtKt", arrayOf<Any?>("convertEffectList", effectList))
    // Always returns a non-null list, even though the return type is nullable. A null input gives
    // an empty list. Each effect is copied field by field (level, value, large, image) into a new
    // StreamEffectInfo.Effect.
    return mutableListOf<StreamEffectInfo.Effect>().apply {
        effectList?.forEach {
            val effect = StreamEffectInfo.Effect().apply {
                level = it.level
                value = it.value
                large = it.large
                image = it.image
            }
            add(effect)
        }
    }
}

/**
 * The context argument is not used; both branches pass the application context from BasicConfig.
 * Type 14 selects getFakePuzzleGiftAmounts, and every other type gets the full default list.
 */
fun getFakeAmounts(context: Context?, type: Int): List<GiftNumber> {
    LogInjectManager.info("Inject_LoveGiftInfoToShowExtKt", arrayOf<Any?>("getFakeAmounts", context, type))
    return when (type) {
        14 -> getFakePuzzleGiftAmounts(BasicConfig.getInstance().appContext)
        else -> getFakeGiftAmounts(BasicConfig.getInstance().appContext)
    }
}

/**
 * Builds a fixed list of preset counts in descending order, ending with the -1 "other" entry. A
 * null context gives an empty list.
 */
fun getFakeGiftAmounts(context: Context?, maxLimitCount: Int = 0): List<GiftNumber> {
    LogInjectManager.info("Inject_LoveGiftInfoToShowExtKt", arrayOf<Any?>("getFakeGiftAmounts", context, maxLimitCount))
    return context?.run {
        var giftList = listOf<GiftNumber>(
                GiftNumber(1314, null, resources.getString(R.string.cydemex_gift_amount_1314)),
                GiftNumber(999, null, resources.getString(R.string.cydemex_gift_amount_999)),
                GiftNumber(520, null, resources.getString(R.string.cydemex_gift_amount_520)),
                GiftNumber(188, null, resources.getString(R.string.cydemex_gift_amount_188)),
                GiftNumber(66, null, resources.getString(R.string.cydemex_gift_amount_66)),
                GiftNumber(30, null, resources.getString(R.string.cydemex_gift_amount_30)),
                GiftNumber(10, null, resources.getString(R.string.cydemex_gift_amount_10)),
                GiftNumber(1, null, resources.getString(R.string.cydemex_gift_amount_1)),
                GiftNumber(-1, null, resources.getString(R.string.cydemex_gift_amount_other))
        )
        // A maxLimitCount of 0 means no limit. Otherwise counts above the limit are removed but -1
        // is always kept. Example: a limit of 100 leaves 66, 30, 10, 1, -1.
        if (maxLimitCount != 0) {
            giftList = giftList.filter { gift ->
                !(gift.number > maxLimitCount && gift.number != -1)
            }
        }
        giftList
    } ?: listOf()
}

/**
 * 获取拼图礼物默认赠送列表
 */
fun getFakePuzzleGiftAmounts(context: Context?): List<GiftNumber> {
    LogInjectManager.info("Inject_LoveGiftInfoToShowExtKt", arrayOf<Any?>("getFakePuzzleGiftAmounts", context))
    // Holds only the counts 30, 10 and 1, with no -1 "other" entry. A null context gives an empty
    // list.
    return context?.run {
        listOf<GiftNumber>(
                GiftNumber(30, null, resources.getString(R.string.cydemex_gift_amount_30)),
                GiftNumber(10, null, resources.getString(R.string.cydemex_gift_amount_10)),
                GiftNumber(1, null, resources.getString(R.string.cydemex_gift_amount_1))
        )
    } ?: listOf()
}

/**
 * @return 返回静态icon, 如果没有配置180的icon则返回staticIcon
 */
fun GiftInfo.getLoveIconUrl2(): String {
    LogInjectManager.info("Inject_LoveGiftInfoToShowExtKt", arrayOf<Any?>("getLoveIconUrl", this))
    val desc = this.desc
    // Prefers staticIcon180 from desc and falls back to staticIcon when it is blank.
    val icon180 = desc.optString("staticIcon180", "")
    val icon = if (StringUtils.isBlank(icon180)) staticIcon else icon180
    // When both icons are blank, this only logs a warning; the blank value is still returned to
    // the caller.
    if (StringUtils.isBlank(icon)) {
        Logger.w(LOG_TAG, "getLoveIconUrl() called propId:${propsId} staticIcon180:$icon180 , staticIcon:$staticIcon")
    }
    return icon
}

/**
 * 获取道具显示价格
 *
 * @receiver GiftInfo
 * @param isPackage Boolean?
 * @return String
 */
fun GiftInfo.getLoveValuesDesc(isPackage: Boolean?): String {
    LogInjectManager.info("Inject_LoveGiftInfoToShowExtKt", arrayOf<Any?>("getLoveValuesDesc", this, isPackage))
    // Package items show only their stock count, for example "x3", and skip all price logic.
    if (isPackage == true) return "x${count}"
    val channel = DartsApi.getDartsNullable(GalraTraApi::class.java)
    // The red-crystal price is used only when the GalraTraApi implementation exists, supports it,
    // and the exact amount for code 92 is above zero. Otherwise the code falls through to the
    // code-32 amount below.
    if (channel?.isSupportRedCrystalRecharge() == true) {
        //红水晶接入
        val amount = getCurrencyAmountExact(92)
        if (amount > 0) {
            val redCrystalAmount = PriceUtils.formatAmount(amount)
            return "${redCrystalAmount}红水晶"
        }
    }
    //Y币价格为0时: 可用显示免费, 不可用显示空
    val amount = getCurrencyAmount(32)
    // A zero price gives "" when desc's usable is "false" and 免费 when it is "true". Any other
    // case, such as a missing desc or another string, falls through and shows "0.0Y币".
    if (amount == 0L && desc?.optString("usable", "true") == "false") return ""
    if (amount == 0L && desc?.optString("usable", "true") == "true") return "免费"
    // The amount is divided by 1000 and shown with one decimal place, so 1500 gives "1.5Y币".
    // String.format uses the default locale, so the decimal separator can differ between locales.
    return "${String.format("%.1f", amount / 1000f)}Y币"
}

/**
 * 解析道具是不是AR类型的
 *
 * @receiver GiftInfo
 * @return Boolean
 */
fun GiftInfo.isArGift(): Boolean {
    LogInjectManager.info("Inject_LoveGiftInfoToShowExtKt", arrayOf<Any?>("isArGift", this))
    // Runs the same isARProp check as the return line, only to log it.
    Logger.i(LOG_TAG, "isArGift() called = $name|$desc|ar=${desc?.optString("isARProp", "false") == "true"}")
    // Only the exact string "true" counts; a null desc gives false.
    return desc?.optString("isARProp", "false") == "true"
}

/**
 * 解析道具是不是降魅力道具
 * @receiver GiftInfo
 * @return Boolean
 */
fun GiftInfo.isDecreaseCharmGift(): Boolean {
    LogInjectManager.info("Inject_LoveGiftInfoToShowExtKt", arrayOf<Any?>("isDecreaseCharmGift", this))
    // org.json's optInt returns 0 for a missing or non-numeric key, so only a value of 1 counts. A
    // null desc gives null, which is not equal to 1, so the result is false.
    return desc?.optInt("isCharmProps") == 1
}

/**
 * @receiver GiftInfo
 * @return String
 */
@Deprecated("Declared again in GiftInfoExtFunKt.kt, the copy callers use", level = DeprecationLevel.HIDDEN)
fun GiftInfo.getEffectDesc(): String {
    LogInjectManager.info("Inject_LoveGiftInfoToShowExtKt", arrayOf<Any?>("loveGetEffectDesc", this))
    // optString without a default gives an empty string for a missing key, and a null desc also
    // gives "".
    return desc?.optString("effectDesc")
            ?: ""
}

/**
 * @receiver GiftInfo
 * @return Int
 */
@Deprecated("Declared again in GiftInfoExtFunKt.kt, the copy callers use", level = DeprecationLevel.HIDDEN)
fun GiftInfo.getShowDiamond(): Int {
    LogInjectManager.info("Inject_LoveGiftInfoToShowExtKt", arrayOf<Any?>("loveGetShowDiamond", this))
    // Gives 0 both when desc is null and when showDiamond is missing.
    return desc?.optInt("showDiamond") ?: 0
}

/**
 * 解析loveNumberList
 *
 * @receiver GiftInfo
 * @return List<GiftNumber>?
 */
fun GiftInfo.getLoveNumberList(): List<GiftNumber>? {
    LogInjectManager.info("Inject_LoveGiftInfoToShowExtKt", arrayOf<Any?>("loveNumberList", this))
    // The application context is used only to build the label of the appended "other" entry.
    val ctx = BasicConfig.getInstance().appContext
    val numberList = try {
        // If numberList cannot be parsed, an empty mutable list is used instead, so the fallback
        // below takes over.
        JsonParser.parseJsonList(desc.optString("numberList"), GiftNumber::class.java)
    } catch (e: Exception) {
        mutableListOf<GiftNumber>()
    }

    numberList.sortByDescending { it.number }
    // Both sorts are stable and change the list in place, so the final order is by comboCnt
    // descending, with ties kept in number-descending order. Example: (number 10, combo 0), (1,
    // 2), (66, 0) becomes 1, 66, 10.
    numberList.sortByDescending { it.comboCnt }

    if (StringUtils.isEmpty(numberList)) {
        // The fallback entries are added after the sorting and keep their own preset order. The
        // full default list already includes -1, so the check below does not add a second one.
        numberList.addAll(getFakeAmounts(BasicConfig.getInstance().appContext, type))
    }

    numberList.sortedByDescending { it.number }
    numberList.sortedByDescending { it.comboCnt }

    //这里最后加给一个无限数哦
    if (canCustomNum() && numberList.none { it.number == -1 }) {
        // The -1 "other" entry is appended after all sorting, so it always ends up last. It is
        // not appended again when the list already has one.
        numberList.add(GiftNumber(-1, null, ctx.resources.getString(R.string.cydemex_gift_amount_other)))
    }

    // Returns a new list holding only the entries whose isPanelShow is true. This filter applies
    // to the fallback entries and to the appended -1 entry as well.
    return numberList.filter {
        it.isPanelShow
    }
}

/**
 * 组装GiftShowInfo
 *
 * @receiver GiftInfo
 * @param isPackage Boolean?
 * @param giftTagList List<GiftRecord>
 * @param weekConfig Map<Int, Int>
 * @param maxPropsNum Int
 * @return GiftShowInfo<*>
 */
fun GiftInfo.buildGiftShowInfo(isPackage: Boolean? = false, giftTagList: List<GiftRecord>, weekConfig: Map<Int, Int>, maxPropsNum: Int = GiftCache.limit): GiftShowInfo<*> {
    LogInjectManager.info("Inject_LoveGiftInfoToShowExtKt", arrayOf<Any?>("loveSwap", this, isPackage, giftTagList, weekConfig, maxPropsNum))
    // Only package items can be tickets. A ticket also gets 券 added to its name and its countdown
    // fields filled.
    val isTicket = isPackage == true && GiftUtils.hasGiftTicket(this)
    // A null desc or a missing key both give false.
    val isConfession = desc?.optBoolean("isConfessionWallProps", false) ?: false
    var curMaxPropsNum = maxPropsNum

    // The cap is applied only when isPackage is exactly false; a null isPackage skips it, just as
    // true does.
    if(!isInMaxSendPropValueWhitelist(propsId) && isPackage == false) {
        val amount = getCurrencyAmount(68)
        val inputMaxGiftNumber = getInputMaxGiftNumber(amount)

        //比较当前道具的最大赠送数量与礼物最大赠送数量
        if (inputMaxGiftNumber < curMaxPropsNum) {
            // The cap can only lower the limit, never raise it. Example: with maxPropsNum 9999 and
            // an input maximum of 500, the result is 500.
            curMaxPropsNum = inputMaxGiftNumber
        }
    }
    //这里把所有数据映射为新的实体类
    val data = GiftShowInfo(
            data = this,
            type = type,
            id = propsId.toLong(),
            icon = getLoveIconUrl2(),
            name = "$name${if (isTicket) "券" else ""}",
            price = getLoveValuesDesc(isPackage),
            priceLong = with(DartsApi.getDartsNullable(GalraTraApi::class.java)?.isSupportRedCrystalRecharge() == true) {
                // Inside with, this is the Boolean support flag. getCurrencyAmountExact and
                // getCurrencyAmount still resolve to the GiftInfo receiver. The choice matches the
                // one in getLoveValuesDesc, but DartsApi is queried again here.
                if (this) {
                    val exact = getCurrencyAmountExact(92)
                    if (exact > 0) {
                        exact
                    } else {
                        getCurrencyAmount(32)
                    }
                } else {
                    getCurrencyAmount(32)
                }
            },
            monetaryUnit = with(DartsApi.getDartsNullable(GalraTraApi::class.java)?.isSupportRedCrystalRecharge() == true) {
                // Uses 红水晶 in the same case that priceLong uses the exact amount. Otherwise it
                // uses the unit string resource, or 紫水晶 when there is no application context.
                if (this) {
                    val exact = getCurrencyAmountExact(92)
                    if (exact > 0) {
                        "红水晶"
                    } else {
                        BasicConfig.getInstance().appContext?.getString(R.string.love_gift_unit_des) ?: "紫水晶"
                    }
                } else {
                    BasicConfig.getInstance().appContext?.getString(R.string.love_gift_unit_des) ?: "紫水晶"
                }
            },
            expired = getOverDuePackageGiftTip(isPackage),
            angleMarkInfo = buildAngleMarks(giftTagList, weekConfig),
            canCustomPropsNum = canCustomNum(),
            numberList = getLoveNumberList(),
            desc = description,
            userTitleList = getUserTitleList(),
            effectList = getEffectList(),
            isTicketGift = isTicket,
            countDownStartTime = getTicketStartTime(isTicket),
            countDownTime = getTicketLeftTime(isTicket),
            countDownDesc = getTicketDesc(isTicket),
            countDownErrTips = getTicketErrTips(isTicket),
            bannerInfo = getBannerInfo(),
            isGraffiGift = isGraffiti(),
            isConfessionGift = isConfession,
            customPropsMaxNum = curMaxPropsNum,
            isHasPropTitle = hasPropTitle(),
            labelImages = getLabelImages()
    )


    // The GiftInfo itself is kept as data, so callers can still reach fields that were not mapped.
    return data
}

/**
 * 把礼物列表转换为SwapResult
 *
 * @receiver List<GiftInfo?>
 * @param isPackage Boolean?
 * @param expand String?
 * @return SwapResult
 */
fun List<GiftInfo?>.buildSwapResult(isPackage: Boolean? = false, expand: String? = null): SwapResult {
    LogInjectManager.info("Inject_LoveGiftInfoToShowExtKt", arrayOf<Any?>("loveSwap", this, isPackage, expand))
    // The expand string is parsed once here and the results are shared by every gift in the loop.
    val (tagList, giftTagList) = parseExpand(expand)
    val weekConfig = parseWeekStartConfig(expand)
    val maxPropsNum = parseMaxPropsNum(expand)

    val giftListShowInfo = mutableListOf<GiftShowInfo<*>>()
    val rechargeIndexes = mutableListOf<GiftShowInfo<*>>()
    val designIndexes = mutableListOf<GiftShowInfo<*>>()
    val rechargeDesignIndexes = mutableListOf<GiftShowInfo<*>>()

    // Null entries are skipped and appear in none of the four result lists. Every list keeps the
    // input order.
    forEach iterator@{ gift ->
        if (gift == null) return@iterator

        val giftShowInfo = gift.buildGiftShowInfo(isPackage, giftTagList, weekConfig, maxPropsNum)

        giftListShowInfo.add(giftShowInfo)

        //根据类型添加到具体的List

        if (isPackage == true && gift.filterVisible()) {
            // In package mode every visible gift is added to visibleOrPack. In non-package mode,
            // visible gifts that are danmu-game type are left out. When isPackage is null, neither
            // branch runs.
            rechargeIndexes.add(giftShowInfo)
        } else if (isPackage == false && (gift.filterVisible() && giftShowInfo.type != GiftType.DAMUGAME.getFilterType())) {
            rechargeIndexes.add(giftShowInfo)
        }
        // Danmu-game gifts go into danmuGameAll in every mode, whether visible or not. Visible
        // ones also go into danmuGameVisible, so the same GiftShowInfo can appear in several
        // lists.
        if (giftShowInfo.type == GiftType.DAMUGAME.getFilterType()) {
            designIndexes.add(giftShowInfo)
            if (gift.filterVisible()) {
                rechargeDesignIndexes.add(giftShowInfo)
            }
        }

    }

    return SwapResult(
            all = giftListShowInfo,
            visibleOrPack = rechargeIndexes,
            danmuGameAll = designIndexes,
            danmuGameVisible = rechargeDesignIndexes
    )
}

/**
 * 解析道具是不是涂鸦道具
 *
 * @receiver GiftInfo
 * @return Boolean
 */
fun GiftInfo.isGraffiti(): Boolean {
    LogInjectManager.info("Inject_LoveGiftInfoToShowExtKt", arrayOf<Any?>("parseIsGraffi", this))
    // Only the exact string "true" counts.
    return desc.optString("isGraffitiProp", "false") == "true"
}

/**
 * 解析道具角标
 *
 * @receiver GiftInfo
 * @param giftTagList List<GiftRecord>
 * @param weekConfig Map<Int, Int>
 * @return List<AngleMarkInfo>
 */
private fun GiftInfo.buildAngleMarks(giftTagList: List<GiftRecord>, weekConfig: Map<Int, Int>): List<AngleMarkInfo> {
    LogInjectManager.info("Inject_LoveGiftInfoToShowExtKt", arrayOf<Any?>("parseLoveTag", this, giftTagList, weekConfig))
    // Marks are added in a fixed order: design tags, then AR, then the 20276 mark, then week star.
    // All three built-in marks use position 2, so several can share one position and list order
    // decides between them.
    val list = mutableListOf<AngleMarkInfo>()
    // 设计标签
    getAngleMarkInfo(giftTagList)?.let {
        list.addAll(it)
    }

    //VR道具
    if (isArGift()) {
        list.add(AngleMarkInfo(
                pos = 2,
                type = AngleMarkType.Res,
                iconRes = R.drawable.cydemex_vr_gift_flag_label
        ))
    }

    //爆屏道具
    if (propsId == 20276) {
        list.add(AngleMarkInfo(
                pos = 2,
                type = AngleMarkType.Res,
                iconRes = R.drawable.cydemex_baping_label
        ))
    }

    //周星道具
    if (weekConfig[propsId] != null) {
        // A gift is marked when its id is in the map, whether it came from a key or a value of
        // giftsMap.
        list.add(AngleMarkInfo(
                pos = 2,
                type = AngleMarkType.Res,
                iconRes = R.drawable.gift_draredex_icon
        ))
    }

    return list
}

/**
 *  解析周星标
 *  @param expand String?
 */
fun parseWeekStartConfig(expand: String?): Map<Int, Int> {
    LogInjectManager.info("Inject_LoveGiftInfoToShowExtKt", arrayOf<Any?>("parseWeekStartConfig", expand))
    val map = mutableMapOf<Int, Int>()
    // A blank or null expand gives an empty map. Malformed non-blank JSON makes the JSONObject
    // constructor throw, and that exception is not caught here.
    if (StringUtils.isBlank(expand)) {
        return map
    }
    val jsonObject = JSONObject(expand)
    // A missing giftType or giftsMap object also gives an empty map.
    val giftTypeObj = jsonObject.optJSONObject("giftType") ?: return map
    val giftMapObj = giftTypeObj.optJSONObject("giftsMap") ?: return map
    val iterator = giftMapObj.keys()
    while (iterator.hasNext()) {
        val k = iterator.next()
        val id = NumberUtil.safeToInt(k)
        // Each value must be a JSON integer, or this cast throws ClassCastException.
        val value = giftMapObj.get(k) as Int
        // Both the key and the value are stored as entries that map to themselves, so the map
        // works as a set of ids. Example: {"20001":30002} gives {20001→20001, 30002→30002}.
        map[id] = id
        map[value] = value
    }
    return map
}

fun GiftInfo.toStreamGiftInfo(): StreamEffectInfo {
    // Copies the id, name and type, picks the icon with the staticIcon180 fallback, and converts
    // the effects into a list that is never null.
    LogInjectManager.info("Inject_LoveGiftInfoToShowExtKt", arrayOf<Any?>("toStreamGiftInfo", this))
    val streamGiftInfo = StreamEffectInfo()
    streamGiftInfo.propsId = propsId
    streamGiftInfo.name = name
    streamGiftInfo.type = type
    streamGiftInfo.staticIcon = getLoveIconUrl2()
    streamGiftInfo.effectList = convertEffectList(effectList)
    return streamGiftInfo
}
