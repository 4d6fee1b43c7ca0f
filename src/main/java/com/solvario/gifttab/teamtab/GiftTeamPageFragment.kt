/*
 * Shows the team tab of the gift panel as a horizontal list that joins gift items from the channel
 * gift-list event with skill items fetched over HTTP for the selected receiver. Gift data arrives
 * through onChannelGiftListUpdateEvent, and skill data through requestDaShenOnIm in one-on-one
 * chat or requestDaShenOnSeat in seat rooms, where it is fetched again on each seat change. Both
 * paths end in updateData, which rebuilds the adapter list. Only when haveGiftData and
 * haveBusinessData are both true does it restore the last selection or pick a default, and
 * setSelectGiftShowInfo then passes that choice to SelectGiftChecker and the event bus.
 * requestDisposable is the single in-flight guard shared by both fetches, and onDestroyView clears
 * the cached data and flags so a new view starts over.
 */
package com.solvario.gifttab.teamtab

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.channel.admin.UidSetTypeEventArgs
import app.channel.room.RoomController
import app.gift.event2.ChannelGiftListUpdateEvent
import app.seat.RoomSeatManager
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.GiftType
import com.solvario.giftlib.core.bean.parseExpandTeam
import com.solvario.giftlib.core.bean.toGiftShowInfoList
import com.solvario.giftlib.core.data.GiftFetchApi
import com.solvario.giftlib.core.page.QuadeLioPage
import com.solvario.giftlib.core.page.SelectGiftChecker
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.duowan.mobile.dispatcher.model.RoomType
import com.jakewharton.rxrelay2.Relay
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.http.HttpServiceFactory
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.utils.NumberParser
import com.yy.mobile.repository.HomeHostProvider
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseMainFragment
import com.yy.peiwan.util.DimensUtils
import renroTia.HideGiftTipEvent
import renroTia.ShowGiftTipEvent
import event2.EventMarker
import gift.model.GiftStore
import channelsession.ChannelSessionApi
import ServiceLocator2.ServiceLocator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import tv.athena.gift.core.giftapi.bean.GiftInfo
import tv.athena.util.isSameList

class GiftTeamPageFragment : BaseMainFragment(), QuadeLioPage {

    companion object {
        const val TAG = "GiftTeamPageFragment"

        private const val GIFT_TYPE_KEY = "giftType"

        /**
         * Stores the tab as its enum name under GIFT_TYPE_KEY; onCreate reads it back with
         * valueOf. The bundle is attached before it is filled, which works because the fragment
         * holds the same Bundle object.
         */
        fun instance(type: GiftTabEnum): GiftTeamPageFragment {
            val fragment = GiftTeamPageFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            bundle.putString(GIFT_TYPE_KEY, type.name)
            return fragment
        }
    }

    private var recyclerView: RecyclerView? = null

    /** 组队技能的道具的礼物类型 */
    private var giftType: GiftTabEnum? = null

    /**
     * Non-null while a skill request is running; both request methods check it to avoid starting a
     * second request.
     */
    private var requestDisposable: Disposable? = null

    private var teamAdapter: GiftTeamAdapter? = null

    /**
     * Set when the gift-list event has been handled; updateData needs this flag and
     * haveBusinessData together before it selects anything.
     */
    private var haveGiftData = false

    /**
     * Set after a skill request ends, whether it succeeded or failed, so a failed request still
     * allows a default selection with no skill items.
     */
    private var haveBusinessData = false

    private val giftShowInfoList: MutableList<GiftShowInfo<*>> = mutableListOf()

    /**
     * Skill data keyed by user uid; updateData reads only the entry for getSelectUid().
     */
    private val daShenInfoMap: MutableMap<Long, DaShenInfo> = mutableMapOf()

    private var selectedGiftShowInfo: GiftShowInfo<*>? = null

    /** 查询完大神技能的回调 */
    private var pendingCallback: (() -> Unit)? = null

    private var eventBinder: EventBinder? = null

    /** 上一次选中的礼物坐标 */
    private var lastSelectIndex = -1

    /**
     * Fetches the skills of the one-on-one chat partner. When a request is already running, only
     * the callback is replaced, so just the latest callback runs once that request finishes.
     */
    private fun requestDaShenOnIm(callback: (() -> Unit)? = null) {
        if (requestDisposable != null) {
            Logger.info(TAG, "getDaShenOnSeat running")
            pendingCallback = callback
            return
        }
        pendingCallback = callback

        val sessionApi = DartsApi.getDartsNullable(ChannelSessionApi::class.java)
        val imReceiveInfo = sessionApi.receiveInfo
        // Without receive info no request starts, and requestDisposable stays null.
        imReceiveInfo?.let {
            // 调用接口
            requestDisposable = HttpServiceFactory
                .getInstance()
                .createService(
                    HomeHostProvider.get().getHost(),
                    TeamTabApi::class.java
                )
                .querySkillInfo(imReceiveInfo.uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Logger.info(TAG, "queryDaShenOnIm success: $it")
                        // The map is cleared before it is refilled, so the result holds only the
                        // current partner, or nothing when data is null.
                        haveBusinessData = true
                        daShenInfoMap.clear()
                        it.data?.let { data ->
                            daShenInfoMap[imReceiveInfo.uid] = DaShenInfo(
                                imReceiveInfo.uid,
                                null,
                                data,
                                0L
                            )
                        }
                        updateData()
                        // Disposes and clears the guard before running the callback, so a callback
                        // that starts a new request is not turned away as a duplicate.
                        requestDisposable?.dispose()
                        requestDisposable = null
                        pendingCallback?.invoke()
                        pendingCallback = null

                    }, {
                        // On error the map is emptied and the flag is still set, so the list falls
                        // back to gift items only.
                        Logger.info(TAG, "queryDaShenOnIm error: $it")
                        daShenInfoMap.clear()
                        haveBusinessData = true
                        updateData()
                        requestDisposable?.dispose()
                        requestDisposable = null
                        pendingCallback?.invoke()
                        pendingCallback = null
                    }
                )
        }
    }

    /**
     * Fetches the skills of everyone seated in the current room. It uses roomId 0 when no
     * RoomController is registered and shares the in-flight guard with requestDaShenOnIm.
     */
    private fun requestDaShenOnSeat(callback: (() -> Unit)? = null) {
        if (requestDisposable != null) {
            Logger.info(TAG, "getDaShenOnSeat running")
            pendingCallback = callback
            return
        }
        pendingCallback = callback
        val roomController = ServiceLocator.get(RoomController::class.java)
        val roomId = roomController?.getRoomId() ?: 0L
        Logger.info(TAG, "getDaShenOnSeat roomId: $roomId")
        requestDisposable = HttpServiceFactory
            .getInstance()
            .createService(
                HomeHostProvider.get().getHost(),
                TeamTabApi::class.java
            )
            .getDaShenOnSeat(roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.info(TAG, "getDaShenOnSeat success: $it")
                haveBusinessData = true
                daShenInfoMap.clear()
                // An entry with a null uid is stored under 0L, and a duplicate uid overwrites the
                // earlier entry, so the last one wins.
                it.data?.forEach { info ->
                    daShenInfoMap[info.uid ?: 0L] = info
                }
                updateData()
                requestDisposable?.dispose()
                requestDisposable = null
                pendingCallback?.invoke()
                pendingCallback = null
            }, {
                Logger.error(TAG, "getDaShenOnSeat error: $it")
                daShenInfoMap.clear()
                haveBusinessData = true
                updateData()
                requestDisposable?.dispose()
                requestDisposable = null
                pendingCallback?.invoke()
                pendingCallback = null
            })
    }

    /**
     * Returns the user whose skills are shown: the chat partner in IM rooms, otherwise the first
     * selected receiver. It returns 0L when there is none, which can only match an entry stored
     * under 0L.
     */
    private fun getSelectUid(): Long {
        val roomType = QuadeLioEngine.getRoomType()
        return when (roomType) {
            RoomType.IM -> {
                val sessionApi = DartsApi.getDartsNullable(ChannelSessionApi::class.java)
                val imReceiveInfo = sessionApi.receiveInfo
                imReceiveInfo?.uid ?: 0L
            }

            else ->
                QuadeLioEngine.getSelectAlvoRio().firstOrNull()?.uid ?: 0L
        }
    }

    /**
     * Chooses exp_scene from the items currently in the adapter. With no items it stays "2". If
     * any skill item has a coupon with maxCouponMoney above zero it becomes "1". A non-empty list
     * without such an item gives "3".
     */
    private fun handleReport() {
        val params = mutableMapOf<String, String>()
        var expScene = "2"

        if (teamAdapter?.data.isNullOrEmpty()) {
            // 没有组队技能
            expScene = "2"
        } else {
            var hasSelect = false
            // find stops at the first qualifying skill and returns it; a non-null result sets
            // hasSelect.
            teamAdapter?.data?.find {
                if (it.data is DaShenSkillInfo) {
                    val skillData = it.data as DaShenSkillInfo
                    val couponInfo = skillData.couponInfo
                    if ((couponInfo?.maxCouponMoney ?: 0L) > 0) {
                        expScene = "1"
                        return@find true
                    }
                }
                false
            }?.let {
                hasSelect = true
            }
            if (!hasSelect) {
                expScene = "3"
            }
        }
        params["exp_scene"] = expScene
        Logger.info(TAG, "report exp_scene: $params")
        WellatoReporter.reportEvent("60136158", params = params)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info(TAG, "onViewCreated")
        initView()
        initData()
    }

    /**
     * Shows the loading state until the first updateData call. It then starts skill loading by
     * room type and re-announces the Team tab if it is already the current tab.
     */
    private fun initData() {
        Logger.info(TAG, "initData")
        showLoading()
        val roomType = QuadeLioEngine.getRoomType()
        if (roomType == RoomType.IM) {
            // 单聊接口查询技能数据
            requestDaShenOnIm()
        } else {
            // 语音/视频，监听坑位变化获取各个用户的技能信息
            val seatManager = ServiceLocator.get(RoomSeatManager::class.java)
            // Each seat-list change triggers a new seat request. A change that arrives while a
            // request is running is dropped by the in-flight guard.
            seatManager?.watchSeatListInfoChange()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    { seat ->
                        Logger.info(TAG, "watchSeatListInfoChange success")
                        requestDaShenOnSeat()
                    },
                    {
                        Logger.error(TAG, "watchSeatListInfoChange error")
                    }
                )?.let {
                    // The subscription is handed to the base fragment's addDisposable instead of
                    // being kept in a field here.
                    addDisposable(it)
                }

            // 获取座位上的用户各个用户的技能信息
            requestDaShenOnSeat()
        }

        val selectedTab = QuadeLioEngine.getCurGiftTabEnum()
        if (selectedTab == GiftTabEnum.Team) {
            QuadeLioEngine.onTabChanged(selectedTab)
        }
    }

    /**
     * Must run after the view exists, because it looks up R.id.rcv_main through view. It wires the
     * adapter, long-press tips, item spacing, the empty state and the tap-to-select handler.
     */
    private fun initView() {

        recyclerView = view?.findViewById(R.id.rcv_main)
        recyclerView?.layoutManager = LinearLayoutManager(
            this.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        recyclerView?.let {
            //组队礼物
            teamAdapter = GiftTeamAdapter().apply {
                itemClickListener = (object : GiftTeamAdapter.ItemClickListener {
                    override fun onLongClick(view: View, pos: Int) {
                        // 处理长按事件
                        val bagGift = teamAdapter?.getItemOrNull(pos)
                        // Only card items show a long-press tip. It shows the GiftStore amount, or
                        // 1 when no amount info is available.
                        if (bagGift?.type == GiftType.CARD.filterType) {
                            val giftName = bagGift.name
                            val giftStore = ServiceLocator.get(GiftStore::class.java)
                            val amountInfo = giftStore?.getAmountInfo()
                            val amountNum = amountInfo?.amount ?: 1
                            val showEvent = ShowGiftTipEvent(
                                2,
                                giftName,
                                view,
                                amountNum,
                                bagGift,
                                false
                            )
                            EventBus.getDefault().post(showEvent)
                        }
                    }

                    override fun onTouch(view: View, event: MotionEvent) {
                        when (event.action) {
                            // Hides the tip when the finger lifts or the gesture is cancelled,
                            // pairing with the ShowGiftTipEvent posted on long press.
                            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                Logger.info(TAG, "消失长按礼物Tip")
                                EventBus.getDefault().post(HideGiftTipEvent(2))
                            }
                        }
                    }
                })
            }
            it.adapter = teamAdapter
        }

        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val itemPosition = parent.getChildAdapterPosition(view)

                // Sets a 12dp left gap on the first item and 10dp before every other item, so the
                // list edges get 12dp while inner gaps stay 10dp.
                outRect.left = if (itemPosition == 0) DimensUtils.dpToPx(12).toInt() else DimensUtils.dpToPx(10).toInt()

                // Only the last adapter position gets a right inset. If the adapter is null the
                // comparison is against null and never matches.
                if (itemPosition == teamAdapter?.itemCount?.minus(1)) {
                    outRect.right = DimensUtils.dpToPx(12).toInt()
                }

                outRect.top = DimensUtils.dpToPx(4).toInt()

            }
        })

        val emptyView =
            LayoutInflater.from(context).inflate(R.layout.tab_layout_empty_gift_team, null, false)
        emptyView.findViewById<TextView>(R.id.channel_tab_empty_gift_tv)?.text = "组队技能为空"
        teamAdapter?.setEmptyView(emptyView)

        // A tap passes through setSelectGiftShowInfo, which does nothing when the tapped item
        // equals the current selection.
        teamAdapter?.setOnItemClickListener { _, _, pos ->
            val selectedItem = teamAdapter?.getItemOrNull(pos)
            setSelectGiftShowInfo(selectedItem)
        }
    }

    /**
     * Updates the adapter highlight and posts TeamTabPlaceholder and EventMarker. Voice, IM and
     * base rooms also report the choice straight to SelectGiftChecker. The equality check at the
     * top keeps repeated updateData calls from posting the same events again.
     */
    private fun setSelectGiftShowInfo(giftShowInfo: GiftShowInfo<*>?) {
        if (selectedGiftShowInfo == giftShowInfo) {
            return
        }
        selectedGiftShowInfo = giftShowInfo
        Logger.info(TAG, "selectGiftShowInfo: $selectedGiftShowInfo")
        teamAdapter?.selectGift(giftShowInfo)

        val roomType = QuadeLioEngine.getRoomType()
        when (roomType) {
            // 如果是语音房和IM，需要直接发送选中事件
            RoomType.ROOM_VOICE,
            RoomType.IM, RoomType.ROOM_BASE ->
                SelectGiftChecker.handleGiftSelected(getCurSelectedGiftInfo(), giftType)
            else -> {

            }
        }

        EventBus.getDefault().post(TeamTabPlaceholder())
        EventBus.getDefault().post(EventMarker())
    }

    /**
     * A receiver change only rebuilds the list, because getSelectUid now picks a different entry
     * from daShenInfoMap without any new request.
     */
    @BusEvent(mainThread = true)
    fun onChannelGiftComponentSelectPositionEventArgs(
        event: UidSetTypeEventArgs
    ) {
        Logger.info(
            TAG,
            "onChannelGiftComponentSelectPositionEventArgs uid:" + event.uid
        )
        updateData()
    }

    /**
     * Builds the list with gift items first and then the selected user's skills, then selects an
     * item. It first tries the GiftStore's last Team gift, but only when its receivers equal the
     * current ones. Otherwise it picks the first non-card item, or the first item if every entry
     * is a card.
     */
    private fun updateData() {
        Logger.info(TAG, "updateData")
        hideLoading()
        val list = mutableListOf<GiftShowInfo<*>>()
        list.addAll(giftShowInfoList)
        val daShenUid = getSelectUid()
        daShenInfoMap[daShenUid]?.skills?.let { skills ->
            val skillList = skills.toGiftShowInfoList()
            skillList?.let {
                Logger.debug(TAG, "selectUid=$daShenUid info=$skillList")
                list.addAll(it)
            }
        }
        teamAdapter?.setList(list)

        Logger.info(
            TAG,
            "haveBusinessData: $haveBusinessData, haveGiftData: $haveGiftData"
        )
        if (haveBusinessData && haveGiftData) {
            // 是否需要选中上一次的礼物
            var selectIndex = -1
            // 上一次选中的礼物ID
            var selectedGiftId: Long? = null
            val giftStore = ServiceLocator.get(GiftStore::class.java)
            val selectedGift = giftStore?.getSelectedGift(GiftTabEnum.Team)
            val lastGiftId = selectedGift?.giftInfo?.id
            Logger.info(TAG, "lastGiftId: $lastGiftId")
            // 上一次送礼物的对象
            val lastReceivers = selectedGift?.receivers
            // 这一次送礼物的对象
            val thisReceivers = QuadeLioEngine.getSelectAlvoRio().map { it.uid }
            // A different receiver set leaves selectedGiftId null, so the loop below never matches
            // and the default branch runs.
            if (!lastReceivers.isSameList(thisReceivers)) {
                Logger.info(TAG, "receiver not same")
            } else {
                selectedGiftId = lastGiftId
            }
            for ((index, giftShowInfo) in list.withIndex()) {
                if (selectedGiftId != null && giftShowInfo.id == selectedGiftId) {
                    selectIndex = index
                    break
                }
            }

            if (selectIndex > -1) {
                Logger.info(TAG, "select selectedGiftId, lastSelectIndex: $lastSelectIndex, index: $selectIndex")
                setSelectGiftShowInfo(list[selectIndex])
                if (lastSelectIndex < 0 && selectIndex >= 0) {
                    // 滚动到特定的位置
                    if (selectIndex == 0) {
                        recyclerView?.scrollToPosition(selectIndex)
                    } else {
                        // Scrolls to the position after the match so the neighbour is visible too,
                        // capped at the last index. For example selectIndex 3 with size 4 gives
                        // min(4, 3) = 3.
                        recyclerView?.scrollToPosition(
                            minOf(
                                selectIndex + 1,
                                list.size - 1
                            )
                        )
                    }
                }
            } else {
                // 没有匹配到上一次的礼物，选中第一个非卡片礼物
                // 是否需要滑动
                var defaultSelectIndex = -1
                var defaultSelectItem: GiftShowInfo<*>? = null
                // Starts with the first item as the fallback, so an all-card list still selects
                // index 0; an empty list leaves the index at -1 and selects null.
                list.firstOrNull()?.let {
                    defaultSelectItem = it
                    defaultSelectIndex = 0
                }
                for ((index, giftShowInfo) in list.withIndex()) {
                    // 跳过卡片礼物
                    if (giftShowInfo.type != GiftType.CARD.filterType) {
                        defaultSelectItem = giftShowInfo
                        defaultSelectIndex = index
                        break
                    }
                }
                Logger.info(TAG, "select default, selectIndex: $defaultSelectIndex")
                setSelectGiftShowInfo(defaultSelectItem)
                if (defaultSelectIndex >= 0) {
                    // 滚动到特定的位置
                    if (defaultSelectIndex == 0) {
                        lastSelectIndex = 0
                        recyclerView?.scrollToPosition(0)
                    } else {
                        // For example, item types [card, card, gift] pick index 2, and
                        // lastSelectIndex becomes min(3, 2) = 2. Any value of zero or more stops
                        // later restores from scrolling again.
                        lastSelectIndex = minOf(
                            defaultSelectIndex + 1,
                            list.size - 1
                        )
                        recyclerView?.scrollToPosition(
                            lastSelectIndex
                        )
                    }
                }
            }
        }
    }

    /**
     * Resets the cached data, the in-flight guard and both flags, so a recreated view waits for
     * fresh gift and skill data before selecting again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Logger.info(TAG, "onDestroyView")
        giftShowInfoList.clear()
        daShenInfoMap.clear()
        requestDisposable?.dispose()
        requestDisposable = null
        pendingCallback = null
        haveGiftData = false
        haveBusinessData = false
    }

    override fun getFragment(): Fragment {
        return this
    }

    override fun reactCacheView() {
    }

    /**
     * Returns the adapter's items, which include both gifts and skills in the order updateData
     * built them.
     */
    override fun currentGiftList(): List<GiftShowInfo<*>>? {
        return teamAdapter?.data
    }

    /**
     * Re-sends the current selection, then fetches skills again and reports once that fetch ends.
     * If a fetch is already running, the report callback waits for it instead.
     */
    override fun onSelectedTab(selectedGiftId: Long, countDownStartTime: String?) {
        Logger.info(TAG, "onSelectedTab")
        // 选中tab的时候会收到这个事件
        onShow(selectedGiftId, countDownStartTime)

        // 上报
        val roomType = QuadeLioEngine.getRoomType()
        if (roomType == RoomType.IM) {
            requestDaShenOnIm {
                handleReport()
            }
        } else {
            requestDaShenOnSeat {
                handleReport()
            }
        }
    }

    override fun getCurSelectedGiftInfo(): GiftShowInfo<*>? {
        return selectedGiftShowInfo
    }

    override fun getLorroViaViewObserver(pageIndex: Int, giftIndex: Int): Relay<View>? {
        return null
    }

    /**
     * Ignores selectedGiftId and countDownStartTime and re-announces the current selection, which
     * may be null before the data has loaded.
     */
    override fun onShow(selectedGiftId: Long, countDownStartTime: String?) {
        Logger.info(TAG, "onShow selectedGiftId: $selectedGiftId")
        SelectGiftChecker.handleGiftSelected(getCurSelectedGiftInfo(), giftType)
    }

    /**
     * valueOf throws IllegalArgumentException for a name that is not a GiftTabEnum constant. A
     * missing argument leaves giftType null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getString(GIFT_TYPE_KEY)?.let {
            giftType = GiftTabEnum.valueOf(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.tab_fragment_gift_team, container, false)
        return view
    }

    override fun isDataEmpty(): Boolean {
        return teamAdapter?.data.isNullOrEmpty()
    }

    /**
     * The binder is created only once and reused, so later bind cycles after an unbind attach the
     * same proxy again.
     */
    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            // 第1步:构建绑定
            eventBinder = GiftTeamPageEventProxy()
        }
        // 第2步:建立绑定
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // 第3步:解除绑定
        eventBinder?.unBindEvent()
    }

    /**
     * Turns the id list in propsDataExpand into GiftInfo objects. Ids for which GiftFetchApi
     * returns nothing are left out.
     */
    @BusEvent(scheduler = 4)
    fun onChannelGiftListUpdateEvent(event: ChannelGiftListUpdateEvent) {
        val list = arrayListOf<GiftInfo>()
        val propsDataExpand = event.result?.propsDataExpand
        val fetchTeamGiftList = parseExpandTeam(propsDataExpand)
        Logger.info(TAG, "fetchTeamGiftList size: ${fetchTeamGiftList.size}")
        fetchTeamGiftList.forEach {
            val giftId = NumberParser.parseInt(it)
            val giftFetchApi = ServiceLocator.get(GiftFetchApi::class.java)
            giftFetchApi?.getGiftInfo(QuadeLioEngine.getRoomType(), giftId)?.let { giftInfo ->
                list.add(giftInfo)
            }
        }
        val giftList = list.toList()
        Logger.info(TAG, "[组队Tab回包] ${giftList.size}")
        // Replaces rather than appends, so each event delivers the complete gift part of the list.
        giftShowInfoList.clear()
        giftShowInfoList.addAll(
            giftList.toGiftShowInfoList(
                expand = propsDataExpand
            ).toMutableList()
        )
        haveGiftData = true
        // The list rebuild is posted to the Android main thread because it touches the adapter and
        // the RecyclerView.
        AndroidSchedulers.mainThread().scheduleDirect {
            updateData()
        }
    }
}
