/*
 * Splits a flat list of gifts into fixed-size pages for a ViewPager, with one GiftGridPageView per
 * page and each page's adapter pulling its slice through getPosData. Pages are cached by position
 * in pageViews. They outlive destroyItem and are dropped only by setGiftData or onRelease. Because
 * getItemPosition always returns POSITION_NONE, every notifyDataSetChanged makes the pager rebuild
 * its pages from that cache. Callers can ask for a Relay by "page-index" key at any time.
 * reactAdapterView then ties each Relay to the holder observer of the matching cached page, so
 * views reach the Relay whether it was requested before or after the page was built.
 */
package com.solvario.giftlib.core.page

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.gift.api.GiftCache
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.GiftType
import com.jakewharton.rxrelay2.Relay
import com.jakewharton.rxrelay2.PublishRelay
import com.yy.mobile.util.NumberUtil
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class GiftViewPagerAdapter(
    giftType: GiftTabEnum
) : PagerAdapter() {

    private val tabType = giftType
    /**
     * Includes the tab type so that log lines from adapters of different tabs can be told apart.
     */
    private val logTag = "GiftViewPagerAdapter ${giftType.type}"

    /**
     * Keyed by page position. Being a LinkedHashMap, "first entry" below means the earliest page
     * built that is still cached.
     */
    private val pageViews: MutableMap<Int, GiftGridPageView> = mutableMapOf()
    private val gifts: MutableList<GiftShowInfo<*>> = mutableListOf()

    /**
     * Keyed by "page-index" strings. Entries persist across page rebuilds, so subscribers keep the
     * same Relay until onRelease.
     */
    private var holderObservers: MutableMap<String, Relay<View>> = mutableMapOf()
    private var disposables: CompositeDisposable = CompositeDisposable()

    private var listener: OnGiftItemClickListener? = null
    private var dataChanged = false
    /**
     * Updated in setPrimaryItem. It is used to refresh the visible page and as the fallback in
     * findViewHolderInPage.
     */
    private var currentPage: GiftGridPageView? = null // 当前显示的页面

    /**
     * Releases each cached page's adapter before forgetting it, so that the next createPageView
     * builds fresh pages.
     */
    private fun clearCacheView() {
        LogInjectManager.info("Inject_GiftViewPagerAdapter", arrayOf<Any?>("clearCacheView"))
        if (pageViews.isNotEmpty()) {
            pageViews.forEach {
                it.value.releaseAdapter()
            }
        }
        pageViews.clear()
    }

    private fun getPageCount(gifts: List<GiftShowInfo<*>>): Int {
        LogInjectManager.info("Inject_GiftViewPagerAdapter", arrayOf<Any?>("count", gifts))
        // Ceiling division. With a capacity of 8, 17 gifts give (17 - 1) / 8 + 1 = 3 pages, and 16
        // gifts give 2.
        return if (StringUtils2.isEmpty(gifts)) 0 else (gifts.size - 1) / GiftCache.CAPACITY + 1
    }

    private fun isChanged(old: List<GiftShowInfo<*>>?, new: List<GiftShowInfo<*>>?): Boolean {
        LogInjectManager.info("Inject_GiftViewPagerAdapter", arrayOf<Any?>("isChanged", old, new))
        // A null list against a non-null one is caught here because their nullable sizes differ.
        if (new == null && old != null || new != null && old == null || new?.size != old?.size) {
            return true
        } else if (new == null && old == null) {
            return false
        } else {
            old?.sortedBy { it.id }
            new?.sortedBy { it.id }
            // Compares the two lists element by element at the same index using equals, so the
            // same gifts in a different order count as changed.
            new?.forEachIndexed { index, giftShowInfo ->
                if (giftShowInfo != old?.get(index)) {
                    return true
                }
            }
            return false
        }
    }

    private fun parsePageAndIndex(key: String): Pair<Int, Int> {
        LogInjectManager.info("Inject_GiftViewPagerAdapter", arrayOf<Any?>("parsePageAndIndex", key))
        // Keys have the form "page-index", as built by getLorroViaViewObserver.
        return key.split("-").run {
            Pair(NumberUtil.parseInt(this[0]), NumberUtil.parseInt(this[1]))
        }
    }

    /**
     * Rebuilds every Relay subscription from scratch. Clearing first drops the links to adapters
     * that may since have been replaced.
     */
    private fun reactAdapterView() {
        LogInjectManager.info("Inject_GiftViewPagerAdapter", arrayOf<Any?>("reactAdapterView"))
        disposables.clear()
        if (pageViews.isNotEmpty()) {
            pageViews.forEach { pageViewEntry ->
                val pageIndex = pageViewEntry.key
                val page = pageViewEntry.value
                holderObservers.forEach { relayEntry ->
                    val (relayPage, index) = parsePageAndIndex(relayEntry.key)
                    // Only Relays whose key names this page are bound; the index part selects the
                    // holder within the page's adapter.
                    if (pageIndex == relayPage) {
                        val relay = relayEntry.value
                        page.adapter?.getGiftViewHolderObserver(index)
                            ?.subscribeOn(Schedulers.io())
                            ?.observeOn(Schedulers.io())
                            ?.subscribe {
                                // Emitted views are forwarded into the caller's Relay on an io
                                // thread, so subscribers must not touch views there without
                                // switching threads.
                                acceptView(relay, it)
                            }?.run {
                                disposables.add(this)
                            }
                        // Runs once for each matching key, not once per page.
                        page.adapter?.reactCacheView()
                    }
                }
            }
        }
    }

    fun addGiftData(gifts: List<GiftShowInfo<*>>?) {
        LogInjectManager.info("Inject_GiftViewPagerAdapter", arrayOf<Any?>("addGiftData", gifts))
        Logger.debug(logTag, "addGiftData: ${gifts?.size}")
        if (!StringUtils2.isEmpty(gifts)) {
            dataChanged = true
            // Filters only against gifts already held, using equals. Duplicates inside the
            // incoming list are all appended.
            val tempList = gifts?.let { it.filter { !this.gifts.contains(it) } }
            if (tempList.isNullOrEmpty()) {
                dataChanged = false
            } else {
                this.gifts.addAll(tempList)
            }
            // The visible page is refreshed only when something was actually appended. The pager
            // is notified either way.
            if (dataChanged) {
                currentPage?.adapter?.refreshGiftData()
            }
            this.notifyDataSetChanged()
        }
    }

    fun findGiftShowInfoByPropsId(propsId: Long): GiftShowInfo<*>? {
        LogInjectManager.info("Inject_GiftViewPagerAdapter", arrayOf<Any?>("findGiftShowInfoByPropsId", propsId))
        // Looks only in the first cached page, so gifts on later pages are not found and the
        // result is null when no page is cached.
        return pageViews.entries.firstOrNull()?.value?.run {
            findViewHolderByPropsId(propsId)?.getGiftInfo()
        }
    }


    fun findViewHolderInPage(
        pageIndex: Int,
        propsId: Long,
        countDownStartTime: String?
    ): GiftItemViewHolder? {
        LogInjectManager.info(
            "Inject_GiftViewPagerAdapter",
            arrayOf<Any?>("findViewHolderByPropsId", pageIndex, propsId, countDownStartTime)
        )
        // Falls back to the currently shown page when the requested position has no cached page.
        pageViews[pageIndex].run {
            if (this == null) {
                return currentPage?.findViewHolderByPropsIdAndCountDown(
                    propsId,
                    countDownStartTime
                )
            } else {
                return this.findViewHolderByPropsIdAndCountDown(
                    propsId,
                    countDownStartTime
                )
            }
        }
    }


    fun findViewHolderByPropsId(propsId: Long): GiftItemViewHolder? {
        LogInjectManager.info("Inject_GiftViewPagerAdapter", arrayOf<Any?>("findViewHolderByPropsId", propsId))
        return pageViews.entries.firstOrNull()?.value?.run {
            findViewHolderByPropsId(propsId)
        }
    }


    fun getGiftData(): List<GiftShowInfo<*>>? {
        LogInjectManager.info("Inject_GiftViewPagerAdapter", arrayOf<Any?>("getGiftData"))
        return gifts
    }

    /**
     * Returns the same Relay for repeated calls with the same pair. A new key is bound on the next
     * reactAdapterView, which runs on every page creation.
     */
    fun getLorroViaViewObserver(pageIndex: Int, giftIndex: Int): Relay<View> {
        LogInjectManager.info(
            "Inject_GiftViewPagerAdapter",
            arrayOf<Any?>("getLorroViaViewObserver", pageIndex, giftIndex)
        )
        val key = "$pageIndex-$giftIndex"
        var relay = holderObservers[key]
        if (relay == null) {
            relay = PublishRelay.create<View>()
            holderObservers[key] = relay
        }
        return relay
    }

    fun getPageView(pos: Int): GiftGridPageView? {
        LogInjectManager.info("Inject_GiftViewPagerAdapter", arrayOf<Any?>("getPageView", pos))
        return pageViews[pos]
    }

    fun getPosData(pos: Int): List<GiftShowInfo<*>>? {
        LogInjectManager.info("Inject_GiftViewPagerAdapter", arrayOf<Any?>("getPosData", pos))
        // Out-of-range positions, including any position when there are no gifts, give null.
        // Otherwise the result is a copy, so later edits to gifts do not show through it.
        return if (0 <= pos && pos < count) {
            val start = pos * GiftCache.CAPACITY
            // The last page is clipped to the list end. With capacity 8 and 17 gifts, pos 2 gives
            // start 16 and end 17, which is one gift.
            val end = if ((pos + 1) * GiftCache.CAPACITY > gifts.size) gifts.size else (pos + 1) * GiftCache.CAPACITY
            val tabPageData = gifts.subList(start, end)
            tabPageData.toMutableList()
        } else {
            null
        }
    }

    /**
     * 创建页面数据
     */
    fun createPageView(container: ViewGroup, position: Int): View {
        LogInjectManager.info("Inject_GiftViewPagerAdapter", arrayOf<Any?>("instantiateItem", container, position))
        // A cached page is reused even after destroyItem removed it from the pager, keeping its
        // adapter and listener.
        var pageView: GiftGridPageView? = pageViews[position]
        if (pageView == null) {
            pageView = GiftGridPageView(container.context)
            pageViews[position] = pageView
            val pageAdapter = GiftGridPageViewAdapter(tabType)
            pageAdapter.setGiftItemClickListener(listener)
            pageAdapter.setPagerPosition(position)
            pageView.adapter = pageAdapter
            pageView.setRowsAndColumns(GiftCache.getMultiplier(), GiftCache.getMaxSize())
        }

        // The page adapter calls this lambda with a page position to get its slice, so data is
        // read lazily from the current gifts list.
        val giftDataActionFetchAction = { pos: Int ->
            LogInjectManager.info("Inject_GiftViewPagerAdapter\$instantiateItem\$1", arrayOf<Any?>("invoke", pos))
            getPosData(pos)
        }
        pageView.adapter?.setGiftDataFetch(giftDataActionFetchAction)

        pageView.adapter?.notifyDataSetChanged()

        // 防止pageView重复被添加
        if (pageView.parent != null) {
            (pageView.parent as ViewGroup).removeView(pageView)
        }
        container.addView(pageView)
        // Binds any Relays requested for this page now that its adapter exists.
        reactAdapterView()
        return pageView
    }


    // 释放资源
    fun onRelease() {
        LogInjectManager.info("Inject_GiftViewPagerAdapter", arrayOf<Any?>("onRelease"))
        holderObservers.clear()

        clearCacheView()

        // A disposed CompositeDisposable disposes anything added later, so a fresh one is created
        // for further use after release.
        if (!disposables.isDisposed) {
            disposables.dispose()
        }

        disposables = CompositeDisposable()
        currentPage = null
    }

    // 选中Tab页面
    fun onSelectedTab() {
        LogInjectManager.info("Inject_GiftViewPagerAdapter", arrayOf<Any?>("onSelectedTab"))
        pageViews.values.forEach {
            val pageView: GiftGridPageView? = it
            if (pageView != null) {
                pageView.adapter?.onSelectedTab()
            }
        }
    }


    fun reactCacheView() {
        LogInjectManager.info("Inject_GiftViewPagerAdapter", arrayOf<Any?>("reactCacheView"))
        reactAdapterView()
    }

    fun setGiftData(gifts: List<GiftShowInfo<*>>?) {
        LogInjectManager.info("Inject_GiftViewPagerAdapter", arrayOf<Any?>("setGiftData", gifts))
        // Measured before the list is cleared, because the comparison needs the old contents.
        dataChanged = isChanged(this.gifts, gifts)
        Logger.debug(logTag, "setGiftData isDataChanged:$dataChanged, s:${gifts?.size}")
        this.gifts.clear()
        // Dropping every cached page means the next instantiateItem calls build new adapters for
        // the new slices.
        clearCacheView()
        gifts?.forEach {
            if (gifts.isNotEmpty()) {
                this.gifts.add(it)
            }
        }

        if (dataChanged) {
            currentPage?.adapter?.refreshGiftData()
        }
        this.notifyDataSetChanged()
    }

    fun setGiftItemClickListener(listener: OnGiftItemClickListener?) {
        LogInjectManager.info("Inject_GiftViewPagerAdapter", arrayOf<Any?>("setGiftItemClickListener", listener))
        this.listener = listener
    }

    /**
     * 刷新每一个页面的礼物
     */
    fun updateAllGiftItem() {
        LogInjectManager.info("Inject_GiftViewPagerAdapter", arrayOf<Any?>("updateAllGiftItem"))
        Logger.debug(logTag, "updateGiftItem")
        pageViews.forEach { entry ->
            val pageView = entry.value
            pageView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Replaces by equals match in place. Nothing is redrawn here, and an unknown old gift is
     * ignored.
     */
    fun updateGiftData(old: GiftShowInfo<*>, newGift: GiftShowInfo<*>) {
        LogInjectManager.info("Inject_GiftViewPagerAdapter", arrayOf<Any?>("updateGiftData", old, newGift))
        val index = gifts.indexOf(old)
        if (index in 0 until gifts.size) {
            gifts[index] = newGift
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        LogInjectManager.info(
            "Inject_GiftViewPagerAdapter",
            arrayOf<Any?>("destroyItem", container, position, `object`)
        )
        // Only detaches the view. The page stays in pageViews for reuse by createPageView.
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        LogInjectManager.info("Inject_GiftViewPagerAdapter", arrayOf<Any?>("getCount"))
        return getPageCount(gifts)
    }

    // 每次刷新都让所有页面重新创建
    override fun getItemPosition(`object`: Any): Int {
        LogInjectManager.info("Inject_GiftViewPagerAdapter", arrayOf<Any?>("getItemPosition", `object`))
        // Forces the ViewPager to destroy and re-instantiate every page on each
        // notifyDataSetChanged, since page contents shift when the list changes.
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        LogInjectManager.info("Inject_GiftViewPagerAdapter", arrayOf<Any?>("instantiateItem", container, position))
        return createPageView(container, position)
    }


    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        LogInjectManager.info("Inject_GiftViewPagerAdapter", arrayOf<Any?>("isViewFromObject", view, `object`))
        // Holds because instantiateItem returns the page view itself as the key object.
        return view === `object`
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        LogInjectManager.info(
            "Inject_GiftViewPagerAdapter",
            arrayOf<Any?>("setPrimaryItem", container, position, `object`)
        )
        if (currentPage !== `object`) {
            // The cast relies on every key object being a GiftGridPageView created by
            // createPageView.
            currentPage = `object` as GiftGridPageView
        }
        super.setPrimaryItem(container, position, `object`)
    }

    companion object {
        private fun acceptView(relay: Relay<View>, view: View) {
            LogInjectManager.info(
                "Inject_GiftViewPagerAdapter",
                arrayOf<Any?>("reactAdapterView\$lambda-6\$lambda-4", relay, view)
            )
            // A PublishRelay delivers only to subscribers present at this moment; earlier views
            // are not replayed.
            relay.accept(view)
        }
    }

    /**
     * Implemented by the host and handed to every page adapter created afterwards; pages already
     * cached keep the listener they were built with.
     */
    interface OnGiftItemClickListener {

        fun onItemTouchEvent(
            event: MotionEvent?,
            viewHolder: GiftItemViewHolder?,
            giftType: GiftType? = null,
            pagePosition: Int,
            onHandleInner: (Boolean) -> Unit = {}
        )

        fun onGiftItemClick(
            viewHolder: GiftItemViewHolder?,
            giftType: GiftType? = null,
            pagePosition: Int,
            isAutoSelect: Boolean,
            onHandleInner: (Boolean) -> Unit = {}
        )

        fun onGiftItemLongPress(
            viewHolder: GiftItemViewHolder?,
            giftType: GiftType? = null,
            pagePosition: Int,
            onHandleInner: (Boolean) -> Unit = {}
        )

        fun currentSelectedPropId(): GiftShowInfo<*>?

        fun releaseCurrentHolder()
    }
}
