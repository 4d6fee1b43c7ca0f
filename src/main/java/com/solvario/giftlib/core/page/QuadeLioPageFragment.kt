/*
 * Shows one tab of the gift panel as pages of gifts in a ViewPager backed by GiftViewPagerAdapter,
 * and keeps at most one gift highlighted through currentHolder. Gift lists arrive through
 * setDataInMainThread and are posted to the main thread. From there setData runs setGiftData,
 * which loads the adapter and picks a page and selection, and then runs locateGiftIfNeed while the
 * fragment is resumed. Selection by id comes through onSelectedTab and onShow into
 * selectSingleGift. When the target page has no views yet, selection waits on the adapter's view
 * relay. tabType must be read in onCreate before onViewCreated, because initView builds the
 * adapter only when tabType is set.
 */
package com.solvario.giftlib.core.page

import app.channel.admin.IndexJumpState
import app.gift.api.GiftCache
import app.gift.config.GiftBuildConfig
import app.gift.event2.ChannelGiftEventStub
import app.ixridor.GalraTraApi
import channel.SubChannelChangeEvent
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.GiftType
import com.solvario.giftlib.core.bean.getSubList
import com.solvario.giftlib.core.bean.isBigheadGift
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.duowan.mobile.dispatcher.model.RoomType
import com.google.gson.Gson
import com.jakewharton.rxrelay2.Relay
import com.bumptech.glide.Glide
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.Image.ImageManager
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.gift.bean.GiftFreeGiftInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.GiftPackageInfo
import com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.GiftPagerIndicator
import ServiceLocator2.ServiceLocator
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseMainFragment
import gift.GiftUtils
import gift.event.BigheadGiftClickEvent
import gift.event.BigheadGiftSelectedEvent
import gift.event.BigheadGiftStore
import gift.model.GiftStore
import renroTia.HideGiftTipEvent
import renroTia.ShowGiftTipEvent
import statistic.StatisticReporter
import channel.LeaveChannelEvent

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * 礼物面板的一页
 */
open class QuadeLioPageFragment : BaseMainFragment(), QuadeLioPage {

    // 已上报曝光的礼物 ID
    private val selectedGiftIds = HashSet<Long>()

    /**
     * TAG names the log source, and GIFT_TYPE_KEY is the bundle key under which the tab enum name
     * is stored, in both the arguments and the saved state.
     */
    companion object {
        const val TAG = "QuadeLioPageFragment"
        const val GIFT_TYPE_KEY = "giftType"

        // Stores the enum constant's name rather than the enum itself, so onCreate can rebuild
        // tabType with GiftTabEnum.valueOf. The stored string must therefore match an existing
        // constant.
        fun instance(type: GiftTabEnum): QuadeLioPageFragment {
            val args = Bundle()
            args.putString(GIFT_TYPE_KEY, type.name)
            return QuadeLioPageFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Used only by toJson, and exposed to subclasses through getGson.
     */
    private val gson = Gson()
    private var adapter: GiftViewPagerAdapter? = null
    /**
     * Last page index reported by onPageSelected. setGiftData reads it only to keep the page
     * position, and treats a negative value as 0.
     */
    private var currentPage: Int = 0
    /**
     * The one holder currently drawn as selected, or null when none is. Null makes setGiftData
     * restore the selection from GiftStore and lets locateGiftIfNeed run. Every switch clears the
     * old holder's highlight before the new holder is highlighted.
     */
    private var currentHolder: GiftItemViewHolder? = null
    /**
     * Null until onCreate or onViewStateRestored reads it from a bundle. While it is null no
     * adapter is built, and getCategoryId returns 5.
     */
    private var tabType: GiftTabEnum? = null
    /**
     * Created in onActivityCreated and disposed in onDestroy.
     */
    private var disposables: CompositeDisposable? = null

    private var viewPager: ViewPager? = null
    private var pagerIndicator: GiftPagerIndicator? = null

    // 标记是否在下次 setData 时保持当前页面位置
    private var keepPageOnNextData: Boolean = false

    // UI 渲染事件监听（用于等待 Adapter 视图创建完成）
    private var renderDisposable: Disposable? = null

    // 记录上次隐藏 Tips 的时间（用于防抖）
    private var lastHideTipsTime: Long = 0L

    // 事件绑定
    private var eventBinder: EventBinder? = null

    // 主线程 Handler
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 最后一次选中的礼物 ID */
    private var lastSelectedGiftId: Long = -1L

    /**
     * 上报当前曝光的礼物
     */
    private fun reportVisibleGifts() {
        // Reports only the adapter's page 0, with page number 1; other pages are reported from
        // onPageSelected. selectedGiftIds.add returns false for ids already present, so each id is
        // reported at most once for the lifetime of this fragment. The price is priceLong divided
        // by 1000 with one decimal, so 12500 becomes "12.5".
        val adapter = adapter ?: return
        val gifts = adapter.getPosData(0) ?: return
        gifts.forEachIndexed { index, gift ->
            // 排重策略：已上报则跳过
            if (selectedGiftIds.add(gift.id)) {
                ServiceLocator.get(GalraTraApi::class.java)?.onGiftItemDisplay(
                    1,
                    index,
                    getCategoryId(),
                    gift.id,
                    gift.name,
                    String.format("%.1f", gift.priceLong / 1000f)
                )
            }
        }
    }

    /**
     * Waits for the first gift view (index 0) of the given page to be emitted. Any earlier wait is
     * disposed first, so only one callback is ever pending. The subscription disposes itself on
     * the first emission, so block runs once, on the main thread. With no adapter the observer is
     * null, renderDisposable becomes null, and block never runs.
     */
    private fun registerUIRenderEvent(page: Int, block: () -> Any?) {
        // 先取消上一次的监听
        renderDisposable?.dispose()

        renderDisposable = getLorroViaViewObserver(page, 0)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(Consumer {
                Logger.debug(TAG, "react called ")
                renderDisposable?.dispose()
                block.invoke()
            })
    }

    /**
     * 释放当前 holder
     */
    private fun releaseCurrentHolder() {
        // Clears the highlight and drops the reference. The next setGiftData then restores the
        // selection from GiftStore instead of from a holder.
        currentHolder?.setItemSelected(false)
        currentHolder = null
    }

    /**
     * setGiftData must run first so that isDataEmpty checks the adapter's new contents.
     * packageStatus is only logged.
     */
    private fun setData(giftsData: Pair<List<GiftShowInfo<*>>?, Boolean>) {
        setGiftData(giftsData)
        val gifts = giftsData.first
        val isAppend = giftsData.second
        val empty = isDataEmpty()
        val packageStatus = ServiceLocator.get(GiftStore::class.java)?.getPackageStatus()

        Logger.debug(
            TAG,
            "onChannelGiftListUpdateEvent =$this type:${tabType?.type}, first:${gifts?.size}, second:$isAppend, three:$empty, four:$packageStatus"
        )
        // 空数据，显示空状态页
        if (empty) {
            // 根据 Tab 类型显示不同的空提示
            val emptyTextRes = when (tabType) {
                // Package and PackageCard tabs show the package-specific empty text; every other
                // tab, including a null tabType, shows the general text.
                GiftTabEnum.Package, GiftTabEnum.PackageCard -> R.string.str_gift_panel_gift_package_null
                else -> R.string.str_gift_panel_gift_null
            }
            // showEmpty hides the pager container that setGiftData has just made visible.
            showEmpty(
                R.drawable.icon_gift_panel_empty,
                emptyTextRes,
                resources.getColor(R.color.color_D4D1E6)
            )
        }

        // Selection is adjusted only while resumed. Otherwise the new data stays in the adapter,
        // and the highlight is left for a later onSelectedTab or setData.
        if (isResumed) {
            if (empty) { // 空态，将当前 holder 手动释放
                releaseCurrentHolder()
            } else {
                // setGiftData highlights a holder but never stores it in currentHolder, so after a
                // plain load currentHolder is often still null. In that case locateGiftIfNeed runs
                // and assigns it through selectSingleGift.
                locateGiftIfNeed()
            }
        } else {
            Logger.info(TAG, "setData isResumed is false")
        }
    }

    /**
     * Makes the pager visible, loads the data, then moves to a page and highlights an item. A kept
     * page position skips the selection step entirely.
     */
    private fun setGiftData(giftsData: Pair<List<GiftShowInfo<*>>?, Boolean>) {
        hideEmpty()
        hideLoading()
        // Turns the container visible only when it is not already shown.
        view?.findViewById<View?>(R.id.channel_tab_container)?.takeIf {
            // 展示 viewPager 容器
            !it.isShown
        }?.setVisibility(View.VISIBLE)

        // Without an adapter (no tabType) the loading and empty views are still hidden, but no
        // data is loaded.
        if (adapter == null) {
            return
        }

        // 数据桥接
        val finalGifts = BigheadGiftStore.restoreLastBigheadGift(tabType, giftsData.first)

        // The Boolean in the pair selects the mode: true appends to the adapter's list, false
        // replaces it.
        if (giftsData.second) {
            adapter?.addGiftData(finalGifts)
            Logger.info(TAG, "$tabType addGiftData")
        } else {
            adapter?.setGiftData(finalGifts)
        }

        // Later lookups use the list read back from the adapter, which after an append includes
        // the earlier items as well.
        val gifts = adapter?.getGiftData()
        var thePos = 0
        var currentPage: Int = this.currentPage
        // Clamps a negative page to 0 before it is used as the kept page.
        if (currentPage < 0) currentPage = 0
        val pageCount: Int = adapter?.getCount() ?: 0

        // 如果需要保持当前页面位置
        if (keepPageOnNextData && pageCount > 0) {
            // 确保页数在有效范围内
            val targetPage = currentPage.coerceAtMost(pageCount - 1)
            keepPageOnNextData = false
            viewPager?.setCurrentItem(targetPage)
            pagerIndicator?.setSize(pageCount, targetPage)
            Logger.debug(TAG, "$tabType keepCurrentPage targetPage=$targetPage, currentPage=$currentPage")
            if (GiftBuildConfig.ENABLE_LOG) {
                view?.findViewById<TextView>(R.id.all_gift_ids)
                    ?.setText(adapter?.getGiftData()?.map { it.id }?.joinToString(","))
            }
            // Returns early, so the current holder and its highlight are left as they were and no
            // restore is attempted.
            return
        }

        keepPageOnNextData = false

        var giftInfo: GiftShowInfo<*>? = null
        // The gift to restore comes from the live holder if there is one; otherwise from this
        // tab's saved selection in GiftStore; otherwise from the global saved selection.
        if (currentHolder == null) {
            // 没有选中的情况，获取礼物项，尝试还原之前选中
            // 优先从缓存还原此页面的礼物
            if (tabType != null) {
                val lastSelectedGift =
                    ServiceLocator.get(GiftStore::class.java)?.getSelectedGift(tabType!!)?.giftInfo
                giftInfo = lastSelectedGift
            }
            if (giftInfo == null) {
                // 全局缓存
                val lastSelectedGift = ServiceLocator.get(GiftStore::class.java)?.getSelectedGift()?.giftInfo
                giftInfo = lastSelectedGift
            }
        } else {
            // 否则直接选中正在选中的项
            giftInfo = currentHolder?.getGiftInfo()
        }

        val locationGifts = giftInfo
        // Despite its name, index is a Boolean. A match needs both the same id and an equal
        // countDownStartTime.
        val index = checkCurSelectIsInList(gifts, locationGifts)
        val realGifts = locationGifts
        Logger.debug(TAG, "$tabType realGifts  ${realGifts?.id}")

        if (index) {
            try {
                // Since a match was found under the same id and countdown rule, the page search
                // returns a real page here, and gifts is non-null.
                thePos =
                    getPagePosition(gifts!!, realGifts?.id, realGifts?.countDownStartTime)
                Logger.info(TAG, "$tabType selectedPos :$thePos")
                // A page at or beyond the adapter's page count falls back to page 0.
                thePos = if (thePos >= (adapter?.getCount() ?: 0)) {
                    0
                } else {
                    thePos
                }
                // The holder on that page is highlighted but not stored in currentHolder.
                viewPager?.setCurrentItem(thePos)
                // 设置选中状态
                adapter?.findViewHolderInPage(
                    thePos,
                    realGifts?.id ?: 0,
                    realGifts?.countDownStartTime
                )
                    ?.setItemSelected(true)
            } catch (e: Throwable) {
                Logger.error(TAG, e)
            }
        } else {
            // 是否已算出选中页
            var hasSelected = false
            // 选中之前的礼物被隐藏了，选择第一个放置
            var giftPos = 0L
            // The earlier selection is not in the list, so this picks the first selectable gift,
            // or the first gift if none is selectable. On an empty list gifts[0] throws, the
            // exception is swallowed, and hasSelected stays false.
            if (gifts != null) {
                try {
                    val giftInfoNew = gifts.firstOrNull { it.canSelected } ?: gifts[0]
                    giftPos = giftInfoNew.id
                    // The new gift's id is searched together with the previous selection's
                    // countDownStartTime, so the page is found only when both fields match.
                    thePos = getPagePosition(
                        gifts,
                        giftPos,
                        realGifts?.countDownStartTime
                    )
                    hasSelected = true
                } catch (ignored: Exception) {
                }
                if (hasSelected) {
                    try {
                        Logger.info(TAG, "$tabType selectedPos :$thePos")
                        thePos = if (thePos >= (adapter?.getCount() ?: 0)) {
                            0
                        } else {
                            thePos
                        }
                        viewPager?.setCurrentItem(thePos)
                        // 设置选中状态
                        val holder = adapter?.findViewHolderInPage(
                            thePos,
                            giftPos,
                            realGifts?.countDownStartTime
                        )
                        // Unlike the matched branch, this branch also calls onItemSelected on the
                        // holder it highlights.
                        holder?.setItemSelected(true)
                        holder?.onItemSelected()
                    } catch (ignored: Exception) {
                    }
                }
            }
            // When no gift could be chosen, the indicator is reset to page 0.
            if (!hasSelected) {
                // 设置页位置
                thePos = 0
            }
        }
        Logger.info(
            "GiftPagerIndicator",
            "$tabType isCurSelectInList:$index, selectedPos :$thePos"
        )

        // 跳到指定地方
        pagerIndicator?.setSize(adapter?.getCount() ?: 0, thePos)
        // Only when logging is enabled, all gift ids of the tab are written, comma-separated, into
        // a debug text view.
        if (GiftBuildConfig.ENABLE_LOG) {
            view?.findViewById<TextView>(R.id.all_gift_ids)
                ?.setText(adapter?.getGiftData()?.map { it.id }?.joinToString(","))
        }
    }

    /**
     * Returns true only if some gift in the list has the given id and an equal countDownStartTime
     * (two null times count as equal). A null gift gives false. If the list is non-null and has no
     * match, the current holder's highlight is cleared, but the holder reference is kept.
     */
    private fun checkCurSelectIsInList(
        gifts: List<GiftShowInfo<*>>?,
        preSelectedGift: GiftShowInfo<*>?
    ): Boolean {
        var index = false
        val selectInfoId = preSelectedGift?.id
        val countDownStartTime = preSelectedGift?.countDownStartTime

        if (gifts != null) {
            for (giftInfo in gifts) {
                if (selectInfoId != null
                    && selectInfoId == giftInfo.id
                    && giftInfo.countDownStartTime == countDownStartTime
                ) {
                    index = true// 找到选中的，退出循环
                    break
                }
            }
            if (!index) {
                currentHolder?.setItemSelected(false)
            }
        }
        return index
    }

    /**
     * 防抖方法：200ms内只调用一次 hideTips
     */
    private fun debounceHideTips() {
        // Posts at most once per 200 ms window, measured from the last post. For example, calls at
        // 0, 150 and 210 ms post at 0 and 210 only. Because lastHideTipsTime starts at 0, the
        // first call always posts.
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastHideTipsTime >= 200) {
            lastHideTipsTime = currentTime
            EventBus.getInstance().post(HideGiftTipEvent(1))
        }
    }

    /**
     * Category ids sent with display and click reports. PackageCard, any other unlisted tab and a
     * null tabType all map to 5.
     */
    private fun getCategoryId(): Int {
        return when (tabType) {
            GiftTabEnum.CARD -> 1
            GiftTabEnum.Confession -> 2
            GiftTabEnum.Honor -> 3
            GiftTabEnum.Package -> 4 // 礼包分类
            GiftTabEnum.Gift -> 0 // 普通礼物

            else -> 5// 特殊处理，找不到分到其他类
        }
    }

    /**
     * Returns the first gift whether or not it can be selected, or null when the list is empty.
     */
    private fun getDefaultSelectedGiftInfo(): GiftShowInfo<*>? {
        val gifts = adapter?.getGiftData()
        return if (!StringUtils2.isEmpty(gifts)) {
            gifts?.get(0)
        } else {
            null
        }
    }

    /**
     * Returns -1 when nothing is selectable, or when there is no data. onShow treats -1 as "select
     * nothing".
     */
    private fun getFirstCanSelectGift(): Long {
        val infos = adapter?.getGiftData()
        infos?.forEach { info ->
            if (info.canSelected) {
                return info.id
            }
        }
        return -1
    }

    /**
     * 优先查找上次保存的道具
     */
    private fun getLocationGift(list: List<GiftShowInfo<*>>?): GiftShowInfo<*>? {
        // 从缓存还原此页面的礼物，优先查找上次保存的道具
        val type = tabType
        // Sources are tried in order: the saved selection for this tab (or the global one when
        // tabType is null), then lastSelectedGiftId if this tab holds it, then a pick from the
        // list.
        val select =
            if (type != null) {
                ServiceLocator.get(GiftStore::class.java)?.getSelectedGift(type)?.giftInfo
            } else {
                ServiceLocator.get(GiftStore::class.java)?.getSelectedGift()?.giftInfo
            }
        Logger.debug(TAG, "[选中礼物]getLocationGift type=$tabType, select=$select")
        if (select != null) {
            return select
        }
        if (lastSelectedGiftId != -1L) {
            getGiftInfoById(lastSelectedGiftId)?.let {
                Logger.debug(TAG, "[选中礼物]getLocationGift type=$tabType, select1=$lastSelectedGiftId")
                return it
            }
        }

        if (!list.isNullOrEmpty()) {
            val selectGift =
                list.firstOrNull { it.canSelected } ?: list[0]
            val gift = selectGift.data
            // 检查是否有礼包功能：GiftInfo 需要检查 GiftUtils.hasGiftPackage，GiftPackageInfo 直接返回 true
            val hasGiftPackage = GiftUtils.hasGiftPackage(gift as? GiftInfo) ||
                selectGift.data is GiftPackageInfo
            // A package gift is skipped in favour of the second item when there are at least two.
            // For example, [pkgA, giftB] yields giftB, while [pkgA] alone yields pkgA.
            return if (!hasGiftPackage || list.size < 2) {
                Logger.debug(TAG, "[选中礼物]getLocationGift type=$tabType, select3=$selectGift")
                selectGift
            } else {
                Logger.debug(TAG, "[选中礼物]getLocationGift type=$tabType, select2=${list[1]}")
                list[1]
            }
        }
        Logger.debug(TAG, "[选中礼物]getLocationGift type=$tabType, select4=null")
        return null
    }

    /**
     * Rounds up to whole pages. With CAPACITY 8, 8 gifts make (7/8)+1 = 1 page and 9 gifts make
     * (8/8)+1 = 2 pages; an empty list makes 0 pages.
     */
    private fun getPageCount(gifts: List<GiftShowInfo<*>>): Int {
        if (StringUtils2.isEmpty(gifts)) {
            return 0
        }
        return (gifts.size - 1) / GiftCache.CAPACITY + 1
    }

    /**
     * 获取礼物所在的页码，id 与倒计时开始时间都相同才算匹配，找不到返回 -1
     */
    private fun getPagePosition(
        gifts: List<GiftShowInfo<*>>,
        propId: Long?,
        countDownStartTime: String?
    ): Int {
        // Scans page by page and returns the first page whose slice holds a gift with the same id
        // and equal countDownStartTime. The result equals the first match's list index divided by
        // CAPACITY. A null id returns -1.
        if (propId != null) {
            val id = propId.toLong()
            val pageCount: Int = getPageCount(gifts)
            for (index in 0 until pageCount) {
                val itemCount: Int = GiftCache.CAPACITY
                val size = gifts.size
                val count: Int = (index + 1) * itemCount
                // The last page's slice is cut at the list size, so a partly filled page is still
                // scanned.
                val end = if (count > size) size else count
                val subGifts: List<GiftShowInfo<*>> =
                    gifts.subList(index * itemCount, end)
                for (sub in subGifts) {
                    if (id == sub.id && sub.countDownStartTime == countDownStartTime) {
                        return index
                    }
                }
            }
        }
        return -1
    }

    private fun hideEmpty() {
        view?.findViewById<View?>(R.id.channel_tab_empty_status)?.visibility = View.GONE
    }

    /**
     * Only shows the loading view; the gift data itself arrives later through setDataInMainThread.
     */
    private fun initData() {
        Logger.debug(TAG, "initData")

        showLoading()
    }

    /**
     * Builds the adapter only when tabType is set, wires its item callbacks to this fragment's
     * selection state, then binds the pager and its page listener.
     */
    private fun initView() {
        adapter = tabType?.let {
            GiftViewPagerAdapter(tabType!!).apply {
                setGiftItemClickListener(object : GiftViewPagerAdapter.OnGiftItemClickListener {
                    override fun onGiftItemClick(
                        viewHolder: GiftItemViewHolder?,
                        giftType: GiftType?,
                        pagePosition: Int,
                        isAutoSelect: Boolean,
                        onHandleInner: (Boolean) -> Unit
                    ) {
                        Logger.debug(
                            TAG, "onGiftItemClick"
                        )
                        // Click reports use viewPager.currentItem + 1 as the page number, and the
                        // pager must already have been found.
                        viewHolder?.getGiftInfo()?.let { info ->
                            ServiceLocator.get(
                                GalraTraApi::class.java
                            )?.onGiftItemClick(
                                viewPager!!.currentItem + 1,
                                pagePosition,
                                getCategoryId(),
                                info.id,
                                info.name,
                                String.format("%.1f", info.priceLong / 1000f)
                            )
                        }
                        // 礼包不修改选中状态，触发跳转
                        val data = viewHolder?.getGiftInfo()?.data
                        // Ordinary gifts (neither GiftPackageInfo nor a GiftInfo with a package)
                        // are handled here and reported with onHandleInner(true). Package items
                        // instead send a statistic, may post IndexJumpState, and report
                        // onHandleInner(false) without changing the selection.
                        if (data !is GiftPackageInfo && !GiftUtils.hasGiftPackage(data as? GiftInfo)) {
                            onHandleInner(true)
                            val select = viewHolder?.getGiftInfo()
                            Logger.debug(TAG,"[选中礼物]onGiftItemClick type:$giftType, gift:${select?.id}")
                            // A gift that cannot be selected is marked handled but changes neither
                            // the highlight nor the tips.
                            if (select != null && !select.canSelected) {
                                Logger.info(TAG, "[选中礼物]giftInfo canSelected == false 11")
                                return
                            }
                            // 切换选中
                            if (viewHolder != null && currentHolder != viewHolder) {
                                if (currentHolder != null) {
                                    currentHolder!!.setItemSelected(false)
                                }
                                // Tapping the holder that is already selected leaves its state
                                // unchanged, but SelectGiftChecker is still notified.
                                currentHolder = viewHolder
                                currentHolder!!.setItemSelected(true)
                            }
                            SelectGiftChecker.handleGiftSelected(
                                select,
                                tabType
                            )
                            // Tips of type 1 are shown only for real clicks, never for automatic
                            // selection.
                            if (!isAutoSelect && viewHolder != null) {
                                // 1：点击触发的 Tips
                                onShowGiftItemTips(
                                    viewHolder,
                                    1
                                )
                            }
                            return
                        }
                        ServiceLocator.get(StatisticReporter::class.java)
                            ?.sendEventStatistic("10732", "0003")
                        // IndexJumpState is posted only for a real click while the engine's
                        // current tab is Gift.
                        if (QuadeLioEngine.getCurGiftTabEnum() == GiftTabEnum.Gift && !isAutoSelect) {
                            EventBus.getInstance().post(IndexJumpState())
                        }
                        onHandleInner(false)
                    }

                    override fun onGiftItemLongPress(
                        viewHolder: GiftItemViewHolder?,
                        giftType: GiftType?,
                        pagePosition: Int,
                        onHandleInner: (Boolean) -> Unit
                    ) {
                        Logger.debug(TAG, "[选中礼物]onGiftItemLongPress")
                        val data = viewHolder?.getGiftInfo()?.data
                        // A long press on an ordinary gift shows tips of type 2 without changing
                        // the selection. On a package item IndexJumpState is always posted, with
                        // none of the checks a click applies.
                        if (data !is GiftPackageInfo && !GiftUtils.hasGiftPackage(data as? GiftInfo)) {
                            onHandleInner(true)
                            viewHolder?.let {
                                // 2：长按触发的 Tips
                                onShowGiftItemTips(
                                    it,
                                    2
                                )
                            }
                            return
                        }
                        ServiceLocator.get(StatisticReporter::class.java)
                            ?.sendEventStatistic("10732", "0003")

                        EventBus.getInstance().post(IndexJumpState())
                        onHandleInner(false)
                    }

                    override fun onItemTouchEvent(
                        event: MotionEvent?,
                        viewHolder: GiftItemViewHolder?,
                        giftType: GiftType?,
                        pagePosition: Int,
                        onHandleInner: (Boolean) -> Unit
                    ) {
                        Logger.debug(TAG, "[选中礼物]onItemTouchEvent")
                        // UP and CANCEL hide tips at once with type 2 and mark the touch handled.
                        // DOWN and MOVE hide tips through the 200 ms debounce. Every other action
                        // does nothing.
                        when (event?.action) {
                            // 手势抬起或取消时隐藏 Tips
                            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                onHandleInner(true)
                                EventBus.getInstance().post(HideGiftTipEvent(2))
                            }
                        }
                        // 防抖处理：ACTION_DOWN 和 ACTION_MOVE 时调用 hideTips
                        if (event?.action == MotionEvent.ACTION_DOWN || event?.action == MotionEvent.ACTION_MOVE) {
                            debounceHideTips()
                        }
                    }

                    // Lets the adapter ask which gift is currently selected.
                    override fun currentSelectedPropId(): GiftShowInfo<*>? {
                        return currentHolder?.getGiftInfo()
                    }

                    // Same effect as the fragment's private releaseCurrentHolder, so the adapter
                    // can clear the selection itself.
                    override fun releaseCurrentHolder() {
                        currentHolder?.setItemSelected(false)
                        currentHolder = null
                    }
                })
            }
        }
        // initView runs from onViewCreated, so the inflated view is available for these lookups.
        viewPager = view?.findViewById(R.id.channel_tab_view_pager)
        pagerIndicator = view?.findViewById(R.id.channel_tab_indicator)
        viewPager?.adapter = adapter
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Every scroll callback tries to hide tips, throttled by debounceHideTips.
                debounceHideTips()
            }

            // Moves the indicator dot and stores the page for keepCurrentPageOnNextSetData. It
            // then reports that page's gifts with page number position + 1, using the same dedup
            // set as reportVisibleGifts.
            override fun onPageSelected(position: Int) {
                // 更新指示器位置
                pagerIndicator?.selectDot(position)
                currentPage = position
                // 检测当前页的曝光情况
                adapter?.getPosData(position)?.forEachIndexed { index, gift ->
                    // 排重策略：已上报则跳过
                    if (selectedGiftIds.add(gift.id)) {
                        ServiceLocator.get(GalraTraApi::class.java)?.onGiftItemDisplay(
                            position + 1,
                            index,
                            getCategoryId(),
                            gift.id,
                            gift.name,
                            String.format("%.1f", gift.priceLong / 1000f)
                        )
                    }
                }
            }
        })
    }

    /**
     * 定位礼物
     */
    private fun locateGiftIfNeed() {
        // Does nothing while a holder is selected, so an existing selection is never overridden
        // here.
        if (currentHolder != null) {
            Logger.info(TAG, "locateGiftIfNeed mCurSelected is not null")
            return
        }

        val adapter: GiftViewPagerAdapter = adapter ?: run {
            Logger.info(TAG, "locateGiftIfNeed mAdapter is null")
            return
        }

        val locationGift = getLocationGift(adapter.getGiftData()) ?: run {
            Logger.info(TAG, "locateGiftIfNeed getLocationGift is null")
            return
        }

        // Returns the pager's current page and whether a holder was highlighted. success is false
        // when that page's item views do not exist yet.
        val (page, success) = selectSingleGift(locationGift.id, locationGift.countDownStartTime)
        Logger.debug(TAG, "[选中礼物]locateGiftIfNeed type=$tabType, id=${locationGift.id}, page=$page, success=$success")

        if (success) {
            return
        }

        // 等该页的礼物视图创建完成后再选中一次
        registerUIRenderEvent(page) {
            // The location gift is recomputed when the view arrives, because data or saved
            // selections may have changed while waiting. The trailing Any() only satisfies the
            // block's return type.
            Logger.debug(TAG, "[选中礼物]locateGiftIfNeed ui type=$tabType, id=${locationGift.id}")
            val locationGift = getLocationGift(this@QuadeLioPageFragment.adapter?.getGiftData())
            if (locationGift != null) {
                Logger.debug(TAG, "[选中礼物]locateGiftIfNeed ui 2 type=$tabType, id=${locationGift.id}")
                selectSingleGift(locationGift.id, locationGift.countDownStartTime)
            }
            Any()
        }
    }

    /**
     * 显示点击的tips
     */
    protected open fun onShowGiftItemTips(holder: GiftItemViewHolder, type: Int) {
        Logger.info(TAG, "onShowGiftItemTips START")
        // No tips are shown when the holder has no view, or when the gift's longPressShowTips is
        // false. The flag applies to both click (1) and long-press (2) tips.
        val origin = holder.getView() ?: return
        val giftInfo: GiftShowInfo<*>? = holder.getGiftInfo()
        if (giftInfo != null) {
            // 如果配置 false 不显示 Tips
            if (!giftInfo.longPressShowTips) {
                return
            }
            val giftType = holder.getGiftType().type.name
            // The amount defaults to 0 when the store or its amount info is missing.
            val amount = ServiceLocator.get(GiftStore::class.java)?.getAmountInfo()?.amount ?: 0
            val event = ShowGiftTipEvent(type, giftType, origin, amount, giftInfo)
            Logger.info(TAG, "onShowGiftItemTips post")
            EventBus.getInstance().post(event)
        }
    }

    /**
     * 免费礼物倒计时  文字控制
     */
    fun processFreeGiftText(propId: Long, count: Int) {
        // Does nothing when no holder is bound to propId.
        adapter?.findViewHolderByPropsId(propId)?.processFreeGiftText(count)
    }

    /**
     * 在主线程设置数据
     * @param data gifts/isAppend
     */
    fun setDataInMainThread(data: Pair<List<GiftShowInfo<*>>?, Boolean>) {
        // Always defers setData to a later main-thread message, even when called on the main
        // thread. onDestroy removes any such message that has not run yet.
        mainHandler.post {
            setData(data)
        }
    }

    /**
     * An icon value of 0 or less keeps the logo's existing background.
     */
    fun showEmpty(icon: Int, text: Int, @ColorInt color: Int) {
        hideLoading()
        view?.findViewById<View?>(R.id.channel_tab_container)?.visibility = View.GONE
        view?.findViewById<View?>(R.id.channel_tab_empty_status)?.visibility = View.VISIBLE
        if (icon > 0) {
            view?.findViewById<View?>(R.id.channel_tab_empty_gift_bag_logo)?.setBackgroundResource(
                icon
            )
        }
        view?.findViewById<TextView?>(R.id.channel_tab_empty_gift_bag_tv)?.also {
            it.setText(text)
            it.setTextColor(color)
        }
    }

    /**
     * Returns an empty string when Gson throws.
     */
    fun toJson(json: Any): String {
        return try {
            gson.toJson(json)
        } catch (e: Exception) {
            Logger.error("GiftPageFragment", "[fromJson_class] fail", e)
            ""
        }
    }

    /**
     * 免费礼物倒计时
     */
    fun updateFreeGiftProgress(propId: Long, info: GiftFreeGiftInfo) {
        // The gift's model fields are updated even when no holder is bound. Progress starts only
        // when both the gift and its holder are found.
        val holder = adapter?.findViewHolderByPropsId(propId)
        val gift = adapter?.findGiftShowInfoByPropsId(propId)
        gift?.freeGiftHasTask = info.isCurrentHasTask
        gift?.freeGiftEnd = info.isFreeGiftEnd()
        gift?.freeGiftId = info.freeGiftId
        gift?.freeGiftCount = info.pack_count
        gift?.freeGiftStayTime = info.cur_stay_time
        gift?.freeGiftAllStayTime = info.require_stay_time
        gift?.freeGiftTimeStamp = info.currentTimeStamp
        if (gift == null || holder == null) {
            return
        }
        holder.startFreeGiftProgress(gift)
    }

    /**
     * 判断当前 tab 是否包含指定id的礼物，并返回该id礼物信息
     */
    fun getGiftInfoById(giftId: Long): GiftShowInfo<*>? {
        // Matches by id only, ignoring countDownStartTime, and returns the first match.
        val gifts = adapter?.getGiftData()
        if (!StringUtils2.isEmpty(gifts)) {
            gifts?.forEach {
                if (it.id == giftId) {
                    return it
                }
            }
        }
        return null
    }

    fun getGiftTabEnum(): GiftTabEnum? {
        return tabType
    }

    protected fun getGson(): Gson {
        return gson
    }

    protected fun getRoomType(): RoomType {
        val roomType = QuadeLioEngine.getRoomType()
        Logger.info(TAG, "getRoomType=${roomType}")
        return roomType
    }

    /**
     * 在下一次 setData 调用时保持当前页面位置
     */
    protected fun keepCurrentPageOnNextSetData() {
        // One-shot: the next setGiftData keeps the page and clears the flag.
        keepPageOnNextData = true
    }

    @BusEvent
    fun onBigheadGiftSelectedEvent(event: BigheadGiftSelectedEvent) {
        Logger.debug(TAG, "[大头贴]onBigheadGiftSelectedEvent $event $tabType")
        // Handled only on the Gift tab, and only with a selected holder and non-empty data.
        // position is the event gift's page, or -1 if the gift is not in the list.
        if (tabType === GiftTabEnum.Gift) {
            val holder = currentHolder
            val gift = holder?.getGiftInfo()
            val giftData = adapter?.getGiftData()
            if (gift == null || giftData.isNullOrEmpty() || adapter == null) {
                Logger.debug(
                    TAG,
                    "[大头贴]onBigheadGiftSelectedEvent $event $tabType return"
                )
                return
            }
            val position = getPagePosition(
                giftData,
                event.info.id,
                event.info.countDownStartTime
            )
            BigheadGiftStore.updateCurBigheadGift(
                tabType!!,
                gift,
                event.info,
                adapter!!,
                position
            )
            currentHolder?.updateGiftView(event.info, event.left)
        }
    }

    @BusEvent(scheduler = 2)
    fun onChannelGiftUpdateEvent(event: ChannelGiftEventStub) {
        Logger.debug(TAG, "onChannelGiftUpdateEvent: $event")
        // Refreshes every item view in the adapter.
        adapter?.updateAllGiftItem()
    }

    @BusEvent(scheduler = 2)
    fun onDreamerChangeSubChannelBeforeEvent(event: SubChannelChangeEvent) {
        // Resets the selection to the first selectable gift. When there is none (-1), onShow
        // selects nothing, but the adapter is still notified and reporting still runs.
        Logger.info(TAG, "onDreamerChangeSubChannelBeforeEvent")
        // 面板重置
        onSelectedTab(getFirstCanSelectGift(), null)
    }

    @BusEvent(scheduler = 2)
    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.info(TAG, "onLeaveCurrentChannel")
        onSelectedTab(getFirstCanSelectGift(), null)
    }

    override fun currentGiftList(): List<GiftShowInfo<*>>? {
        return adapter?.getGiftData()
    }

    /**
     * Falls back to the first gift even if it cannot be selected, and does not change the
     * highlight.
     */
    override fun getCurSelectedGiftInfo(): GiftShowInfo<*>? {
        val holder = currentHolder
        return if (holder != null) {
            Logger.debug(TAG, "[当前礼物]${holder.getGiftInfo()?.name}")
            holder.getGiftInfo() } else {
            getDefaultSelectedGiftInfo()
        }
    }

    override fun getFragment(): Fragment {
        return this
    }

    override fun getLorroViaViewObserver(
        pageIndex: Int,
        giftIndex: Int
    ): Relay<View>? {
        // Relay that emits the view at the given page and gift index once the adapter creates it;
        // registerUIRenderEvent waits on it.
        return adapter?.getLorroViaViewObserver(pageIndex, giftIndex)
    }

    /**
     * Decides empty versus filled from the adapter's current list, so setData must load the
     * adapter before calling it.
     */
    override fun isDataEmpty(): Boolean {
        return StringUtils2.isEmpty(adapter?.getGiftData())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Created before initData shows the loading view.
        disposables = CompositeDisposable()
        Logger.debug(TAG, "onActivityCreated() called ")
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, because initView builds the adapter only when tabType is
        // set.
        arguments?.getString(GIFT_TYPE_KEY)?.let {
            tabType = GiftTabEnum.valueOf(it)
            Logger.debug(TAG, "onCreate this type = $tabType, $this")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.debug(TAG, "onCreateView() called ")
        return inflater.inflate(R.layout.com_gift_panel_tab_page, container, false)
    }

    /**
     * Removes all posted main-thread work, including pending setData calls and delayed exposure
     * reports, before releasing the adapter and subscriptions.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.info(TAG, "onDestroy")
        // 移除所有延迟任务
        mainHandler.removeCallbacksAndMessages(null)
        adapter?.onRelease()
        disposables?.dispose()
        renderDisposable?.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused across bind and unbind cycles.
        if (eventBinder == null) {
            eventBinder = QuadeLioPageEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onQuadeLioShow(anchorUid: Int) {
        super<QuadeLioPage>.onQuadeLioShow(anchorUid)
    }

    override fun onResume() {
        super.onResume()
        try {
            context?.let {
                // The paused state of Glide is only logged; ImageManager.resumeRequests is called
                // in every case. Any exception is logged and swallowed.
                val glide = Glide.with(it)
                val isPaused = glide.isPaused()
                if (isPaused) {
                    Logger.debug(
                        TAG,
                        "[礼物面板] 可能礼物没有加载出来 重新激活一下加载"
                    )
                }
                ImageManager.instance().resumeRequests(it)
            }
        } catch (e: Exception) {
            Logger.error(
                TAG,
                "[礼物面板] 可能礼物没有加载出来 error",
                e
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Logger.debug(TAG, "onSaveInstanceState this type = $tabType, $this")
        // Saved so onViewStateRestored can read the tab back.
        tabType?.let {
            outState.putString(GIFT_TYPE_KEY, it.name)
        }
    }

    /**
     * Notifies the adapter, applies the requested selection, then reports the visible gifts while
     * the panel is shown.
     */
    override fun onSelectedTab(
        selectedGiftId: Long,
        countDownStartTime: String?
    ) {
        adapter?.onSelectedTab()
        onShow(selectedGiftId, countDownStartTime)

        // 面板显示时上报当前 Tab 的礼物曝光
        if (QuadeLioEngine.isShow()) {
            val reportTask = Runnable {
                reportVisibleGifts()
            }

            // With no adapter yet, the report is tried again once after 1000 ms. If the adapter is
            // still null then, reportVisibleGifts returns without reporting.
            if (adapter == null) {
                // 可能还未初始化完成，1秒后再执行
                mainHandler.removeCallbacks(reportTask)
                mainHandler.postDelayed(
                    reportTask, 1000
                )
            } else {
                reportTask.run()
            }
        }
    }

    override fun onShow(selectedGiftId: Long, countDownStartTime: String?) {
        // -1 means "no specific gift": nothing is selected and lastSelectedGiftId keeps its
        // earlier value.
        if (selectedGiftId != -1L) {
            Logger.debug(
                TAG,
                "[选中礼物]${tabType} selectedGiftId == $selectedGiftId time:$countDownStartTime"
            )
            // 保存最后选中的礼物 ID
            lastSelectedGiftId = selectedGiftId
            selectSingleGift(selectedGiftId, countDownStartTime)
        }
    }

    /**
     * Finds the gift by id, or the bighead gift that contains it, and otherwise falls back to the
     * first selectable gift. It then moves to that gift's page, highlights its holder, and
     * notifies SelectGiftChecker.
     */
    private fun selectSingleGift(selectedGiftId: Long, countDownStartTime: String?): Pair<Int, Boolean> {
        Logger.debug(TAG, "[选中礼物]type=$tabType selectSingleGift id = $selectedGiftId")
        var success = false

        // 从 adapter 中查找对应的 giftInfo
        val allGifts = adapter?.getGiftData()

        if (!StringUtils2.isEmpty(allGifts)) {
            val gifts = allGifts!!
            var giftInfo: GiftShowInfo<*>? = null
            // 大头贴中被选中的子礼物
            var bigheadSubGift: GiftShowInfo<*>? = null

            for (gift in gifts) {
                if (gift.id == selectedGiftId) {
                    giftInfo = gift
                    break
                }
                // 检查是否是包含该礼物的大头贴礼物
                if (gift.isBigheadGift() && gift.subGiftList?.contains(selectedGiftId.toInt()) == true) {
                    giftInfo = gift
                    // 找到大头贴中的具体礼物信息
                    bigheadSubGift = gift.getSubList().firstOrNull { it.id == selectedGiftId }
                    break
                }
            }

            if (giftInfo == null) {
                // giftInfo 不在该 tab 中，选中第一个可以被选中的礼物
                Logger.debug(TAG,"[选中礼物]${tabType} selectSingleGift giftInfo is null")
                // With this fallback the call highlights a different gift rather than nothing; on
                // a non-empty list giftInfo is never null after this line.
                giftInfo = gifts.firstOrNull { it.canSelected } ?: gifts[0]
            }

            val pagePosition = getPagePosition(gifts, giftInfo.id, giftInfo.countDownStartTime)
            Logger.debug(TAG, "[选中礼物]${tabType} selectedPos pagePosition :$pagePosition, id:${giftInfo.id}")

            // giftInfo comes from the same list and is searched with its own countdown time, so a
            // page is normally found.
            if (pagePosition != -1) {
                // 设置选中 pagePosition
                viewPager?.setCurrentItem(pagePosition)
                val cacheViewHolder = adapter?.findViewHolderInPage(
                    pagePosition,
                    giftInfo.id,
                    giftInfo.countDownStartTime
                )
                // A null holder means the page's views are not created yet. success stays false so
                // locateGiftIfNeed waits and retries, while SelectGiftChecker is still notified.
                if (cacheViewHolder != null) {
                    try {
                        Logger.info(
                            TAG,
                            "[选中礼物]${tabType} selectedPos pagePosition :$pagePosition, :${cacheViewHolder}"
                        )
                        // 再从 GiftItemViewHolder 中获取 GiftInfo 进行比对
                        val holderGift = cacheViewHolder.getGiftInfo()
                        // A gift that cannot be selected reports success so no retry is scheduled;
                        // the highlight and notification are skipped.
                        if (holderGift != null && !holderGift.canSelected) {
                            Logger.info(TAG, "[选中礼物]giftInfo canSelected == false 22")
                            return (viewPager?.currentItem ?: 0) to true
                        }
                        // 切换选中状态
                        currentHolder?.setItemSelected(false)
                        cacheViewHolder.setItemSelected(true)
                        currentHolder = cacheViewHolder
                        success = true
                    } catch (e: Throwable) {
                        Logger.error(
                            TAG,
                            "[选中礼物]selectSingleGift",
                            e
                        )
                        success = false
                    }
                } else {
                    Logger.warn(
                        TAG,
                        "[选中礼物]${tabType} selectedPos pagePosition :$pagePosition, cacheViewHolder is null"
                    )
                }
                // 发送消息
                SelectGiftChecker.handleGiftSelected(giftInfo, tabType)
                // Posts a BigheadGiftClickEvent only when a sub-gift was found. For example,
                // selecting id 7 inside bighead gift 3 sets bigheadSubGift to 7, and since 7 != 3
                // the event carries gift 7. Without a sub-gift the let block does nothing.
                if (bigheadSubGift?.id != giftInfo.id) {
                    Logger.debug(
                        TAG,
                        "[选中礼物][且是大头贴里面]${bigheadSubGift?.name}"
                    )
                    // 大头贴礼物走这里
                    bigheadSubGift?.let {
                        EventBus.getInstance().post(BigheadGiftClickEvent(it))
                    }
                }
            }
        }

        // After setCurrentItem this is normally the selected page; without a pager it is 0.
        return (viewPager?.currentItem ?: 0) to success
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug(TAG, "onViewCreated() called ")
        initView()
        // The adapter's cached views are used only for tabs whose type is GiftType.GIFT, and only
        // after initView has built the adapter.
        if (tabType?.type === GiftType.GIFT) {
            reactCacheView()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs after onViewCreated, so the adapter was already built with the tabType from
        // onCreate's arguments.
        savedInstanceState?.getString(GIFT_TYPE_KEY)?.let {
            tabType = GiftTabEnum.valueOf(it)
            Logger.debug(TAG, "onViewStateRestored this type = $tabType, $this")
        }
    }

    override fun reactCacheView() {
        adapter?.reactCacheView()
    }

    override fun showLoading() {
        // Exceptions from the base loading view are logged and swallowed, so initData does not
        // fail.
        try {
            super.showLoading()
        } catch (e: Exception) {
            Logger.error(TAG, "show loading:", e)
        }
    }
}
