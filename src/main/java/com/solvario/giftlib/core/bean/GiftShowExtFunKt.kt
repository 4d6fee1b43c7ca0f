/*
 * Helpers on GiftShowInfo that resolve sub gifts through the revenue SDK and that classify and
 * compare gift entries.
 */
package com.solvario.giftlib.core.bean

import app.gift.api.toRevenueType
import ServiceLocator2.ServiceLocator
import com.solvario.giftlib.core.data.GiftFetchApi
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.yy.mobile.plugin.fennero.core.reven.RevenueSdkInit
import com.yy.mobile.util.StringUtils
import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * ## 职责描述
 * 获取礼物内子礼物列表
 * @receiver GiftShowInfo<*>
 * @return List<GiftShowInfo<*>>
 */
fun GiftShowInfo<*>.getSubList(): List<GiftShowInfo<*>> {
    val result = mutableListOf<GiftShowInfo<*>>()
    val roomType = QuadeLioEngine.getRoomType()
    val channel = roomType.toRevenueType().usedChannel.toInt()
    val globalGiftExpand = ServiceLocator.get(GiftFetchApi::class.java)?.getGlobalGiftExpand()
    val gifSubList = mutableListOf<GiftInfo>()
    subGiftList?.forEach {
        // Each sub gift id is looked up in the current room's channel; ids the service cannot find
        // are skipped silently, as is every id when no revenue instance exists.
        RevenueSdkInit.getInstance().getRevenue(roomType)?.getGiftService()?.findGiftById(it, channel)?.let(gifSubList::add)
    }
    if (gifSubList.isNotEmpty()) {
        // Resolved sub gifts go through the non-package list conversion with the global expand, so
        // filterVisible can drop some of them.
        result.addAll(gifSubList.toGiftShowInfoList(expand = globalGiftExpand))
    }
    return result
}

/**
 * ## 职责描述
 * 是否包含子礼物
 * @receiver GiftShowInfo<*>?
 * @return Boolean
 */
fun GiftShowInfo<*>?.isBigheadGift(): Boolean {
    // A null receiver counts as having no sub gifts and returns false.
    return !this?.subGiftList.isNullOrEmpty()
}

/**
 * 同一礼物：id 相同且倒计时开始时间一致（均为空或相等）
 */
fun GiftShowInfo<*>.isSameGift(other: GiftShowInfo<*>): Boolean {
    // Empty start times on both sides count as equal, so null and "" match when the ids are the
    // same.
    return id == other.id && (StringUtils.isEmpty(this.countDownStartTime) && StringUtils.isEmpty(other.countDownStartTime) || this.countDownStartTime == other.countDownStartTime)
}
