/*
 * Keeps the last chosen second-level gift for each tab and puts it back into gift lists. Both
 * methods use the store found through ServiceLocator, keyed by tab and the first id in a gift's
 * subGiftList. updateCurBigheadGift records a choice, then swaps old for new in the grid page and
 * the pager adapter. restoreLastBigheadGift later returns a copy of a list with each recorded
 * entry swapped in.
 */
package bighead

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.page.GiftViewPagerAdapter
import com.yy.mobile.util.log.Logger
import gift.model.GiftStore as GiftCardUbcService
import ServiceLocator2.ServiceLocator

/**
 * @Description 大头贴礼物的存储类
 */
object BigheadGiftStore {
    /**
     * 恢复二级礼物的最近一次选中状态，替换列表中对应的礼物
     */
    fun restoreLastBigheadGift(
        tab: GiftTabEnum?,
        list: List<GiftShowInfo<*>>?
    ): List<GiftShowInfo<*>>? {
        LogInjectManager.info("Inject_BigheadGiftStore", arrayOf<Any?>("restoreLastBigheadGift", tab, list))

        // A null or empty list, or a null tab, returns the input reference unchanged.
        if (list == null || list.isEmpty() || tab == null) {
            return list
        } else {
            // Replacements go into this copy, so the caller's list keeps its entries.
            val result: MutableList<GiftShowInfo<*>?> = ArrayList(list)

            var giftBigHeadList = list.filter {
                !it.subGiftList.isNullOrEmpty()
            }

            for (giftShowInfo in giftBigHeadList) {
                // The key is the first sub-gift id, e.g. a subGiftList starting with 20001 gives
                // 20001L, the same key updateCurBigheadGift writes.
                val subId =
                    if (giftShowInfo.subGiftList != null) giftShowInfo.subGiftList!![0].toInt()
                        .toLong() else 0L
                val lastGift = ServiceLocator.getService(GiftCardUbcService::class.java)
                    ?.getSecondSelectedGift(tab, subId)
                if (lastGift != null) {
                    // indexOf gives the first equal entry's position, and the copy keeps the
                    // original order.
                    result[list.indexOf(giftShowInfo)] = lastGift
                }
            }
            return result as MutableList<GiftShowInfo<*>>?
        }
    }

    /**
     * 更改当前选中大头贴后的数据结构
     */
    fun updateCurBigheadGift(
        tab: GiftTabEnum,
        old: GiftShowInfo<*>?,
        newGift: GiftShowInfo<*>,
        pageAdapter: GiftViewPagerAdapter,
        pagePos: Int
    ) {
        LogInjectManager.info("Inject_BigheadGiftStore", arrayOf<Any?>("updateCurBigheadGift", tab, old, newGift, pageAdapter, pagePos))

        var data = pageAdapter.getGiftData()
        // Without an old gift or adapter data, nothing is stored and no view changes.
        if (old == null || data == null || data.isEmpty()) {
            Logger.info("大头贴", "updateCurBigheadGift return")
            return
        }

        newGift.subGiftList?.let { giftIds ->
            val subId = giftIds[0].toInt()
            ServiceLocator.getService(GiftCardUbcService::class.java)
                ?.setSecondSelectedGift(tab, subId.toLong(), newGift)
        }


        // A missing page view at pagePos only skips the grid update, not the pager one.
        val giftGridPageView = pageAdapter.getPageView(pagePos)
        giftGridPageView?.adapter?.updateGiftData(
            old,
            newGift
        )

        pageAdapter.updateGiftData(old, newGift)
    }
}
