/*
 * Shows skill-card gifts as a horizontal carousel that snaps to one card: the card nearest the
 * screen centre is drawn at full size, and the cards beside it shrink, move down and dim. initData
 * asks GiftFetchApi for the list. The answer arrives as ChannelGiftCardListUpdateEvent in
 * onFetchCardData, which posts to the main thread to filter and store the list in
 * CircleCardAdapter, then calls onReLocation to scroll back to the remembered card. The selected
 * gift is always the view that LinearSnapHelper currently snaps to; scroll-idle, tab selection and
 * onShow hand it to SelectGiftChecker. lastSelectIndex lives in the companion object, so every
 * instance shares it. reportUbc sends click and display reports for the snapped card and its
 * neighbours, once per gift id.
 */
package com.solvario.gifttab.skillcardtab

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import channel.LeaveChannelEvent
import app.channel.room.RoomController
import app.gift.event2.ChannelGiftCardListUpdateEvent
import app.ixridor.GalraTraApi
import channel.SubChannelChangeEvent
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.toGiftShowInfoList
import com.solvario.giftlib.core.data.GiftFetchApi
import com.solvario.giftlib.core.page.QuadeLioPage
import com.solvario.giftlib.core.page.SelectGiftChecker
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.duowan.mobile.dispatcher.model.RoomType
import com.google.gson.JsonObject
import com.jakewharton.rxrelay2.Relay
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.recyle.SafeLinearLayoutManager
import com.yy.common.util.AppContextHolder
import com.yy.mobile.EventBus
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.util.ChannelUtil
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseMainFragment
import event2.EmptyEvent
import gift.model.GiftStore
import renroTia.HideGiftTipEvent
import renroTia.ShowGiftTipEvent
import io.reactivex.disposables.CompositeDisposable
import ServiceLocator2.ServiceLocator
import kotlin.math.abs
import kotlin.math.min

class GiftCardPageFragment : BaseMainFragment(), QuadeLioPage {

    companion object {
        const val TAG = "GiftCardPageFragment"
        private const val GIFT_TYPE_ARG = "giftType"

        /**
         * Step that reportUbc adds to or subtracts from the centre index to reach the previous and
         * next neighbours.
         */
        const val ONE_CONSTANT: Int = 1

        const val SCALE_RATIO: Double = 0.67

        const val ALPHA_RATIO: Float = 0.3f

        /**
         * 上一次选中的礼物索引
         */
        private var lastSelectIndex: Int = 0

        /**
         * Stores the enum's name in the arguments; initView turns it back with valueOf, which
         * throws IllegalArgumentException for a name that is not an enum constant.
         */
        fun newInstance(giftType: GiftTabEnum): GiftCardPageFragment {
            val bundle = Bundle()
            bundle.putString(GIFT_TYPE_ARG, giftType.name)
            val fragment = GiftCardPageFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays null until initView reads the arguments; it is passed to SelectGiftChecker with every
     * selection.
     */
    private var giftTab: GiftTabEnum? = null
    /**
     * Created in initView. Adapter positions can exceed the real gift count, so this class reduces
     * them modulo getRealItemCount before using them as gift indexes.
     */
    private var cardAdapter: CircleCardAdapter? = null
    private var recyclerView: RecyclerView? = null

    private var emptyLayout: LinearLayout? = null
    private var emptyLogoView: TextView? = null
    private var emptyTextView: TextView? = null
    /**
     * Created for each view in onViewCreated and disposed in onDestroyView, so it lives exactly as
     * long as the view.
     */
    private var disposables: CompositeDisposable? = null

    /**
     * 当前是否通过 Tab 切换到达的技能卡页面（用于控制 UBC 上报触发来源）
     */
    private var selectedByTab = false

    /**
     * 当前 Fragment 是否对用户可见
     */
    private var isVisibleToUser = false

    /**
     * 是否已经完成过定位
     */
    private var hasRelocated: Boolean = false

    /**
     * Created on the first onEventBind and reused for later bind and unbind cycles.
     */
    private var eventBinder: EventBinder? = null
    /**
     * Recomputed on each read as half the screen width minus 20dp. For example, a 1080 px screen
     * at density 3 gives 540 - 60 = 480 px; onReLocation uses this as the left offset of the
     * target card.
     */
    private val offsetWidth: Int
        get() = ((resources.displayMetrics.widthPixels / 2).toFloat() -
                20 * (BasicConfig.getInstance()?.appContext?.resources
                    ?: Resources.getSystem()).displayMetrics.density).toInt()
    /**
     * 87dp in pixels, for example 261 px at density 3. This is the downward shift given to a card
     * a full screen width away from the centre.
     */
    val maxMarginTop = (87 * (BasicConfig.getInstance()?.appContext?.resources
            ?: Resources.getSystem()).displayMetrics.density).toInt()
    /**
     * 7dp in pixels. The centred card's container gets this padding on every side, and the padding
     * shrinks to 0 as the card moves one card width away.
     */
    val maxPadding = (7 * (BasicConfig.getInstance()?.appContext?.resources
            ?: Resources.getSystem()).displayMetrics.density).toInt()

    /**
     * 已上报过的礼物ID缓存，避免重复ubc上报
     */
    private val reportedGiftIds = HashSet<Long>()

    /**
     * A single instance attached in initView. Both getCurSelectedGiftInfo and the click scrolling
     * use it, so its snap view defines the selected card.
     */
    val linearSnapHelper = LinearSnapHelper()

    /**
     * mScrolled makes sure the idle-state work runs only after a real pixel movement, not on every
     * change to the idle state.
     */
    private val mScrollListener = object : RecyclerView.OnScrollListener() {
        var mScrolled = false

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // 滑动停止后通知选中礼物，并记录当前吸附位置
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolled) {
                // Cleared first, so the next idle state needs a new movement before it repeats the
                // selection work.
                mScrolled = false
                SelectGiftChecker.handleGiftSelected(getCurSelectedGiftInfo(), giftTab)
                EventBus.get().post(EmptyEvent())
                this@GiftCardPageFragment.recyclerView?.let { view ->
                    if (hasRelocated) {
                        val snapView = linearSnapHelper.findSnapView(view.layoutManager)
                        // Holds the raw adapter position, for example 50003, which
                        // getWrappedSelectIndex later reduces modulo the real count. If nothing is
                        // snapped, the index becomes 0.
                        lastSelectIndex = if (snapView != null) view.getChildLayoutPosition(snapView) else 0
                        Logger.info(TAG, "onScrollStateChanged lastSelectIndex = $lastSelectIndex")
                    }
                }
                // Once the page was reached through onSelectedTab, each settled scroll also sends
                // a click report for the centre card.
                if (selectedByTab) {
                    Logger.info(TAG, "onScrollStateChanged doUbcReport")
                    reportUbc(true)
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Any non-zero delta counts as movement, in either direction.
            if (dx != 0 || dy != 0) {
                mScrolled = true
            }
        }
    }

    /**
     * Shows loading and requests the card list. The result comes back asynchronously through
     * onFetchCardData. IM rooms request with RoomType.IM and every other room with ROOM_VOICE,
     * both with the card expand params. If the engine's current tab is CARD, the engine is told
     * about the tab change again.
     */
    private fun initData() {
        showLoading()
        Logger.info(TAG, "[请求技能卡Tab]")
        val roomType = QuadeLioEngine.getRoomType()

        if (roomType == RoomType.IM) {
            ServiceLocator.get(GiftFetchApi::class.java)?.fetchCardGiftList(RoomType.IM, getExpandParams(true), true)
        } else {
            ServiceLocator.get(GiftFetchApi::class.java)?.fetchCardGiftList(
                RoomType.ROOM_VOICE,
                getExpandParams(true),
                true
            )
        }
        QuadeLioEngine.getCurGiftTabEnum()?.let {
            if (it == GiftTabEnum.CARD) {
                QuadeLioEngine.onTabChanged(it)
            }
        }
    }

    //过滤掉非技能卡礼物
    private fun filterGiftCardList(giftList: List<GiftShowInfo<*>>?): List<GiftShowInfo<*>>? {
        // Keeps only entries whose type equals 17; a null input gives null.
        return giftList?.filter { giftInfo ->
            giftInfo.type == 17
        }?.toList()
    }

    /**
     * Must run after onCreateView, because it finds the views through view; if view is null, every
     * field stays null and later ?. calls do nothing.
     */
    private fun initView() {
        arguments?.getString(GIFT_TYPE_ARG)?.let {
            giftTab = GiftTabEnum.valueOf(it)
        }
        cardAdapter = CircleCardAdapter()
        recyclerView = view?.findViewById(R.id.channel_tab_circle_rv)
        emptyLayout = view?.findViewById(R.id.channel_tab_empty_status)
        emptyLogoView = view?.findViewById(R.id.channel_tab_empty_gift_bag_logo)
        emptyTextView = view?.findViewById(R.id.channel_tab_empty_gift_bag_tv)

        recyclerView?.adapter = cardAdapter

        // Horizontal and not reversed, so positions grow to the right and the offset used in
        // onReLocation is measured from the left edge.
        val layoutManager = SafeLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView?.layoutManager = layoutManager

        recyclerView?.addItemDecoration(GiftCardDecoration())
        linearSnapHelper.attachToRecyclerView(recyclerView)
        recyclerView?.addOnScrollListener(mScrollListener)

        // The screen centre is measured once here and reused by the transform listener below.
        val screenWidth = resources.displayMetrics.widthPixels
        val screenCenterX = screenWidth / 2

        recyclerView?.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                Logger.info(TAG, "onChildViewAttachedToWindow=$view")
            }

            override fun onChildViewDetachedFromWindow(view: View) {

            }

        })

        // Applies a transform to each card on every scroll frame, based on how far the card sits
        // from the centred slot.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 遍历所有可见 Item，根据其距屏幕中心的距离计算缩放比例。
                // 中心项（scale ≈ 1.0，translationY = 0）原位突出；两侧项随距离增大同步向下偏移。
                for (i in 0 until recyclerView.childCount) {
                    val child = recyclerView.getChildAt(i)
                    val cover = child.findViewById<View>(R.id.v_cover)
                    val flContainer = child.findViewById<View>(R.id.fl_card_container)
                    // 计算卡片左边缘相对于居中位置的偏移量
                    val childOffset = child.left - (screenCenterX - child.width / 2)
                    // 归一化偏移，λ 控制衰减范围（乘子越小衰减越平缓）
                    var lambdaPosition = 1.0f
                    // The offset divided by the full screen width, capped at 1. An offset of 300
                    // gives 300 / 1080 ≈ 0.278.
                    val positionDif = min(
                        1f, abs(childOffset).toFloat() * lambdaPosition / (screenCenterX * 2)
                    )
                    // The offset divided by the card width, capped at 1. An offset of 300 on a 300
                    // px card gives 1.
                    val coverDif = min(
                        1f, abs(childOffset).toFloat() * lambdaPosition / child.width
                    )
                    // 中心缩放至 1.0，两侧缩放至 0.67
                    var lambdaScale = 0.33f
                    // An offset ratio of 0.278 gives a scale of 1 - 0.278 × 0.33 ≈ 0.908 and a
                    // downward shift of 0.278 × maxMarginTop, about 72 px at density 3. At a ratio
                    // of 1, the scale bottoms out at 0.67.
                    val scale: Float = 1.0f - positionDif * lambdaScale
                    child.scaleX = scale
                    child.scaleY = scale

                    // 两侧项随与中心距离增大同步向下偏移（最大偏移量 = maxMarginTop）
                    child.translationY = positionDif * maxMarginTop
                    // The cover is fully transparent on the centred card and reaches 0.3 alpha one
                    // card width away.
                    cover.alpha = coverDif * 0.3f

                    // At density 3, the centred card gets 21 px of padding and a card a full width
                    // away gets 0.
                    val padding = (maxPadding * (1-coverDif)).toInt()
                    flContainer.setPadding(padding,  padding, padding, padding)
                }
            }
        })

        // pos is not read; the clicked view alone decides the scroll.
        cardAdapter?.setOnCardClickListener(object : CircleCardAdapter.OnCardClickListener {
            override fun onClick(view: View, pos: Int) {
                val layoutManager =
                    recyclerView?.layoutManager ?: return
                recyclerView?.let {
                    // calculateDistanceToFinalSnap gives the x and y distances that would snap the
                    // clicked card. Only 90% of the x distance is scrolled (300 becomes 270), and
                    // the snap helper settles the rest once scrolling goes idle.
                    val distance = linearSnapHelper.calculateDistanceToFinalSnap(layoutManager, view)
                    if (distance != null && distance.isNotEmpty()) {
                        distance[0].let { width ->
                            it.smoothScrollBy((width * 0.9).toInt(), 0)
                        }
                    }
                }
            }

            override fun onLongClick(view: View, pos: Int) {
                // The tip shows only when the pressed card is the snapped one, compared by tag.
                // The balance sent with it falls back to 0 when GiftStore or its amount is
                // unavailable.
                if (getCurSelectedGiftInfo() == view.tag) {
                    val tagGift = view.tag as? GiftShowInfo<*>
                    Logger.debug(TAG, "长按礼物Tip" + tagGift?.name)
                    tagGift?.run {
                        EventBus.get().post(
                            ShowGiftTipEvent(
                                2,
                                this.name,
                                view,
                                ServiceLocator.get(GiftStore::class.java)?.getAmountInfo()?.amount ?: 0,
                                this,
                                true
                            )
                        )
                    }
                }
            }

            override fun onTouch(view: View, event: MotionEvent) {
                // Up or cancel hides the tip posted on long press, using the same type value 2.
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    Logger.debug(TAG, "消失长按礼物Tip")
                    EventBus.get().post(HideGiftTipEvent(2))
                }
            }
        })
    }

    /**
     * Resets the shared index, so the next relocation starts at the first card unless GiftStore
     * remembers a selection.
     */
    @BusEvent(mainThread = true)
    fun onDreamerChangeSubChannelBeforeEvent(event: SubChannelChangeEvent) {
        Logger.info(TAG, "onDreamerChangeSubChannelBeforeEvent")
        lastSelectIndex = 0
    }

    /**
     * Runs off the main thread, so all view work is posted through handler. The false in the pair
     * means the new list replaces the old one instead of being appended.
     */
    @BusEvent(scheduler = 4)
    fun onFetchCardData(event: ChannelGiftCardListUpdateEvent) {
        Logger.info(TAG, "[技能卡Tab回包] " + event.result?.giftList?.size)
        val giftList = event.result?.giftList
        if (giftList != null) {
            val newGiftList = Pair(
                giftList.toGiftShowInfoList(expand = event.result?.propsDataExpand),
                false
            )
            handler.post {
                setGiftCardData(newGiftList)
                onReLocation()
                // The adapter can still be empty after filtering, for example when no entry has
                // the card type.
                if (cardAdapter?.getGiftCardData().isNullOrEmpty()) {
                    showEmpty(R.drawable.icon_gift_panel_empty, R.string.str_gift_panel_gift_null)
                }
            }
            return
        }
        // With no list in the response, already loaded cards stay on screen, and the empty state
        // appears only if nothing was ever loaded.
        handler.post {
            if (cardAdapter?.getGiftCardData().isNullOrEmpty()) {
                showEmpty(R.drawable.icon_gift_panel_empty, R.string.str_gift_panel_gift_null)
            }
        }
    }

    /**
     * Clears all relocation state, so entering a channel again starts a fresh relocation.
     */
    @BusEvent(mainThread = true)
    fun onLeaveChannel(event: LeaveChannelEvent) {
        lastSelectIndex = 0
        isVisibleToUser = false
        hasRelocated = false
        Logger.info(TAG, "onLeaveChannel, lastSelectIndex=$lastSelectIndex")
    }

    override fun currentGiftList(): List<GiftShowInfo<*>>? {
        return cardAdapter?.getGiftCardData()
    }

    /**
     * Returns null when there is no layout manager, no snap view, or a tag that is not a
     * GiftShowInfo.
     */
    override fun getCurSelectedGiftInfo(): GiftShowInfo<*>? {
        val tag = recyclerView?.let { view ->
            linearSnapHelper.findSnapView(view.layoutManager)?.tag
        }
        val showInfo =
            if (tag is GiftShowInfo<*>)
                tag
            else
                null
        Logger.debug(TAG, "getCurSelectedGiftInfo " + showInfo)
        return showInfo
    }

    override fun getFragment(): Fragment {
        return this@GiftCardPageFragment
    }

    override fun getLorroViaViewObserver(index: Int, type: Int): Relay<View>? {
        return null
    }

    /**
     * The negations cancel out: this is true when the adapter is null or its list is null or
     * empty.
     */
    override fun isDataEmpty(): Boolean {
        return !(cardAdapter?.getGiftCardData().isNullOrEmpty().not())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.info(TAG, "onCreateView called")
        return inflater.inflate(
            R.layout.tab_gift_card_panel_tab_page,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables?.dispose()
        Logger.debug(TAG, "onDestroyView =$this")
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = GiftCardPageEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onQuadeLioShow(bizType: Int) {
        super.onQuadeLioShow(bizType)
    }

    /**
     * The selection comes from the snapped card, not from selectedGiftId. The first report sends
     * display events only; the flag makes later settled scrolls also send a click report.
     */
    override fun onSelectedTab(selectedGiftId: Long, countDownStartTime: String?) {
        onShow(selectedGiftId, countDownStartTime)
        Logger.info(TAG, "onSelectedTab $selectedGiftId")
        selectedByTab = true
        reportUbc()
    }

    override fun onShow(selectedGiftId: Long, countDownStartTime: String?) {
        SelectGiftChecker.handleGiftSelected(getCurSelectedGiftInfo(), giftTab)
    }

    override fun reactCacheView() {

    }

    /**
     * Relocation on becoming visible checks only that the fragment is added and has data.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.debug(TAG, "setUserVisibleHint " + isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        if (isVisibleToUser) {
            // 对用户可见时重新定位
            onReLocation()
        }
    }

    /**
     * Resets the shared index for the new view. initView runs before initData, so the adapter and
     * views exist when the fetch response is handled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        disposables = CompositeDisposable()
        Logger.info(TAG, "onViewCreated() called  lastSelectIndex=$lastSelectIndex")
        lastSelectIndex = 0
        initView()
        initData()
    }

    /**
     * 适配器数据数量，无数据时返回 0
     */
    private fun getAdapterListSize(): Int {
        // Returns 0 when the adapter or its list is null.
        return cardAdapter?.getGiftCardData()?.let {
            it.size
        } ?: 0
    }

    //获取扩展字段
    private fun getExpandParams(isGiftCard: Boolean = false): String {
        // Builds the request's expand JSON. roomType falls back to ZWRoomType.NONE, roomClass to 0
        // and roomTypeId to -1, subRoomType is always the string "-1", and grabLoveType 1 is added
        // only for card requests.
        val json = JsonObject()
        //房间相关参数
        val currentZWRoomType = ServiceLocator.get(RoomController::class.java)?.getCurrentZWRoomType()
        json.addProperty("roomType", currentZWRoomType?.id ?: ZWRoomType.NONE.id)
        json.addProperty("subRoomType", "-1")

        val tagInfo = ServiceLocator.get(RoomController::class.java)?.getCachedRoomDetailInfo()?.roomTag
        json.addProperty("roomClass", tagInfo?.roomTagGroupValue ?: 0)
        json.addProperty("roomTypeId", tagInfo?.roomTagId ?: -1)
        json.addProperty("appstore", ChannelUtil.getAppStore(AppContextHolder.get().appStore))
        if (isGiftCard) {
            json.addProperty("grabLoveType", 1)
        }
        Logger.info(TAG, "getExpandParams return :" + json.toString())
        return json.toString()
    }

    private fun findLastSelectedGift(): GiftShowInfo<*>? {
        // Reads the card tab's remembered selection from GiftStore; the result is null when there
        // is none.
        val lastGiftInfo =
            ServiceLocator.get(GiftStore::class.java)?.getSelectedGift(GiftTabEnum.CARD)
        val lastGiftShowInfo = lastGiftInfo?.giftInfo
        Logger.debug(
            TAG,
            "findLastSelctGift =" + (lastGiftShowInfo?.id ?: "") + "  name=" + (lastGiftShowInfo?.name
                ?: "")
        )
        return lastGiftShowInfo
    }

    /**
     * 计算有效 Index（适配无限循环）
     */
    private fun getWrappedSelectIndex(): Int {
        // Example: with 5 real cards and a stored 50003, this gives 3; with no real cards, the
        // stored value is returned unchanged.
        return if ((cardAdapter?.getRealItemCount() ?: 0) == 0) {
            lastSelectIndex
        } else {
            lastSelectIndex % cardAdapter!!.getRealItemCount()
        }
    }

    private fun onReLocation() {
        Logger.info(TAG, "定位到中间")
        // indexOf compares gifts by equality. A remembered gift that is not in the list maps to
        // index 0.
        findLastSelectedGift()?.let { showInfo ->
            if (cardAdapter?.getGiftCardData()?.isNotEmpty() == true) {
                val index =
                    cardAdapter?.getGiftCardData()?.indexOf(showInfo) ?: 0
                lastSelectIndex = if (index < 0) 0 else index
                Logger.info(TAG, "lastSelectIndex=$lastSelectIndex")
            }
        }
        // Data is required because scrolling to a position in an empty adapter has no target.
        val canRelocate = isAdded && getAdapterListSize() > 0
        Logger.info(TAG, "onReLocation: isAdded=$isAdded, isVisibleToUser=$isVisibleToUser, adapterSize=${getAdapterListSize()}")
        if (canRelocate) {
            Logger.info(TAG, "onReLocation: realSize:${cardAdapter?.getRealItemCount() ?: 0} lastSelectIndex=${getWrappedSelectIndex()}")
            val realItemCount = cardAdapter?.getRealItemCount() ?: 0
            if (realItemCount <= 0) {
                Logger.warn(TAG, "onReLocation: realCount is 0, skip relocation")
                return
            }
            val targetIndex = getWrappedSelectIndex()
            // Starts far from position 0 so the user can scroll left as well as right. For
            // example, 5 cards and a target of 3 give 50003.
            val middlePosition = realItemCount * 10000 + targetIndex
            Logger.info(TAG, "onReLocation:realCount=$realItemCount targetIndex=$targetIndex middlePosition=$middlePosition")
            (recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                middlePosition,
                offsetWidth
            )
            // Rebinds the rows after the jump; hasRelocated then lets the scroll listener record
            // new indexes.
            cardAdapter?.notifyDataSetChanged()
            hasRelocated = true
        }
    }

    private fun reportUbc(trigger: Boolean = false) {
        // Expects the adapter and its list to exist whenever a card is snapped. The previous
        // neighbour wraps from index 0 to the last item, while the next neighbour stops at the
        // last index. Example: with 5 items and middle 4, the triple is 3, 4, 4 on page 1; with
        // middle 0, it is 4, 0, 1 on page 0.
        getCurSelectedGiftInfo()?.let { showInfo ->
            var listSize = cardAdapter!!.getGiftCardData()!!.size
            var middleIndex = cardAdapter!!.getGiftCardData()!!.indexOf(showInfo)
            val pre = middleIndex - ONE_CONSTANT
            val preIndex = if (pre < 0) (listSize - ONE_CONSTANT) else pre
            val next = middleIndex + ONE_CONSTANT
            val nextIndex = if (next > listSize - 1) listSize - ONE_CONSTANT else next
            // Three cards per page, and the page is taken from the next neighbour; the reports
            // send page + 1.
            val page = nextIndex / 3
            val list = cardAdapter!!.getGiftCardData()!!
            val showList = arrayOf(list[preIndex], list[middleIndex], list[nextIndex])
            // The click report formats the price in thousandths with one decimal, so a priceLong
            // of 1500 becomes "1.5".
            if (trigger) {
                ServiceLocator.get(GalraTraApi::class.java)?.onGiftItemClick(
                    page + 1,
                    middleIndex,
                    1,
                    showInfo.id,
                    showInfo.name,
                    String.format("%.1f", showInfo.priceLong / 1000f)
                )
            }
            // index is the slot in the triple (0, 1 or 2). A gift id is reported only the first
            // time this fragment instance sees it, so a neighbour repeated at the list end is
            // reported once.
            showList.forEachIndexed { index, showInfo ->
                if (reportedGiftIds.add(showInfo.id)) {
                    ServiceLocator.get(GalraTraApi::class.java)?.onGiftItemDisplay(
                        page + 1,
                        index,
                        1,
                        showInfo.id,
                        showInfo.name,
                        String.format("%.1f", showInfo.priceLong / 1000f)
                    )
                }
            }
            Logger.debug(
                TAG,
                "ubcReport $preIndex $middleIndex $nextIndex page=$page,size=$listSize"
            )
        }
    }

    /**
     * 结束loading并显示卡片数据
     */
    private fun setGiftCardData(giftData: Pair<List<GiftShowInfo<*>>?, Boolean>) {
        // Hides the empty and loading states before showing the list. The adapter is updated only
        // when the filtered list differs by equality, which avoids a rebind for identical data;
        // true in the pair appends instead of replacing.
        hideEmpty()
        hideLoading()
        recyclerView?.visibility = View.VISIBLE
        cardAdapter?.let {
            val data = filterGiftCardList(giftData.first)
            if (data != it.getGiftCardData()) {
                if (giftData.second) it.addGiftCardData(data) else it.setGiftCardData(
                    data
                )
                it.notifyDataSetChanged()
            }
        }
    }

    /**
     * The icon is applied only for a positive resource id, while the text is always set.
     */
    private fun showEmpty(iconRes: Int, textRes: Int) {
        hideLoading()
        recyclerView?.visibility = View.GONE
        emptyLayout?.visibility = View.VISIBLE
        if (iconRes > 0) {
            emptyLogoView?.setBackgroundResource(iconRes)
        }
        emptyTextView?.setText(textRes)
    }

    private fun hideEmpty() {
        emptyLayout?.visibility = View.GONE
    }
}
