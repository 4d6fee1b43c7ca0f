/*
 * Declares the gift panel's state store. It holds the current tab, the selected gift per tab,
 * receivers, amount, package and all-mic flags, room cache objects, and the last-picked variants
 * of combined gifts, kept per tab and keyed by original id. Tab and amount reads return non-null
 * values, while selected gifts and caches may be null. BigheadGiftStore reads and writes the
 * variant entries.
 */
package gift.model

import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.cache.RoomGiftCacheInfo
import com.solvario.giftlib.core.cache.SmallRoomGiftCacheInfo

interface GiftStore  {

    fun setCurrentTab(tab: GiftTabEnum)

    fun setSelectedGift(tab: GiftTabEnum, gift: TabGiftCacheInfo?)

    fun setReceivers(data: List<GiftGuestInfo>)

    fun setAmountInfo(info: GiftAmountInfo)

    fun setPackageStatus(show: Boolean)

    fun setClickAllMic(b: Boolean)

    fun getCurrentTab(): GiftTabEnum

    fun getSelectedGift(tab: GiftTabEnum): TabGiftCacheInfo?

    fun getReceivers(): List<GiftGuestInfo>

    fun getAmountInfo(): GiftAmountInfo

    fun getPackageStatus(): Boolean

    fun isAllMic(): Boolean

    fun getRoomGiftCacheInfo(): RoomGiftCacheInfo?

    fun getSmallRoomGiftCacheInfo(): SmallRoomGiftCacheInfo?

    /**
     * @deprecated 应该使用上面的接口，各个模块只关心各自接口
     */
    @Deprecated("应该使用上面的接口，各个模块只关心各自接口")
    fun saveRoomGiftCacheInfo(info: RoomGiftCacheInfo)

    fun saveSmallRoomGiftCacheInfo(cacheInfo: SmallRoomGiftCacheInfo?)

    fun getSelectedGift(): TabGiftCacheInfo?

    /**
     * 重置选中的礼物
     */
    fun resetSelectedGift()

    /**
     * 缓存最近一次选中的礼物
     * @param originalId 原始礼物
     * @param info 替换礼物
     */
    fun setSecondSelectedGift(tab: GiftTabEnum, originalId: Long, info: GiftShowInfo<*>)

    /**
     * Null means no variant was stored for that tab and id, so restoreLastBigheadGift keeps the
     * original gift.
     */
    fun getSecondSelectedGift(tab: GiftTabEnum, originalId: Long): GiftShowInfo<*>?

    /**
     * 重置礼物数量
     */
    fun resetAmountInfo()

    /**
     * 清除所有缓存
     */
    fun clear()
}
