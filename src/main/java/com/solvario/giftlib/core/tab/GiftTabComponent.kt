/*
 * Binds the gift panel's ViewPager and tab strip to a list of GiftTabData and routes tab selection
 * to the page fragments, the GiftStore and QuadeLioEngine. initView must run first: it attaches
 * the adapter and the page listener, then selects a starting tab. Every selection, from a swipe or
 * from initView or onLocationTab, goes through innerOnPageSelected, which redraws the tab icons,
 * records the tab in GiftStore and passes the selected gift to that tab's page. The
 * autoSwitchFirstTab flag is shared state that lets an empty package tab defer to tab 0 until the
 * user changes the page.
 */
package com.solvario.giftlib.core.tab

import ServiceLocator2.ServiceLocator
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.gift.api.GiftCache
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabData
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.GiftType
import com.solvario.giftlib.core.page.QuadeLioPage
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.duowan.mobile.dispatcher.model.RoomType
import com.flyco.tablayout.SlidingTabLayout
import com.yy.mobile.ui.widget.pager.FixedFragmentStatePagerAdapter
import com.yy.mobile.util.log.Logger
import gift.model.GiftStore
import io.reactivex.disposables.CompositeDisposable

/**
 *@Description:tab component
 *
 */
class GiftTabComponent(
    private val context: Context,
    private var mViewPager: ViewPager,
    private var panelTabLayout: SlidingTabLayout,
    private val childFragmentManager: FragmentManager,
    private val mTabDataList: List<GiftTabData>,
    private val tabResPosition: Int = 80,
) {

    private val tag = "GiftTabComponent"
    private val compositeDisposable = CompositeDisposable()

    /**
     * Only the pager listener clears this flag, and it does so after the selection is handled. The
     * first listener-driven selection can therefore still fall back to tab 0.
     */
    private var autoSwitchFirstTab = true

    private fun getCurSelectedPage(): QuadeLioPage? {
        // The pager position is used directly as a list index, so the list order must match the
        // adapter's page order.
        return mTabDataList[mViewPager.currentItem].getPageFragment()
    }

    private fun getTabTitle(pos: Int): TextView? {
        return panelTabLayout.getTitleView(pos)
    }

    private val pagerListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            innerOnPageSelected(position)
            autoSwitchFirstTab = false
        }
    }

    private fun innerOnPageSelected(position: Int) {
        Logger.i(
            tag,
            "innerOnPageSelected() called with: position = $position, mTabDataList.size:${mTabDataList.size} mTabDataList=${mTabDataList.mapIndexed {  i,tab->
                "[$i]${tab.getGiftTabEnum()}"
            }} autoSwitchFirstTab=$autoSwitchFirstTab"
        )

        var selectedPosition = position
        // The fallback changes only which tab is highlighted, stored and notified, not
        // mViewPager.currentItem. For example, if position 2 is a PACKAGE tab with no data, tab 0
        // gets the selected icon, the GiftStore entry and the onSelectedTab call, while the pager
        // stays on page 2.
        if (autoSwitchFirstTab && mTabDataList[position].getPageFragment().isDataEmpty()&& mTabDataList[position].getGiftType()==GiftType.PACKAGE) {
            selectedPosition = 0
        }

        for (i in mTabDataList.indices) {
            setTabDrawable(i, selectedPosition)
        }

        val giftTab = mTabDataList[selectedPosition].getGiftTabEnum()
        val giftStore = ServiceLocator.getService(GiftStore::class.java)
        giftStore?.setCurrentTab(mTabDataList[selectedPosition].getGiftTabEnum())
        val giftShowInfo = giftStore?.getSelectedGift()?.giftInfo
        // When no gift is selected, -1 is passed as the id.
        mTabDataList[selectedPosition].getPageFragment().onSelectedTab(giftShowInfo?.id?:-1, giftShowInfo?.countDownStartTime)

        QuadeLioEngine.onTabChanged(giftTab)
    }

    /**
     * 重新计算当前tab的礼物列表在礼物发生改变时
     * selectedGiftId 选中的礼物Id
     * countDownStartTime 倒计时开始时间
     */
    fun onLocationGift(selectedGiftId: Long = -1L, countDownStartTime: String?) {
        Logger.i(
            tag,
            "onLocationGift() called with: selectedGiftId = $selectedGiftId, countDownStartTime = $countDownStartTime"
        )
        // Only the page at the pager's current position is refreshed.
        getCurSelectedPage()?.run {
            this.onShow(selectedGiftId, countDownStartTime)
        }
    }

    private fun setTabDrawable(index: Int, position: Int) {
        getTabTitle(index)?.run {
            // Only the tab at position gets its selected drawable; every other tab gets its normal
            // one.
            val setIcon: Drawable = if (index != position) {
                context.resources.getDrawable(mTabDataList[index].getNormal(), null)
            } else {
                context.resources.getDrawable(mTabDataList[index].getSelected(), null)
            }
            // A tabResPosition of 3 puts the icon to the left of the title. Any other value,
            // including the default 80, puts it below.
            if (tabResPosition != 3) {
                setBottomDrawable(this, setIcon)
            } else {
                setLeftDrawable(this, setIcon)
            }
        }
    }

    /**
     * 处理rx订阅事件
     */
    fun cleanComposite() {
        compositeDisposable.clear()
    }


    /**
     * 获取礼物tab栏的fragmentManager
     */
    fun getChildFragmentManager(): FragmentManager = childFragmentManager


    /**
     * 获取当前选中的礼物Tab
     */
    fun getCurGiftTabEnum() = mTabDataList[mViewPager.currentItem].getGiftTabEnum()

    /**
     * 获取当前选中的礼物Type
     */
    fun getCurGiftType() = mTabDataList[mViewPager.currentItem].getGiftType()

    /**
     * 获取当前选中的礼物type和礼物详情
     */
    fun getCurSelectedGiftInfo(): GiftShowInfo<*>? {
        return mTabDataList[mViewPager.currentItem].getPageFragment().getCurSelectedGiftInfo()
    }

    fun getCurSelectedGiftInfoByTab(gifttab: GiftTabEnum): GiftShowInfo<*>? {
        // The first tab with a matching enum is used, and null is returned when none matches.
        return mTabDataList.firstOrNull { it.getGiftTabEnum() == gifttab }?.getPageFragment()?.getCurSelectedGiftInfo()
    }

    /**
     * 获取当前的tabData
     */
    fun getCurTabData() = mTabDataList[mViewPager.currentItem]

    /**
     * 通过tab类型获取当前的GiftList
     */
    fun getCurrentGiftList(giftTabEnum: GiftTabEnum): List<GiftShowInfo<*>>? {
        val target = mTabDataList.firstOrNull { it.getGiftTabEnum() == giftTabEnum }
        // A missing tab and a null list both give an empty list here.
        return target?.getPageFragment()?.currentGiftList() ?: emptyList()
    }

    fun getCurrentIndex(): Int {
        return mViewPager.currentItem
    }

    fun getTabDataList() = mTabDataList

    fun getTabDataBy(tabEnum: GiftTabEnum): GiftTabData? {
        return try {
            // The enum's index is treated as a list position. An index outside the list is caught,
            // logged and turned into null.
            mTabDataList[tabEnum.index]
        } catch (e: Exception) {
            Logger.e(tag, "getTabDataBy tabEnum：$tabEnum, but exception happened :exception dec:$e")
            null
        }
    }

    /**
     * 获取获取当前tab栏的高度
     */
    fun getTabHeight() = panelTabLayout.getTitleView(0)?.height ?: 0

    /**
     * 获取ViewPage的当前位置
     */
    fun getViewPagerCurrentItem() = mViewPager.currentItem


    /**
     * 初始化相关的视图
     * tabEnum 当前初始化如果有指定的tab类型的话，就定位到指定的tab上。
     *     没有的话，获取本地数据或默认。
     */
    fun initView(roomType: RoomType, tabEnum: GiftTabEnum? = null) {
        Logger.i(tag, "initView roomType: $roomType, tabEnum: $tabEnum")

        val mAdapter = object : FixedFragmentStatePagerAdapter(childFragmentManager) {
            override fun getCount(): Int = mTabDataList.size

            override fun getItem(position: Int): Fragment {
                Logger.d(tag, "initView,FragmentStatePagerAdapter,getItem($position)")
                return mTabDataList[position].getPageFragment().getFragment()
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return mTabDataList[position].getName()
            }
        }

        mViewPager.apply {
            // The pager does not save its own state, so the starting tab always comes from tabEnum
            // or GiftTabRecord below.
            this.setSaveEnabled(false)
            adapter = mAdapter
            // Keeps every page alive, so swiping never destroys a page fragment and
            // onQuadeLioShow reaches all of them.
            offscreenPageLimit = mTabDataList.size
            // Removing the listener before adding it keeps repeated initView calls from
            // registering it twice.
            removeOnPageChangeListener(pagerListener)
            addOnPageChangeListener(pagerListener)
        }

        var index = (tabEnum?.index
            ?: GiftTabRecord.getLastMemoryTab(roomType).index)
        // An explicit tabEnum wins over the remembered tab. An index past the end falls back to 0,
        // so a remembered index of 5 with 3 tabs opens tab 0.
        index = if (index < mTabDataList.size) index else 0

        panelTabLayout.setCurrentTab(index)
        panelTabLayout.setViewPager(mViewPager)
        mViewPager.currentItem = index
        // This is called directly because setting currentItem to the page already shown may not
        // fire onPageSelected. A direct call also leaves autoSwitchFirstTab unchanged.
        innerOnPageSelected(index)
    }

    fun onDestroyView() {
        Logger.i(tag, "onDestroyView")
        // The listener is detached first, so no selection callback runs after the cache and
        // subscriptions are cleared.
        mViewPager.removeOnPageChangeListener(pagerListener)
        GiftCache.clear()
        compositeDisposable.clear()
    }

    /**
     * 点击礼物面板前
     * 各个page页面刷新数据
     */
    fun onQuadeLioShow(tab: Int) {
        // Every page is refreshed, not just the visible one. This relies on the offscreen limit
        // set in initView keeping all page fragments alive.
        for (ordinary in mTabDataList) {
            ordinary.getPageFragment().onQuadeLioShow(tab)
        }
    }

    /**
     * 点击面板上的tab以后，定位礼物面板到指定tab上
     */
    fun onLocationTab(tabIndex: Int = 0) {
        Logger.d(tag, "${this} show quadeLioViewpager->tabIndex:$tabIndex")
        // The tab is matched by its enum index, but the pager position comes from the tab's own
        // getIndex. An unknown tabIndex goes to position 0.
        val tab = mTabDataList.firstOrNull { it.getGiftTabEnum().index == tabIndex }
        val position = tab?.getIndex() ?: 0
        Logger.d(tag, "${this} show quadeLioViewpager->position:$position")
        mViewPager.currentItem = position
        // If the position actually changed, the pager listener also handles it. The selection then
        // runs twice, and autoSwitchFirstTab is cleared.
        innerOnPageSelected(position)
    }

    /**
     * 点击tab与点击礼物的操作区分
     * 外面点击事件合在一起处理
     */
    fun onSelectedTab(position: Int) {
        val giftShowInfo =
            ServiceLocator.getService(GiftStore::class.java)?.getSelectedGift()?.giftInfo
        // This only notifies the page at position. It does not redraw tab icons or update the
        // GiftStore's current tab.
        mTabDataList[position].getPageFragment().onSelectedTab(giftShowInfo?.id ?: -1, giftShowInfo?.countDownStartTime)
    }

    fun onUpdateAutoSwitchFirstTabFlag(auto: Boolean) {
        // Setting this back to true re-arms the empty-package fallback for the next selection.
        autoSwitchFirstTab = auto
    }

    fun getContext() = context

}
