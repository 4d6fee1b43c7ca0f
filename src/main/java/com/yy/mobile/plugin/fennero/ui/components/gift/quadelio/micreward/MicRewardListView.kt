/*
 * Shows the gift recipients as a horizontal list of mic seats, with an "all mic" toggle button.
 * Callers push seat lists through updateAlvoRioList, which copies team tags from PK guest info,
 * may reorder the list, feeds the adapter, keeps a copy in allRewardList and posts a seat list for
 * the web layer on the EventBus. The inner Status class holds the toggle, empty and support flags
 * and drives the adapter, the button style, the empty view and the constructor callback. Adapter
 * data changes come back through dataObserver to recompute the all-mic state. The selection is
 * stored in RewardBeanCache on a successful CacheSaveEvent and restored when a view is built, and
 * bus handlers receive events only between onAttach and onDestroy.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cacheevent.CacheSaveEvent
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.channel.entity.ResultForWeb
import com.yy.core.channel.entity.SeatInfoForWeb
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.event.Type
import com.yy.mobile.plugin.fennero.core.pk.MidaTiaPkApi
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.utils.SimpleAdapterDataObserver
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.mobile.util.NumberUtil
import app.channel.admin.UidSetTypeEventArgs
import event2.EmptyEvent
import event2.MicRewardListEvent
import ServiceLocator2.ServiceLocator
import tv.athena.klog.api.KLog
import channelevents.MicRewardStateEvent
import webevent.ResultForWebEvent


open class MicRewardListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val callback: ((Boolean) -> Unit)? = null,
) : FrameLayout(context, attrs, defStyleAttr), EventCompat {
    /**
     * Receives the cached choice once, on the first non-empty list passed to updateAlvoRioList,
     * and stays null until setApplyListener is called.
     */
    private var applyListener: ApplyListener? = null

    /**
     * Decides how the all-mic button acts with a single recipient, and which toast shows when
     * all-mic is unsupported; setAllMicOptionInterceptor can replace or null it.
     */
    private var allMicOptionInterceptor: AllMicOptionInterceptor? = null
    /**
     * The adapter gets a no-op apply listener. The cache hook is applyListener, which runs in
     * updateAlvoRioList.
     */
    private val adapter = MicRewardItemAdapter(EmptyApplyListener())
    /**
     * Must be declared after adapter, because Status methods call adapter directly.
     */
    private var status: Status = Status()
    /**
     * Set by the first non-empty update, so onApplyCache runs at most once for each view instance.
     */
    private var cacheApplied = false

    /**
     * Copy of the list last given to the adapter, in display order, and the source for
     * getAllRewardListInfo and the list requests.
     */
    private val allRewardList = mutableListOf<MicRewardData>()

    /**
     * Keeps the toggle in step with manual picks in multiple mode: 3 rows with 3 chosen turns
     * all-mic on, 1 row with 1 chosen leaves it off. Passing false skips the adapter's callback
     * for the change.
     */
    private val dataObserver = object : SimpleAdapterDataObserver() {
        override fun updateData() {
            super.updateData()
            if (status.isSupportMultiple) {
                status.setAllMic(adapter.getChosenUids().size == adapter.itemCount && adapter.itemCount > 1, false)
            }
        }
    }

    private var contentView: View? = null
    private var emptyView: View? = null

    private var allMicTextView: TextView? = null
    private var rewardList: RecyclerView? = null

    /**
     * Views must be looked up before setupViews binds the adapter. setSupportMultipleMode(false)
     * moves Status off its default of true, so the adapter gets setOneMicSelectable(false). The
     * observer is registered only after the cache restore, so the restore does not reach
     * dataObserver.
     */
    init {
        setPadding(dpToPx(10f), dpToPx(12f), dpToPx(10f), dpToPx(12f))
        View.inflate(context, R.layout.layout_gift_mic_reward, this)
        allMicOptionInterceptor = DefaultAllMicOptionInterceptor()
        allMicTextView = findViewById(R.id.all_mic_tv)
        rewardList = findViewById(R.id.reward_list)
        emptyView = findViewById(R.id.empty_tv)
        contentView = findViewById(R.id.content_view)
        setupViews()
        status.setSupportMultipleMode(false)
        resumeCacheListInfo()
        adapter.registerAdapterDataObserver(dataObserver)
    }

    private fun setupViews() {
        rewardList?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rewardList?.setHasFixedSize(true)
        rewardList?.adapter = adapter

        // 全麦按钮
        allMicTextView?.setOnClickListener {
            // With a single row, the interceptor can block the toggle so the button does nothing.
            if (adapter.itemCount == 1 && allMicOptionInterceptor?.onOneMicCanSelect() == false) {
                Logger.info("MicRewardListView", "收礼人只有一个人 && 不允许高亮全麦，全麦按钮点击无响应处理")
                return@setOnClickListener
            }

            if (status.isSupportAllMic) {
                WellatoReporter.reportGiftEvent("0003", null)
                EventBus.get().post(EmptyEvent())
                status.toggleAllMic()
            } else {
                // The generic toast shows only when no interceptor is set.
                allMicOptionInterceptor?.onAllMicCannotSelectToast()
                    ?: ToastUtil.show("该礼物暂不支持全麦打赏")
            }
        }
    }

    // 全麦打赏按钮 视图状态
    private inner class Status(
        isSupportMultiple: Boolean = true,
        isSupportAllMic: Boolean = true,
    ) {
        /**
         * When true, dataObserver derives the all-mic state from the adapter's chosen uids.
         */
        var isSupportMultiple = isSupportMultiple
            private set

        /**
         * Chooses between the unselected and the unsupported button style, and controls whether a
         * click toggles all-mic or shows a toast.
         */
        var isSupportAllMic = isSupportAllMic
            private set

        var isAllMic = false
            private set

        var isEmpty = false
            private set

        /**
         * 切换选择任务状态，选择全麦/取消全麦
         */
        fun toggleAllMic() = setAllMic(!isAllMic)


        /**
         * 更新全麦
         */
        fun setAllMic(isChooseAllMic: Boolean, callback: Boolean = true) {
            // Returns early when the value does not change, so the adapter update, the restyle and
            // the outer callback fire only on a real change. The callback flag reaches only the
            // adapter; the constructor callback is invoked either way.
            KLog.i(TAG) { "changeAllMic,, isChooseAllMic=$isChooseAllMic" }
            if (isAllMic == isChooseAllMic) {
                return
            }
            isAllMic = isChooseAllMic
            KLog.i(TAG) { "changeAllMic,, isChooseAllMic=$isAllMic" }
            adapter.applyAllMic(isAllMic, callback)
            this.updateAllMicTextStyle(isAllMic)
            this@MicRewardListView.callback?.invoke(isAllMic)
        }

        /**
         * 全麦按钮 文字样式
         */
        private fun updateAllMicTextStyle(isAllMic: Boolean) {
            // The selected style comes first, so a chosen all-mic looks selected even after
            // support is turned off.
            if (isAllMic) {
                allMicTextView?.setBackgroundResource(R.drawable.bg_gift_all_mic_select)
                allMicTextView?.setTextColor(allMicTextView!!.context.resources.getColor(R.color.channel_reward_all_mic_text_selected))
            } else if (isSupportAllMic) {
                allMicTextView?.setBackgroundResource(R.drawable.bg_gift_all_mic_unselect)
                allMicTextView?.setTextColor(allMicTextView!!.context.resources.getColor(R.color.channel_reward_all_mic_text_unselected))
            } else {
                allMicTextView?.setBackgroundResource(R.drawable.bg_gift_all_mic_unsupport)
                allMicTextView?.setTextColor(allMicTextView!!.context.resources.getColor(R.color.channel_reward_all_mic_text_unsupport))
            }
        }


        /**
         * 当前收礼队列是否为空
         */
        fun setIsEmpty(isEmpty: Boolean) {
            // Shows the empty view or the content view, never both, and does nothing when the
            // value is unchanged.
            if (this.isEmpty == isEmpty) {
                return
            }
            this.isEmpty = isEmpty
            KLog.i(TAG) { "showEmpty,, isEmpty=${this.isEmpty}" }
            updateEmptyVisibility(this.isEmpty)
        }

        /**
         * 更新空视图
         */
        private fun updateEmptyVisibility(isEmpty: Boolean) {
            if (isEmpty) {
                emptyView?.visibility = View.VISIBLE
                contentView?.visibility = View.GONE

            } else {
                emptyView?.visibility = View.GONE
                contentView?.visibility = View.VISIBLE
            }
        }

        fun setSupportMultipleMode(isSupport: Boolean) {
            if (isSupportMultiple == isSupport) {
                return
            }
            KLog.i(TAG) { "setSupportMultipleMode,, isSupportMultiple=$isSupportMultiple" }
            isSupportMultiple = isSupport
            adapter.setOneMicSelectable(isSupport)
        }

        /**
         * Has no change check and always restyles, so the button reflects the new support flag at
         * once.
         */
        fun updateSupportAllMic(isSupport: Boolean) {
            isSupportAllMic = isSupport
            updateAllMicTextStyle(isAllMic)
        }

    }

    // 重置收礼队列选择状态，取消全麦状态
    fun clearAll() {
        // Unlike the empty-list path in updateAlvoRioList, posts the empty uid set with
        // Type.clear.
        Logger.info(TAG, "clear")
        adapter.clearSelection()
        status.setAllMic(false)
        EventBus.get().post(UidSetTypeEventArgs(mutableSetOf(), Type.clear))
    }

    // 通知收礼人列表更新
    @BusEvent
    fun onRewardInfoEvent(args: MicRewardStateEvent) {
        // Rebuilds the web seat list from the stored copy, not from the adapter.
        notifyRewardUserInfoChange(MicRewardDataList(getAllRewardListInfo()))
    }

    private fun notifyRewardUserInfoChange(args: MicRewardDataList) {
        Logger.info(TAG, "onRewardUserInfoChange args=${args.list}")
        // Labels are checked in order: "土豪" maps to 21, any label containing "主持" maps to 0, "紫队"
        // to 0, "蓝队" to -1, and any other non-blank label goes through NumberUtil.parseInt, so "3"
        // is parsed as a number. A blank label falls through to -100.
        var listForWeb = args.list.map {
            val newSeat: Int = when {
                it.showIndexSeatStr == "土豪" -> 21
                it.showIndexSeatStr.contains("主持") -> 0
                it.showIndexSeatStr == "紫队" -> 0
                it.showIndexSeatStr == "蓝队" -> -1
                it.showIndexSeatStr.isNotEmpty() -> NumberUtil.parseInt(it.showIndexSeatStr)
                else -> -100
            }
            SeatInfoForWeb(
                it.uid,
                it.nickName,
                it.avatar,
                it.showIndexSeatStr,
                newSeat
            )
        }

        var web = ResultForWeb(0, "成功", listForWeb)
        Logger.debug(TAG, "onRewardUserInfoChange listForWeb=${JsonParser.toJson(web)}")
        EventBus.get().post(ResultForWebEvent(web))

    }

    // 从缓存中恢复收礼人选择的队列
    private fun resumeCacheListInfo() {
        // RewardBeanCache.cache is written only by onCacheSaveEvent. All-mic is restored before
        // the chosen uids.
        RewardBeanCache.cache?.let { cache ->
            Logger.info(
                TAG,
                "resumeCacheListInfo isAllMic=${cache.isAllMic}, cacheList=${
                    cache.chooseMicList.joinToString(
                        transform = { it.toString() })
                }"
            )
            status.setAllMic(cache.isAllMic)
            adapter.setChosenUids(cache.chooseMicList)
        }
    }

    // 更新收礼人列表
    open fun updateAlvoRioList(listMic: MutableList<MicRewardData>) {
        // Cleared first, so after an empty update the stored list stays empty.
        allRewardList.clear()

        var updateAlvoRioList = listMic
        if (listMic.isNotEmpty()) {
            // Team tags on the caller's own items are reset to 0, so no tag from an earlier PK
            // round carries over.
            for (item in listMic) {
                item.team = 0
            }
            if (ServiceLocator.getService(MidaTiaPkApi::class.java)?.isPkPlaying() == true ||
                ServiceLocator.getService(MidaTiaPkApi::class.java)?.isPKPunishing() == true ||
                ServiceLocator.getService(MidaTiaPkApi::class.java)?.isPKStopped() == true
            ) {
                val guestInfo = ServiceLocator.getService(MidaTiaPkApi::class.java)?.getGuestInfo()
                if (guestInfo != null) {
                    Logger.debug(TAG, "团战信息=${guestInfo.contentToString()}")
                    for (i in listMic) {
                        // Items are matched by uid, and a guest with a null team leaves 0.
                        guestInfo.firstOrNull { it.uid == i.uid }?.let {
                            i.team = it.team ?: 0
                        }
                    }
                }
                // The list is reordered only when at least one item is on team 1 or team 2;
                // otherwise the given order is kept.
                if (listMic.any { it.team == 1 } || listMic.any { it.team == 2 }) {
                    updateAlvoRioList = sortPlayers(listMic).toMutableList()
                }

            }
            if (!cacheApplied) {
                cacheApplied = true
                // Gets the list that will be displayed, possibly sorted, before the adapter
                // receives it.
                applyListener?.onApplyCache(updateAlvoRioList, adapter.getChooseDataWrapper())
            }
            Logger.debug("送礼麦序", "[updateAlvoRioListNew]=${updateAlvoRioList}")
            adapter.updateItems(updateAlvoRioList)
            allRewardList.addAll(updateAlvoRioList)
            status.setIsEmpty(false)
        } else {
            // On empty, the rows and the selection are cleared, the empty view is shown, all-mic is
            // cancelled, and an empty uid set is posted with Type.update.
            adapter.getData().clear()
            adapter.clearSelection()
            status.setIsEmpty(true)
            status.setAllMic(false)
            EventBus.get().post(UidSetTypeEventArgs(mutableSetOf(), Type.update))
        }

        // Runs on both paths, so the web layer also hears about an empty list.
        notifyRewardUserInfoChange(MicRewardDataList(updateAlvoRioList))
    }

    /**
     * Builds the new order from three groups: seat index 0 first, then team 1, then team 2, then
     * everyone else, each group keeping its input order. Every player appears exactly once. For
     * example, A(0, team 1), B(2, team 2), C(1, team 1), D(3, team 0) becomes A, C, B, D.
     */
    fun sortPlayers(players: MutableList<MicRewardData>): List<MicRewardData> {
        val sortedPlayers = mutableListOf<MicRewardData>()
        val sortedByPosition = mutableListOf<MicRewardData>()

        // 第一轮：座位号为 0 的放在最前，其余暂存
        for (player in players) {
            if (player.index == 0) {
                sortedPlayers.add(player)
            } else {
                sortedByPosition.add(player)
            }
        }

        // 第二轮：其余按队伍 1、队伍 2 排列
        val oddNumberPositions =
            sortedByPosition.filter { it.index != 0 && it.team == 1 } // 队伍 1
        val evenNumberPositions =
            sortedByPosition.filter { it.index != 0 && it.team == 2 } // 队伍 2

        sortedPlayers.addAll(oddNumberPositions)
        sortedPlayers.addAll(evenNumberPositions)
        sortedPlayers.addAll(sortedByPosition.filter { it.team != 1 && it.team != 2 })


        return sortedPlayers
    }

    fun setChooseData(data: MicRewardChooseDataWrapper.ChooseChangedListener?) {
        adapter.setChooseListener(data)
    }

    fun setChooseDataUpdate(data: MicRewardChooseDataWrapper.ChooseChangedListener?) {
        adapter.setDataListener(data)
    }

    // 选择指定礼物对象
    fun selectTarget(userId: Long) {
        // A positive uid cancels all-mic first; any uid is still passed to the adapter.
        if (userId > 0) {
            status.setAllMic(false)
        }
        adapter.selectTargetUid(userId)
    }

    // 选中礼物对象中的第一个
    fun selectDefaultTarget() {
        // Does nothing when the list is empty.
        if (adapter.itemCount > 0) {
            selectTarget(adapter.getItem(0).uid)
        }
    }

    // 全麦选中态
    fun isAllMicChosen() = status.isAllMic
    /**
     * Returns a copy, so callers cannot change the stored list.
     */
    open fun getAllRewardListInfo(): List<MicRewardData> = allRewardList.toList()
    fun getChooseMicList(): Set<Long> = adapter.getChosenUids()
    fun getSelectAlvoRio(): List<MicRewardData>? = adapter.getChoosingItems()
    fun getDefaultTargetInfo(): MicRewardData? = if (adapter.itemCount > 0) adapter.getItem(0) else null


    fun onAttach() {
        Logger.info(TAG, "onAttach")
        onEventBind()
    }

    fun onDestroy() {
        Logger.info(TAG, "onDestroy")
        onEventUnBind()
    }

    private fun dpToPx(dpValue: Float): Int {
        val metrics = context.resources.displayMetrics
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue,
            metrics
        ).toInt()
    }

    private var eventBinder: EventBinder? = null
    override fun onEventBind() {
        // The binder is created on the first bind and reused on later binds.
        eventBinder = (eventBinder ?: MicRewardListEventProxy()).also {
            it.bindEvent(this)
        }
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    @BusEvent(scheduler = 2)
    fun onCacheSaveEvent(args: CacheSaveEvent) {
        // Saves the selection only on success, using a new set of the chosen uids so later picks
        // do not change the saved copy.
        if (args.isSuccess) {
            val rewardBean = RewardBean().also {
                it.isAllMic = status.isAllMic
                it.chooseMicList = adapter.getChosenUids().toMutableSet()
            }
            RewardBeanCache.cache = rewardBean
        }
    }

    @BusEvent
    fun onRewardListRequest(args: MicRewardListEvent) {
        // Replies through the event's callback with a mutable copy of the stored list.
        args.callback(getAllRewardListInfo().toMutableList())
    }

    /**
     * Callback for restoring a cached choice into a freshly loaded list.
     */
    fun interface ApplyListener : MicRewardCallback {
        fun onApplyCache(
            newList: MutableList<MicRewardData>,
            chooseWrapper: MicRewardChooseDataWrapper,
        )
    }

    /**
     * No-op listener given to the adapter.
     */
    private class EmptyApplyListener : ApplyListener {
        override fun onApplyCache(
            newList: MutableList<MicRewardData>,
            chooseWrapper: MicRewardChooseDataWrapper,
        ) {
        }
    }


    fun setAllMicOptionInterceptor(option: AllMicOptionInterceptor?) {
        allMicOptionInterceptor = option
    }

    fun setAllMicViewVisible(shouldVisible: Boolean) {
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        allMicTextView?.visibility = if (shouldVisible) View.VISIBLE else View.INVISIBLE
    }

    fun setApplyListener(listener: ApplyListener?) {
        applyListener = listener
    }

    fun setSupportAllMic(isSupport: Boolean) {
        // When support is turned off and several recipients are chosen, only the first chosen one
        // stays selected: chosen [5, 9] becomes [5]. All-mic is then cancelled before the button
        // is restyled.
        if (!isSupport) {
            val list = getSelectAlvoRio()
            if (list?.size ?: 0 > 1) {
                selectTarget(list!![0].uid)
            }
            status.setAllMic(false)
        }
        status.updateSupportAllMic(isSupport)
    }

    fun setSupportMultipleMode(isSupport: Boolean) {
        status.setSupportMultipleMode(isSupport)
    }

}
