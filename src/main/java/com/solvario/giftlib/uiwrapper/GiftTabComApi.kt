package com.solvario.giftlib.uiwrapper

import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabData
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.GiftType

/**
 * 提供给全局接口
 */
interface GiftTabComApi {
    /**
     * 获取 tabHeight
     */
    fun getTabHeight(): Int

    /**
     * 对外提供礼物tab页数据
     */
    fun getTabList(): () -> List<GiftTabData>?

    /**
     * 获取C6 Tab 的数据
     */
    fun getTabData(): List<GiftTabData>

    /**
     * 通过GiftTabEnum 来获取对应的数据
     */
    fun getTabDataBy(tabEnum: GiftTabEnum): GiftTabData?

    /**
     * 獲取當前礼物列表
     */
    fun getCurrentGiftList(giftTabEnum: GiftTabEnum): List<GiftShowInfo<*>>?

    /**
     * 返回当前指示器在第几个item
     */
    fun tabIndicatorPosition(): Int

    /**
     * 获取ViewPager 当前的item
     */
    fun getViewPagerCurrentItem(): Int

    /**
     * 获取当前的礼物类型
     */
    fun getCurGiftType(): GiftType?

    /**
     * 定位tab 默认0
     *
     * @param tab 预制礼物tab 的id
     */
    fun onLocationTab(tab: Int = 0)

    /**
     * 定位礼物
     *
     * @param selectedGiftId 默认-1
     */
    fun onLocationGift(selectedGiftId: Long = -1L, countDownStartTime: String?)

    /**
     * 获取当前选中的礼物
     */
    fun getCurSelectedGiftInfo(): GiftShowInfo<*>?

    /**
     * 获取某礼物分组的選中礼物
     */
    fun getCurSelectedGiftInfo(gifttab: GiftTabEnum): GiftShowInfo<*>?

    /**
     * 获取当前选中的礼物Tab
     */
    fun getCurGiftTabEnum(): GiftTabEnum

    /**
     * 获取当前的索引
     */
    fun getCurrentIndex(): Int

    /** 清理缓存数据*/
    fun cleanComposite()
}
