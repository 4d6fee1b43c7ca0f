/*
 * Keeps each combined big-head gift slot showing the variant last picked for it. A gift counts as
 * combined when its subGiftList is non-empty. The first entry of that list, as a Long, keys the
 * pick per tab in GiftStore, which is found through the service locator.
 */
package gift.event

import ServiceLocator2.ServiceLocator
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.page.GiftViewPagerAdapter
import com.yy.mobile.util.log.Logger
import gift.model.GiftStore

object BigheadGiftStore {
    /**
     * 恢复上次的大头贴礼物选中状态
     */
    fun restoreLastBigheadGift(tab: GiftTabEnum?, currentGiftList: List<GiftShowInfo<*>>?): List<GiftShowInfo<*>>? {
        // Null or empty lists and a null tab come back as given.
        if (currentGiftList.isNullOrEmpty() || tab == null) {
            return currentGiftList
        }
        // Edits go to a copy, so the caller's list stays as it was.
        val resultList = mutableListOf<GiftShowInfo<*>>().apply {
            addAll(currentGiftList)
        }
        val combList = mutableListOf<GiftShowInfo<*>>()
        currentGiftList.forEach {
            if (!it.subGiftList.isNullOrEmpty()) {
                combList.add(it)
            }
        }
        combList.forEach {
            // toInt then toLong gives the same key that updateCurBigheadGift stores under.
            val origin = it.subGiftList?.get(0)?.toInt()?.toLong() ?: 0L
            val lastSelectedGift = ServiceLocator.getService(GiftStore::class.java)?.getSecondSelectedGift(tab, origin)
            if (lastSelectedGift != null) {
                resultList[currentGiftList.indexOf(it)] = lastSelectedGift
            }
        }
        return resultList
    }

    /**
     * 更新当前大头贴礼物的状态
     */
    fun updateCurBigheadGift(tab: GiftTabEnum,
                             old: GiftShowInfo<*>?,
                             newGift: GiftShowInfo<*>,
                             pageAdapter: GiftViewPagerAdapter,
                             pagePos: Int) {
        val data = pageAdapter.getGiftData()
        // With no old gift or no page data, nothing is cached or replaced.
        if (old == null || data == null || data.isEmpty()) {
            Logger.debug("大头贴", "updateCurBigheadGift return")
            return
        }
        val origin = newGift.subGiftList?.get(0)?.toInt()?.toLong()
        if (origin != null) {
            ServiceLocator.getService(GiftStore::class.java)?.setSecondSelectedGift(tab, origin, newGift)
        }
        val gridAdapter = pageAdapter.getPageView(pagePos)?.adapter
        // The built grid page, if any, and the pager data both swap old for newGift.
        gridAdapter?.updateGiftData(old, newGift)
        pageAdapter.updateGiftData(old, newGift)
    }

}
