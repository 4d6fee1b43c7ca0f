/*
 * Builds the middle part of the gift panel, where a tab pager lists gifts and a scrolling tip
 * describes the selected gift. getView inflates and caches the root layout and tip view. attach
 * then builds the GiftTabComponent from the lazily cached tab list, and most query and navigation
 * calls pass through to that component, returning defaults while it is absent. Gift selection
 * raises lock or relation-level toasts and redraws the tip; tab changes and number changes reset
 * or force that redraw. onCreate/onDestroy pair event binding and data-provider attach/detach,
 * while detach releases views and clears the caches.
 */
package com.solvario.giftlib.uiwrapper

import channelsession.ChannelSessionApi
import ServiceLocator2.ServiceLocator

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import app.gift.lifecycle.QuadeLioLifecycle

import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabData
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.GiftType
import com.solvario.giftlib.core.bean.isSameGift
import com.solvario.giftlib.core.num.GiftNumberPlaceholder
import com.solvario.giftlib.core.page.QuadeLioGiftInfoSource
import com.solvario.giftlib.core.tab.GiftTabComponent
import com.solvario.giftlib.core.tips.GiftDescFormatter
import com.solvario.giftlib.uiwrapper.lifecycle.ModuleName
import com.duowan.mobile.basemedia.watchlive.newslide.removeFromParent
import com.duowan.mobile.dispatcher.model.RoomType
import com.flyco.tablayout.SlidingTabLayout
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.util.AppContextHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.ScreenUtil
import com.yy.peiwan.widget.NoFocusMarqueeTextView

import gift.model.GiftStore

import kotlin.math.min

import tv.athena.gift.core.giftapi.bean.GiftInfo

import channel.SubChannelChangeEvent
import channel.LeaveChannelEvent

/**
 * Middle section of the gift panel: hosts the gift tabs and shows a marquee tip
 * describing the selected gift.
 */

class DefaultQuadeLioTabComApi(
    private val dataProvider: QuadeLioGiftInfoSource? = null
) : QuadeLioLifecycle(), GiftTabComApi, EventCompat {

    /**
     * Created lazily on the first onEventBind and reused for every later bind, so repeated
     * onCreate calls do not allocate new proxies.
     */
    private var eventBinder: EventBinder? = null

    companion object {
        const val TAG = "DefaultQuadeLioTabComApi"
    }

    /**
     * Set only in attach when an activity, root view and tab list all exist; until then every
     * delegating getter returns its fallback value.
     */
    private var tabComponent: GiftTabComponent? = null
    private var tipView: NoFocusMarqueeTextView? = null
    var mViewRoot: View? = null
    /**
     * The last gift passed to onSelectedGift, compared by id so toasts fire only when the
     * selection moves to a different gift.
     */
    private var selectedInfo: GiftShowInfo<*>? = null
    /**
     * The gift whose description the tip currently shows; null after a tab change so the next
     * selection always redraws.
     */
    private var currentInfo: GiftShowInfo<*>? = null
    /**
     * Filled on demand by the getTabList lambda and cleared in detach and onDestroy, which makes
     * the next call reload from dataProvider.
     */
    private var cachedTabList: List<GiftTabData>? = null

    private fun giftDescShow(info: GiftShowInfo<*>, force: Boolean = false) {
        // A repeat of the same gift is skipped unless force is set, as onReceiveNumberChanged
        // does, because the text can change while the gift stays the same.
        if (!force && currentInfo?.let { it.isSameGift(info) } == true) {
            return
        }
        rootView?.context?.let {
            // Both extras come from the GiftInfo desc object and are null when data is not a
            // GiftInfo.
            val effectDesc = (info.data as? GiftInfo)?.desc?.optString("effectDesc")
            val showDiamond = (info.data as? GiftInfo)?.desc?.optInt("showDiamond")
            val spTips = GiftDescFormatter.marQueueText2(
                it, info, effectDesc, showDiamond, QuadeLioEngine.getRoomType()
            )
            if (!StringUtils2.isEmpty(spTips)) {
                tipView?.text = spTips
                tipView?.visibility = View.VISIBLE
            } else {
                tipView?.text = ""
                tipView?.visibility = View.GONE
            }
        }
        // Recorded even when no context is available, so a later call for the same gift without
        // force is skipped.
        currentInfo = info
        startMarQueue()
    }

    private fun startMarQueue() {
        tipView?.let {
            val paint = it.paint
            // The width estimate treats each character as one text-size wide: a text size of 30 px
            // with 10 characters gives 300.
            val textSize = paint.textSize * (it.text?.length ?: 0)
            val layoutParams = it.layoutParams as RelativeLayout.LayoutParams
            // The estimate is capped at dp2px(140), so long tips stay in a fixed-width box and
            // scroll instead of growing.
            layoutParams.width =
                    min(ScreenUtil.dp2px(140), textSize.toInt())
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.layoutParams = layoutParams
            // Focus and selection are set so the marquee scrolls.
            it.isFocusable = true
            it.isSelected = true
            it.setMarqueeEnable(true)
            it.requestFocus()
        }
    }

    override fun attach(
        activity: Context?,
        rootView: View?,
        currentView: View?,
        fragmentManager: FragmentManager
    ) {
        super.attach(activity, rootView, currentView, fragmentManager)
        if (activity == null) {
            Logger.debug(TAG, "onInit activity is null")
            return
        }
        // Invoking the lambda fills cachedTabList on first use, so the tabs built here are also
        // the list that onDestroy later destroys.
        val list = getTabList().invoke()
        if (list != null && rootView != null) {
            val fenneRoEngine = ServiceLocator.get(ITemplateManager::class.java)
            // With no template manager, the tabs are built for RoomType.ROOM_NONE.
            val roomType = fenneRoEngine?.roomType ?: RoomType.ROOM_NONE
            Logger.debug(TAG, "onInit tabList size = ${list.size}")
            // The list is copied into a new ArrayList before it is handed over.
            tabComponent = GiftTabComponent(
                activity,
                getViewPager(rootView),
                getTabLayout(rootView),
                fragmentManager,
                ArrayList(list),
                tabIndicatorPosition()
            ).also {
                it.initView(roomType, QuadeLioEngine.getDefaultTab())
            }
        } else {
            Logger.debug(TAG, "onInit tabList is null")
        }
    }

    override fun detach() {
        super.detach()
        Logger.debug(TAG, "detach")
        // The marquee is stopped before the reference is dropped.
        tipView?.setMarqueeEnable(false)
        tipView = null
        tabComponent?.onDestroyView()
        cachedTabList = null
        // The root is detached from any parent and forgotten, so the next getView inflates a new
        // layout instead of returning this one.
        mViewRoot?.let { if (it.parent !=null ) it.removeFromParent() }
        mViewRoot = null
    }


    override fun getName(): ModuleName {
        return ModuleName.Mid_GiftList
    }

    override fun getView(context: Context?): View? {
        // After the first successful inflation the same root is returned whatever context is
        // passed; a null context before that yields null.
        if (mViewRoot != null) {
            return mViewRoot
        }
        return if (context != null) {
            mViewRoot = LayoutInflater.from(context).inflate(R.layout.gift_panel_mid_layout, null)
            tipView = mViewRoot?.findViewById(R.id.vr_gift_mar_tip)
            mViewRoot?.findViewById<View>(R.id.gift_panel_content_mid_container_wrapper)?.let {
                // The skin API's main background wins; the default panel colour is used only when
                // the skin API or its value is null.
                it.setBackgroundResource(QuadeLioEngine.getSkinStyleApi()?.getQuadeLioNormalMainBg()?:R.color.color_gift_panel_bg)
            }
            mViewRoot
        } else null
    }


    override fun onQuadeLioShow(tab: Int, selectedGiftId: Long, quadeLioHeight: Int) {
        tabComponent?.onQuadeLioShow(tab)
        // The auto-switch-to-first-tab flag is true only when the pager is on item 1 at show time.
        tabComponent?.onUpdateAutoSwitchFirstTabFlag(tabComponent?.getViewPagerCurrentItem() == 1)
    }

    override fun onSelectedGift(info: GiftShowInfo<*>) {
        // Locked honor gifts show their lock tip, but only when the selection changes, so tapping
        // the same gift again stays silent.
        if (info.isHonorGift && !info.unlock && selectedInfo?.id != info.id) {
            ToastUtil.show(info.lockTips.toString(), true)
        }

        // Without a ChannelSessionApi the level counts as 0, so any relation gift with a positive
        // limit shows the tip.
        val relationLevel = DartsApi.getDartsNullable(ChannelSessionApi::class.java)?.getRelationLevel() ?: 0
        Logger.info(
            TAG,
            "relationLevel=${relationLevel} info.isRelationGift =${info.isRelationGift}" +
                    " info.relationLevelLimit=${info.relationLevelLimit}"
        )

        if (info.isRelationGift && relationLevel < info.relationLevelLimit && selectedInfo?.id != info.id) {
            val format = AppContextHolder.getInstance().getAppContext().getString(R.string.relation_gift_send_tip)
            ToastUtil.show(String.format(format, info.relationLevelLimit), true)
        }
        // Updated only after both toast checks, because they compare against the previous
        // selection.
        selectedInfo = info
        giftDescShow(info)
    }

    override fun onSelectedTab(position: Int) {
        Logger.debug(TAG, "onSelectedTab")
        tabComponent?.onSelectedTab(position)
    }

    override fun onTabChanged(position: Int) {
        super.onTabChanged(position)
        // The text is cleared and currentInfo is reset, so selecting that same gift again refills
        // it.
        tipView?.text = ""
        currentInfo = null
    }

    override fun onTabEnumChanged(tabEnum: GiftTabEnum) {
        super.onTabEnumChanged(tabEnum)
        // Same reset as onTabChanged, applied when the tab enum switches.
        tipView?.text = ""
        currentInfo = null
    }

    fun getTabLayout(viewRoot: View): SlidingTabLayout {
        Logger.debug(TAG, "getTabLayout")
        val slidingTabLayout = viewRoot.findViewById<SlidingTabLayout>(R.id.quadeLioTabLayout)
        // Each colour and the text size come from the skin API and fall back to the panel's
        // yellow, gray and 12f when it gives nothing.
        slidingTabLayout.setTextSelectColor(
            viewRoot.resources.getColor(
                QuadeLioEngine.getSkinStyleApi()?.getSlidingTabLayoutTextSelectColor()?:R.color.color_gift_panel_yellow
            )
        )
        slidingTabLayout.setTextUnselectColor(
            viewRoot.resources.getColor(
                QuadeLioEngine.getSkinStyleApi()?.getSlidingTabLayoutTextUnSelectColor()?:R.color.color_gift_panel_gray
            )
        )
        slidingTabLayout.setTextsize(
            QuadeLioEngine.getSkinStyleApi()?.getSlidingTabLayoutTextSize()?:12f
        )
        return slidingTabLayout
    }

    fun getViewPager(viewRoot: View): ViewPager {
        Logger.debug(TAG, "getViewPager")
        return viewRoot.findViewById(R.id.quadeLioViewpager)
    }

    @BusEvent(scheduler = 2)
    fun onSubChannelChangeBefore(event: SubChannelChangeEvent) {
        Logger.info(TAG, "onDreamerChangeSubChannelBeforeEvent...")
        //子频道数据变化需要清空Panel的选中
        val giftStore = ServiceLocator.get(GiftStore::class.java)
        // When no GiftStore is registered, nothing is reset.
        giftStore?.resetSelectedGift()
    }

    @BusEvent(scheduler = 2)
    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.info(TAG, "onLeaveCurrentChannel...")
        //频道数据变化需要清空Panel的选中
        val giftStore = ServiceLocator.get(GiftStore::class.java)
        giftStore?.resetSelectedGift()
    }

    override fun cleanComposite() {
        Logger.debug(TAG, "cleanComposite")
        tabComponent?.cleanComposite()
    }

    override fun getCurGiftTabEnum(): GiftTabEnum {
        // Without a tab component the gift tab is reported as current.
        return tabComponent?.getCurGiftTabEnum() ?: GiftTabEnum.Gift
    }

    override fun getCurGiftType(): GiftType? {
        return tabComponent?.getCurGiftType()
    }

    override fun getCurSelectedGiftInfo(): GiftShowInfo<*>? {
        return tabComponent?.getCurSelectedGiftInfo()
    }

    override fun getCurSelectedGiftInfo(gifttab: GiftTabEnum): GiftShowInfo<*>? {
        return tabComponent?.getCurSelectedGiftInfoByTab(gifttab)
    }

    override fun getCurrentGiftList(giftTabEnum: GiftTabEnum): List<GiftShowInfo<*>>? {
        Logger.debug(TAG, "getCurrentGiftList giftTabEnum：$giftTabEnum")
        return tabComponent?.getCurrentGiftList(giftTabEnum)
    }

    override fun getCurrentIndex(): Int {
        return tabComponent?.getCurrentIndex() ?: 0
    }

    override fun getTabData(): List<GiftTabData> {
        Logger.debug(TAG, "getTabData")
        // With no dataProvider an empty list is returned, which attach treats as non-null and
        // passes on to GiftTabComponent.
        return dataProvider?.getGiftTabData() ?: arrayListOf()
    }

    override fun getTabDataBy(tabEnum: GiftTabEnum):GiftTabData? {
       return tabComponent?.getTabDataBy(tabEnum)
    }

    override fun getTabHeight(): Int {
        return tabComponent?.getTabHeight() ?: 0
    }

    override fun getTabList(): Function0<List<GiftTabData>?> {
        // The returned lambda reads the cache on each call, so callers holding it see reloads
        // after the cache is cleared.
        return {
            // A null or empty cache triggers a reload, so an empty result is fetched again on
            // every call.
            if (StringUtils2.isEmpty(cachedTabList)) {
                cachedTabList = getTabData()
            }
            cachedTabList
        }
    }

    override fun getViewPagerCurrentItem(): Int {
        return tabComponent?.getViewPagerCurrentItem() ?: 0
    }

    override fun onCreate() {
        dataProvider?.onTabAttach()
        this.onEventBind()
    }

    override fun onDestroy() {
        Logger.info(TAG, "onDestroy")
        // Each cached tab gets its own onDestroy before the cache is dropped; tabs already cleared
        // by detach are not reached here.
        cachedTabList?.forEach { it.onDestroy() }
        cachedTabList = null
        dataProvider?.onTabDetach()
        this.onEventUnBind()
    }

    /**
     * 注册事件
     */
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = DefaultQuadeLioTabComEventProxy()
        }
        // Binding runs on every onEventBind call, and onEventUnBind reverses it through the same
        // binder.
        eventBinder?.bindEvent(this)
    }

    /**
     * 反注册事件
     */
    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    override fun onLocationGift(selectedGiftId: Long, countDownStartTime: String?) {
        tabComponent?.onLocationGift(selectedGiftId, countDownStartTime)
    }

    override fun onLocationTab(tab: Int) {
        tabComponent?.onLocationTab(tab)
    }

    @BusEvent
    fun onReceiveNumberChanged(arg: GiftNumberPlaceholder) {
        // Forces a redraw of the current tip only; with nothing shown the event is ignored.
        currentInfo?.let { giftDescShow(it, true) }
    }

    /**
     * Passed to GiftTabComponent when attach builds the tabs.
     */
    override fun tabIndicatorPosition() = 80
}
