/*
 * Turns GiftInfo records into GiftShowInfo models for the gift panel. toGiftShowInfoList parses
 * the expand string into several parts: a global number list, corner tag records, number lists
 * tiered by value, and a max count. It picks a number list for each gift and writes it onto that
 * gift. It then passes every package gift, or each gift that passes filterVisible, to
 * toGiftShowInfo. toGiftShowInfo works out the ticket and free-gift flags, the send cap and the
 * price text from getVRValuesDesc, then fills the display fields. toGiftShowInfoWithAngle is a
 * shortcut that takes only the tag records from the global expand.
 */
package com.solvario.giftlib.core.bean

import app.gift.api.GiftCache
import app.gift.api.hasUnlimitedType68
import app.gift.model.GiftRecord
import app.ixridor.GalraTraApi
import gift.GiftUtils as GiftPackageChecker
import ServiceLocator2.ServiceLocator
import com.solvario.giftlib.core.data.GiftFetchApi
import com.yy.mobile.plugin.fennero.ui.utils.PriceUtils
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.Logger
import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * ## 功能职责描述
 * <p>
 *    GiftInfo 转换为 GiftShowInfo，CC专用转换逻辑
 * </p>
 */

/** 日志标识 */
private const val LOG_TAG = "[礼物栏][CCGiftInfoToShowGift]"

/**
 * 价值描述
 */
fun GiftInfo.getVRValuesDesc(isPackage:Boolean? = false): String {
    // Package gifts show a ticket count such as "x3" instead of a value; the flag must be exactly
    // true, so null falls through to the other branches.
    return if (isPackage == true) {
        getTicketPrice(true)
    } else if (GiftPackageChecker.hasGiftPackage(this)) {
        // Gift packs show their expand subTitle, falling back to the fixed promotional text when
        // that key is missing or empty.
        expand.optString("subTitle").takeUnless { it.isNullOrEmpty() } ?: "限量抢购"
    } else {
        val value = getCurrencyAmount(68)
        // This branch needs the GalraTraApi service and its flag; if the service is not registered
        // the call yields null and the plain formatted amount is used.
        if (ServiceLocator.get(GalraTraApi::class.java)?.isShowYBAmountInQuadeLio() == true) {
            // Divides by 1000 and keeps one decimal, so an amount of 1500 becomes "1.5Y币".
            String.format("%.1fY币", value / 1000f)
        } else {
            // The money string is appended to the format pattern itself, giving the formatted
            // amount followed by that unit, or the bare amount when no service is found.
            String.format("%s".plus(ServiceLocator.get(GalraTraApi::class.java)?.getMoneyString() ?: ""), PriceUtils.formatAmount(value, false))
        }
    }
}


/**
 * ## 职责描述
 * 转换单个GiftInfo
 *
 * @param isPackage 是否为背包 礼物
 * @param isConfession 是否荧幕礼物
 * @param isHonor 是否勋章礼物
 * @param isRelation 是否缘分分享礼物
 * @param isTieBa 是否贴吧礼物
 * @param giftTagList 动态礼物角标配置
 * @return GiftShowInfo<*>
 */
fun GiftInfo.toGiftShowInfo(
    isPackage: Boolean? = false,
    isConfession: Boolean? = false,
    isHonor: Boolean? = false,
    isRelation: Boolean? = false,
    isTieBa: Boolean? = false,
    giftTagList: List<GiftRecord>? = null,
    maxPropsNum: Int = GiftCache.limit,
    loadPackageGiftExpand: LoadPackageGiftExpand? = null
): GiftShowInfo<*> =
    with(this) {
        // Ticket handling applies only to package gifts; the same gift in a normal list is never
        // treated as a ticket, so its name also gets no 券 suffix.
        val isTicketGift = isPackage == true && GiftPackageChecker.hasGiftTicket(this)
        val isFreeGift = GiftPackageChecker.hasFreeGift(this)
        val showOnlyProps = loadPackageGiftExpand?.showOnlyProps
        // Tips are looked up by the prop id as a string; a missing map and a missing entry both
        // give an empty tip.
        val showOnlyPropsTips = if (showOnlyProps == null) "" else showOnlyProps[propsId.toString()] ?: ""
        // Takes the first progress entry whose id matches this gift, or null.
        val progressProps = loadPackageGiftExpand?.progressProps?.firstOrNull { it.id == propsId.toLong() }

        if (!StringUtils.isEmpty(showOnlyPropsTips)) {
            Logger.i(LOG_TAG, "showOnlyPropsTips propsId = ${propsId}, showOnlyPropsTips = $showOnlyPropsTips")
        }

        // 如果非高能礼物,则按照当前用户余额限制发礼物的数量
        val sendNumMax = if (isInMaxSendPropValueWhitelist(propsId) || isPackage != false) {
            // Whitelisted gifts keep the configured cap unchanged, as does any call where
            // isPackage is true or null.
            maxPropsNum
        } else {
            // Other gifts take the smaller of the balance-based limit and the cap: inputMaxGift 30
            // with a cap of 99 gives 30, while 150 gives 99.
            val inputMaxGift = (getInputMaxGiftNumber(getCurrencyAmount(68)))
            Logger.d(LOG_TAG, "命中逻辑 inputMaxGift = $inputMaxGift maxNumber = $maxPropsNum")
            if (inputMaxGift < maxPropsNum) {
                inputMaxGift
            } else {
                maxPropsNum
            }
        }

        // The name gets the 券 suffix only for ticket gifts, and the nullable category flags
        // default to false.
        GiftShowInfo(
            data = this,
            type = type,
            id = propsId.toLong(),
            icon = getIconUrl(),
            tieBaIcon = getTieBaIconUrl(),
            honerIcon = getHonorIcon(),
            name = "$name".plus(if (isTicketGift) "券" else ""),
            price = getVRValuesDesc(isPackage),
            priceLong = getCurrencyAmount(68),
            monetaryUnit = ServiceLocator.get(GalraTraApi::class.java)?.getMoneyString() ?: "",
            //勋章
            userTitleList = getUserTitleList(),
            //礼物入场特效
            effectList = getEffectList(),
            //背包展开区域 礼物限时提示文字
            expired = getOverDuePackageGiftTip(isPackage),
            //背包展开区域 礼物限时角标
            angleMarkInfo = giftTagList?.let { getAngleMarkInfo(it) },
            //是否支持自定义数量
            canCustomPropsNum = canCustomNum(),
            //最大可送数量
            customPropsMaxNum = sendNumMax,
            //自定义数量列表
            numberList = getNumberList(),
            //礼物说明
            desc = description,
            //券礼物开始时间
            countDownStartTime = getTicketStartTime(isTicketGift),
            //券礼物是否有效
            isTicketGift = isTicketGift,
            //券礼物剩余时长
            countDownTime = getTicketLeftTime(isTicketGift),
            //券礼物描述
            countDownDesc = getTicketDesc(isTicketGift),
            //券礼物错误提示
            countDownErrTips = getTicketErrTips(isTicketGift),
            bannerInfo = getBannerInfo(),
            isConfessionGift = isConfession ?: false,
            isHonorGift = isHonor ?: false,
            isRelationGift = isRelation ?: false,
            isTieBaGift = isTieBa ?: false,
            //是否免费礼物
            isFreeGift = isFreeGift,
            //免费礼物id
            freeGiftId = getFreeGiftId(isFreeGift),
            //免费礼物svgaUrl
            freeGiftSvga = getFreeGiftSvga(isFreeGift),
            //是否免费礼物已经赠送完毕
            freeGiftEnd = isFreeGiftEnd(isFreeGift),
            //是否是在免费礼物触发任务的次数内
            freeGiftHasTask = hasFreeRalmeNo(isFreeGift),
            //该类型的免费礼物的送出数量
            freeGiftCount = getFreeGiftCount(isFreeGift),
            //免费礼物停留时间
            freeGiftStayTime = getFreeGiftStayTime(isFreeGift),
            //免费礼物总停留时间
            freeGiftAllStayTime = getFreeGiftAllStayTime(isFreeGift),
            freeGiftTimeStamp = getFreeGiftTimeStamp(isFreeGift),
            canSelected = GiftPackageChecker.readCanSelect(this),
            isSupportCombo = isSupportCombo(),
            isHasPropTitle = hasPropTitle(),
            isLimit = hasUnlimitedType68,
            //当前礼物支持包含的小礼物列表
            subGiftList = getSubGiftList(),
            privilegeText = getPrivilegeText(),
            relationLevelLimit = getIntimateLevelLimit(),
            //营销角标
            labelImages = getLabelImages(),
            //只展示这部分道具
            showOnlyPropsTips = showOnlyPropsTips,
            //进度条道具
            progressProp = progressProps,
        )
    }

/**
 * 将 GiftInfo 列表 转为 GiftShowInfo 列表,CC专用转换逻辑
 *
 * @receiver List<GiftInfo>
 * @param isPackage 是否为背包 礼物
 * @param isConfession 是否荧幕礼物
 * @param isHonor 是否勋章礼物
 * @param isRelation 是否缘分分享礼物
 * @param isTieBa 是否贴吧礼物
 * @return List<GiftShowInfo<*>>
 */
fun List<GiftInfo>.toGiftShowInfoList(
    isPackage: Boolean? = false,
    isConfession: Boolean? = false,
    isHonor: Boolean? = false,
    isRelation: Boolean? = false,
    isTieBa: Boolean? = false,
    expand: String? = null,
    loadPackageGiftExpand: LoadPackageGiftExpand? = null
): List<GiftShowInfo<*>> {
    // The output keeps input order but can be shorter, because non-package gifts that fail
    // filterVisible are dropped.
    val result = mutableListOf<GiftShowInfo<*>>()
    // The same expand string is parsed three ways, once for each list call rather than once for
    // each gift.
    val ranges = parseExpand(expand)
    val numberList = ranges.first  //numberList
    val giftTagList = ranges.second // 动态礼物角标配置
    val numberListConfigV3 = parseExpandV3(expand)
    Logger.d(LOG_TAG, "numberList=" + listOf(numberList).toString())
    Logger.d(LOG_TAG, "numberListConfigV3=" + listOf(numberListConfigV3).toString())
    // The max count parsed from expand becomes each gift's send cap in toGiftShowInfo.
    val maxPropsNum = parseMaxPropsNum(expand)
    forEach {
        // 空列表，元素类型与全局 numberList 一致
        var curNumberList = numberList.take(0)
        //1. 根据礼物价值区间匹配V3配置
        if (StringUtils.isEmpty(curNumberList)) {
            Logger.d(LOG_TAG, "==>V3配置")
            // The first V3 entry in iteration order whose minimum does not exceed the gift's
            // amount wins. With entries 1000 then 100 and an amount of 500, the 100 tier is
            // chosen, so a lower tier listed before a higher one shadows it.
            for ((minValue, numberList) in numberListConfigV3) {
                val longValue = minValue.toLong()
                if (it.getCurrencyAmount(68) >= longValue) {
                    curNumberList = numberList
                    break
                }
            }
        }
        //2. 默认全局
        if (StringUtils.isEmpty(curNumberList)) {
            // No V3 tier matched, so the global number list is used, which may itself be empty.
            Logger.d(LOG_TAG, "==>全局numberList配置")
            curNumberList = numberList
        }
        // The list is written onto the source GiftInfo, so the caller's objects change even for
        // gifts that are filtered out next.
        it.numberList = curNumberList
        // Package lists keep every gift; other lists keep only the gifts that pass filterVisible.
        if (isPackage == true || it.filterVisible()) {
            val giftShowInfo = it.toGiftShowInfo(
                isPackage = isPackage,
                isConfession = isConfession,
                isHonor = isHonor,
                isRelation = isRelation,
                isTieBa = isTieBa,
                giftTagList = giftTagList,
                maxPropsNum = maxPropsNum,
                loadPackageGiftExpand = loadPackageGiftExpand
            )
            result.add(giftShowInfo)
        }
    }
    return result
}

/**
 * 将 GiftInfo 转为 GiftShowInfo,并包括角标处理
 *
 * @receiver GiftInfo
 * @param isPackage
 * @return GiftShowInfo<*>
 */
fun GiftInfo.toGiftShowInfoWithAngle(
    isPackage: Boolean? = false,
): GiftShowInfo<*> {
    // Reads the global gift expand from GiftFetchApi; when that service is absent, parseExpand
    // receives null.
    val ranges =
        parseExpand(ServiceLocator.get(GiftFetchApi::class.java)?.getGlobalGiftExpand())
    val numberList = ranges.first  //numberList
    val angleMap = ranges.second // 动态礼物角标配置
    // Only the tag records are passed on; every other parameter keeps its default, so the send cap
    // is GiftCache.limit and no package expand is applied.
    return toGiftShowInfo(
        isPackage = isPackage,
        giftTagList = angleMap
    )
}

/**
 * 券礼物的价格文案
 * @receiver GiftInfo
 * @param isTicket 是否券礼
 * @return String
 */
fun GiftInfo.getTicketPrice(isTicket: Boolean): String {
    //获取对应的记录
    val giftTicket = GiftPackageChecker.getGiftTicket(this)

    // A matching ticket record's count takes priority over the gift's own count.
    val count = giftTicket?.count ?: this.count
    return if (isTicket) {
        // Ticket gifts render as "x" plus the count, such as "x3"; all other gifts get an empty
        // string.
        String.format("x%d", count)
    } else {
        ""
    }
}
