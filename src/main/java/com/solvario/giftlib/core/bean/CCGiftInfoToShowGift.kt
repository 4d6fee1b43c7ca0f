/*
 * Turns Athena-layer GiftInfo objects into GiftShowInfo entities for the gift bar.
 * toGiftShowInfoList parses the expand string once to get the global number list, the tag list,
 * the V3 price tiers and the select cap. It then assigns each gift a number list, drops hidden
 * gifts unless loading the package, and calls toGiftShowInfo for each remaining gift.
 * toGiftShowInfo works out ticket state, the select cap and the value text through
 * getVRValuesDesc, which uses getTicketPrice for package gifts. Services come from ServiceLocator,
 * and the list conversion writes numberList back onto each input GiftInfo.
 */
package com.solvario.giftlib.core.bean

import android.annotation.SuppressLint
import app.ixridor.GalraTraApi as IFunApi
import com.solvario.giftlib.core.data.GiftFetchApi
import com.yy.mobile.plugin.fennero.ui.utils.PriceUtils
import com.yy.mobile.util.ListUtil
import com.yy.mobile.util.log.Logger
import app.gift.GiftSelectNumModel
import gift.isLimit
import gifttag.GiftTag as GiftTagInfo
import app.gift.util.GiftUtils
import ServiceLocator2.ServiceLocator
import tv.athena.gift.core.giftapi.bean.GiftInfo

private const val TAG = "[礼物栏][CCGiftInfoToShowGift]"

/**
 * 礼物价值描述：背包显示数量，限量礼物显示副标题，其余显示价格
 */
fun GiftInfo.getVRValuesDesc(isPackage: Boolean? = false): String {
    // Branch order matters: package mode is checked first, so a limited package gift shown in the
    // backpack gets count text such as "x3" from getTicketPrice(true), not its subtitle.
    val vrValuesDescription = when {
        isPackage == true ->
            getTicketPrice(true)
        GiftUtils.isGiftPackage(this) ->
            expand.optString("subTitle").ifEmpty { "限量抢购" }
        else -> {
            val price = getPriceByType(68)
            // When the IFunApi service reports the flag, the price is divided by 1000 and shown
            // with one decimal, so 1500 becomes "1.5Y币". If the service is absent, the null-safe
            // check falls through to the formatted-price branch.
            if (ServiceLocator.get(IFunApi::class.java)?.isShowYBAmountInQuadeLio() == true) {
                String.format(
                    "%.1fY币",
                    (price / 1000.0f)
                )
            } else {
                val priceFormat = PriceUtils.priceFormat(price, false)
                // The service's money string is appended after the formatted price, or nothing
                // when the service is missing.
                String.format("%s" + (ServiceLocator.get(IFunApi::class.java)?.getMoneyString() ?: ""), priceFormat)
            }
        }
    }
    return vrValuesDescription
}

/**
 * 将Athena层的 GiftInfo 转换为显示用的 GiftShowInfo 实体
 */
@SuppressLint("UseRequireInsteadOfGet")
fun GiftInfo.toGiftShowInfo(
    isPackage: Boolean? = false,
    isConfession: Boolean? = false,
    isHonor: Boolean? = false,
    isRelation: Boolean? = false,
    isTieBa: Boolean? = false,
    giftTagList: List<GiftTagInfo>? = null,
    maxPropsNum: Int = GiftSelectNumModel.maxSelectNum,
    loadPackageGiftExpand: LoadPackageGiftExpand? = null,
): GiftShowInfo<*> {
    val isTicket = isPackage == true && GiftUtils.isTicket(this)
    //是否显示免费礼物的箭头
    val showAngleGift = GiftUtils.isFreeGift(this)
    // Looks up this gift's propsId in showOnlyProps. A missing expand, map or key gives an empty
    // tips string, and only a non-empty value is logged.
    val isInOnlyPropsList = loadPackageGiftExpand?.let { it.showOnlyProps?.get(this.propsId.toString()) } ?: ""
    if (!ListUtil.isEmpty(isInOnlyPropsList)) {
        Logger.w(TAG, "showOnlyPropsTips propsId = ${this.propsId}, showOnlyPropsTips = $isInOnlyPropsList")
    }
    // A null isPackage counts as package here, as does true, so such calls and special props keep
    // the caller's cap. Only gifts with isPackage false are also limited by getLimitCount of their
    // price: a limit of 10 with a cap of 99 gives 10.
    val thisMaxPropsNum = if (this.isSpecialProps(propsId)
        || isPackage != false
    ) {
        maxPropsNum
    } else {
        minOf(this.getLimitCount(this.getPriceByType(68)), maxPropsNum)
    }

    val repackedGiftShowInfo = GiftShowInfo(
        giftInfo = this,
        type = this.type,
        propsId = this.propsId,
        iconUrl = this.getGiftIconUrl(),
        picIcon = this.getGiftBigIcon(),
        smallIconUrl = this.getGiftSmallIcon(),
        name = this.name + if (isTicket) "券" else "",
        vrValuesDesc = this.getVRValuesDesc(isPackage),
        vrValues = this.getPriceByType(68),
        priceUnit = ServiceLocator.get(IFunApi::class.java)?.getMoneyString() ?: "",
        expiredData = this.getExpiredData(isPackage),
        tagList = giftTagList?.let { this.getGiftTags(it) },
        hasLeftTime = this.hasLeftTime(),
        maxPropsNum = thisMaxPropsNum,
        tagList2 = this.getTagList(),
        giftDescription = this.description,
        extraTags = this.getExtraTags(),
        titleText = this.getTitleText(isTicket),
        isTicket = isTicket,
        badgeResId = this.getBadgeResId(isTicket),
        badgeText = this.getBadgeText(isTicket),
        badgeIcon = this.getBadgeIcon(isTicket),
        bannerInfo = this.getBannerInfo(),
        labelList = this.getLabelList(),
        needConfession = isConfession ?: false,
        needHonor = isHonor ?: false,
        needRelation = isRelation ?: false,
        needTieBa = isTieBa ?: false,
        showAngleGift = showAngleGift,
        angleCount = this.getAngleCount(showAngleGift),
        angleIconUrl = this.getAngleText(showAngleGift),
        angleVisible = this.isAngleVisible(showAngleGift),
        angleAvailable = this.isAngleFree(showAngleGift),
        angleSize = this.getAngleSize(showAngleGift),
        angleMaxNum = this.getAngleMaxNum(showAngleGift),
        angleIndex = this.getAngleIndex(showAngleGift),
        angleValue = this.getAngleValue(showAngleGift),
        canSelect = GiftUtils.getCanSelect(this),
        isPopupGift = this.isPopupGift(),
        isNewGift = this.isNewGift(),
        isLimit = this.isLimit(),
        comboTag = this.getComboTags(),
        sortOrder = this.getSortOrder(),
        priority = this.getPriority(),
        specialTags = this.getSpecialTags(),
        showOnlyPropsTips = isInOnlyPropsList,
    )
    return repackedGiftShowInfo
}

@SuppressLint("UseRequireInsteadOfGet")
fun List<GiftInfo>.toGiftShowInfoList(
    isPackage: Boolean? = false,
    isConfession: Boolean? = false,
    isHonor: Boolean? = false,
    isRelation: Boolean? = false,
    isTieBa: Boolean? = false,
    expand: String? = null,
    loadPackageGiftExpand: LoadPackageGiftExpand? = null,
): List<GiftShowInfo<*>> {
    val newList = ArrayList<GiftShowInfo<*>>()

    // parseNumberList yields the global number list and the tag list shared by every gift in this
    // call.
    val (numberList, giftTagList) = parseNumberList(expand)

    //解析全局V3配置
    val numberListConfigV3 = parseNumberListV3(expand)

    Logger.i(TAG, "numberList=${listOf(numberList)}")
    Logger.i(TAG, "numberListConfigV3=${listOf(numberListConfigV3)}")

    val maxPropsNum = getMaxPropsNum(expand)
    this.forEach { giftInfo ->

        var numberListV3: List<GiftInfo.NumberItem> = mutableListOf()
        if (ListUtil.isEmpty(numberListV3)) {
            Logger.i(TAG, "==>V3配置")
            // Tiers are checked in the iteration order of parseNumberListV3's result, and the
            // first threshold the price reaches wins. With thresholds 1000 then 100, a price of
            // 500 picks the 100 tier.
            for ((keyCount, value) in numberListConfigV3) {
                if (giftInfo.getPriceByType(68) >= keyCount) {
                    numberListV3 = value
                    break
                }
            }
        }

        // Falls back to the global number list when no tier matched.
        if (ListUtil.isEmpty(numberListV3)) {
            Logger.i(TAG, "==>全局numberList配置")
            numberListV3 = numberList
        }

        // The number list is written onto the source GiftInfo before the showable check, so
        // skipped gifts are changed too.
        giftInfo.numberList = numberListV3
        // With isPackage false or null, gifts whose isShowable is false are left out. Package
        // loads keep every gift.
        if (isPackage != true && !giftInfo.isShowable) {
            // 拉取背包请求 全部展示
            return@forEach
        }
        newList.add(
            element = giftInfo.toGiftShowInfo(isPackage, isConfession, isHonor, isRelation, isTieBa, giftTagList,
                maxPropsNum = maxPropsNum,
                loadPackageGiftExpand = loadPackageGiftExpand)
        )
    }

    return newList
}

/**
 * 带角标
 */
fun GiftInfo.toGiftShowInfoWithAngle(isPackage: Boolean? = false): GiftShowInfo<*> {

    // Only the tag list from the global expand is passed on; maxPropsNum keeps its
    // GiftSelectNumModel.maxSelectNum default.
    val globalGiftExpand = ServiceLocator.get(GiftFetchApi::class.java)?.globalGiftExpand
    val (numberList, giftTagList) = parseNumberList(globalGiftExpand)

    return this.toGiftShowInfo(isPackage, giftTagList = giftTagList)
}

/**
 * 票价
 */
fun GiftInfo.getTicketPrice(isTicket: Boolean): String {
    val giftTicketInfo = GiftUtils.getTicket(this)
    // Uses the ticket's count when GiftUtils finds a ticket, otherwise the gift's own count. With
    // isTicket false the result is an empty string.
    val count = giftTicketInfo?.count ?: count
    return if (isTicket) String.format("x%d", count) else ""
}
