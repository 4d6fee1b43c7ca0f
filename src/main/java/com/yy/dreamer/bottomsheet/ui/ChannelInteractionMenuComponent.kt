/*
 * Shows a bottom-sheet menu of channel actions in three lists: two horizontal rows (interaction
 * and interaction tool) and a five-column play-center grid. When the view is created it binds bus
 * events, finds the views, creates the adapters, attaches observers that re-pick item decorations
 * and margins on every data change, wires item clicks, and then loads actions from a fetcher
 * chosen by room type. The calls must run in that order, because the click wiring and the data
 * loading both use the adapters that initViews creates. Item clicks run the action and dismiss the
 * sheet when it reports it has finished. Red-point bus events update the grid items, and
 * onDestroyView tears down the actions, observers, listener and event binding.
 */
package com.yy.dreamer.bottomsheet.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.bottomsheet.adapter.InteractionMenuAdapter
import com.yy.dreamer.bottomsheet.adapter.PlayCenterMenuAdapter
import com.yy.dreamer.bottomsheet.interceptor.MoreActionDispatcher
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.MenuAction
import bottomsheet.menu.action.MenuSourceFacade
import bottomsheet.menu.action.RoomMenuActionFetcher
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.nano.NanoGameReports
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.utils.ResUtils
import com.yy.mobile.util.DeviceUtils
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.utils.StrUtil
import com.yy.peiwan.util.KtExtentionsUtil.dp
import ServiceLocator2.ServiceLocator

/**
 * Bottom sheet for channel actions; the grid's play-center items also carry a red-dot status that
 * bus events keep up to date.
 */
class ChannelInteractionMenuComponent : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "ChannelInteractionMenuComponent"
    }

    /**
     * Set in initData; stays null when there is no template manager or no room type, and then none
     * of the three lists receives data.
     */
    private var menuActionFetcher: RoomMenuActionFetcher? = null

    private var rootView: ViewGroup? = null

    private var interactionAdapter: InteractionMenuAdapter? = null
    private var interactionToolAdapter: InteractionMenuAdapter? = null
    private var playCenterAdapter: PlayCenterMenuAdapter? = null
    private var onDismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Public accessor over onDismissListener. onDestroyView clears the listener, so a listener set
     * before the view is destroyed does not outlive it.
     */
    var myOnDismissListener: DialogInterface.OnDismissListener?
        get() = onDismissListener
        set(listener) {
            onDismissListener = listener
        }

    private var interactionTitle: TextView? = null
    private var interactionToolTitle: TextView? = null

    private var rcvInteraction: RecyclerView? = null
    private var rcvInteractionTool: RecyclerView? = null
    private var rcvPlayCenter: RecyclerView? = null
    private var playCenterTitle: TextView? = null
    /**
     * Each observer is kept so onDestroyView can unregister the same instance that initViews
     * registered on its adapter.
     */
    private var interactionObserver: AdapterChangeObserver? = null
    private var interactionToolObserver: AdapterChangeObserver? = null
    private var playCenterObserver: AdapterChangeObserver? = null

    private fun resolveFragmentManager(): FragmentManager {
        return activity?.supportFragmentManager ?: parentFragmentManager
    }
    private var eventBinder: EventBinder? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before DialogFragment builds the dialog in onCreateDialog, or
        // the style is not applied.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.channel_full_view_dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A dim amount of zero together with FLAG_DIM_BEHIND leaves the content behind the sheet
        // undimmed.
        dialog.window?.setDimAmount(0.0f)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(2131820786)

        dialog.window?.setBackgroundDrawableResource(2131100383)
        // The window is anchored to the bottom, spans the full width and takes the height of its
        // content.
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
        // The navigation bar colour is only changed on devices that report a navigation bar.
        if(DeviceUtils.hasNavigationBar()) {
            dialog.window?.setNavigationBarColor(ResUtils.getColor(2131099806))
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Kept as a ViewGroup so initViews can look up its children; the cast expects the layout
        // root to be a ViewGroup.
        rootView = inflater.inflate(R.layout.layout_channel_interaction_menu, container, false) as ViewGroup
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.info(TAG, "onDestroyView")
        // Each action currently held by an adapter gets onDestroy before that adapter's observer
        // is removed; the same is done for all three lists.
        interactionAdapter?.data?.forEach { it.onDestroy() }
        interactionObserver?.let { interactionAdapter?.unregisterAdapterDataObserver(it) }
        interactionToolAdapter?.data?.forEach { it.onDestroy() }
        interactionToolObserver?.let { interactionToolAdapter?.unregisterAdapterDataObserver(it) }
        playCenterAdapter?.data?.forEach { it.onDestroy() }
        playCenterObserver?.let { playCenterAdapter?.unregisterAdapterDataObserver(it) }
        onDismissListener = null
        eventBinder?.unBindEvent()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        myOnDismissListener?.onDismiss(dialog)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binder is bound before super and before any views exist, so bus events can arrive
        // before initData has filled the grid; in that case applyRedPoints finds no matching
        // items.
        if(eventBinder==null){
            eventBinder = InteractionMenuEventProxy()
        }
        eventBinder?.bindEvent(this)
        super.onViewCreated(view, savedInstanceState)
        Logger.info(TAG, "onViewCreated")
        initViews()
        bindItemClicks()
        initData()
    }

    private fun initData() {
        Logger.info(TAG, "initData")
        val templateManager = ServiceLocator.get(ITemplateManager::class.java)
        val roomType = templateManager?.roomType
        // A fetcher is only created when both the template manager and its room type are present.
        menuActionFetcher = if(templateManager!=null && roomType!=null) {
            Logger.info(TAG, "getRoomType: $roomType")
            RoomMenuFetchCreator.create(roomType)
        }else {
            null
        }
        Logger.info(TAG, "menuActionFetcher: $menuActionFetcher")
        // The interaction row's actions go through MoreActionDispatcher with 1, and the tool row's
        // below with 2, before being set on the adapter. Setting data fires the observer, which
        // picks the decoration. A null result leaves the row empty.
        menuActionFetcher?.getAdapterActions(interactionAdapter, activity)?.let {
            Logger.info(TAG, "fetchInteractionActions size: $it")
            MoreActionDispatcher.dispatchMoreAction(1, it)
            interactionAdapter?.setNewData(it)
        }

        menuActionFetcher?.getAdapterExtraActions(interactionToolAdapter, activity)?.let {
            Logger.info(TAG, "fetchInteractionFunctionActions size: $it")
            MoreActionDispatcher.dispatchMoreAction(2, it)
            interactionToolAdapter?.setNewData(it)
        }

        // The play-center list arrives through a callback. An empty result hides both the grid and
        // its title; otherwise both are shown and the grid gets a mutable copy of the list.
        menuActionFetcher?.fetchGameListActions(activity, object : MenuSourceFacade.MenuSourceResultCallback{
            override fun onResult(source: List<MenuAction>?) {
                Logger.info(TAG, "fetchGameListActions size: ${source?.size}")
                if(StrUtil.isEmpty(source)) {
                    playCenterTitle?.visibility = View.GONE
                    rcvPlayCenter?.visibility = View.GONE
                }else {
                    playCenterTitle?.visibility = View.VISIBLE
                    rcvPlayCenter?.visibility = View.VISIBLE
                    playCenterAdapter?.setNewData(source?.toMutableList())
                }
            }
        })
    }

    private fun bindItemClicks() {
        // The click handlers look the action up by position, run it with a fragment manager, and
        // dismiss the sheet once it reports it has finished. Dismissal happens whatever value
        // close has. This row passes context, while the tool row passes activity.
        interactionAdapter?.setOnItemClickListener { adapter, _, position ->
            val action = interactionAdapter?.getItem(position)
            if(action!=null) {
                Logger.info(TAG, "interactionAdapter menu=${action.getData()?.menuName}")
                action.onClick(context, resolveFragmentManager(), object : ClickCallback {
                    override fun onClickFinished(close: Boolean) {
                        Logger.info(TAG, "interactionAdapter onClickFinished close:$close")
                        // dismissAllowingStateLoss avoids the exception a plain dismiss throws
                        // when the callback arrives after the host has saved its state.
                        dismissAllowingStateLoss()
                    }
                })
            }
        }
        interactionToolAdapter?.setOnItemClickListener { adapter, _, position ->
            val action = interactionToolAdapter?.getItem(position)
            if(action!=null) {
                Logger.info(TAG, "interactionToolAdapter menu=${action.getData()?.menuName}")
                action.onClick(activity, resolveFragmentManager(), object : ClickCallback {
                    override fun onClickFinished(close: Boolean) {
                        Logger.info(TAG, "interactionToolAdapter onClickFinished close:$close")
                        dismissAllowingStateLoss()
                    }
                })
            }
        }
        playCenterAdapter?.setOnItemClickListener { adapter, _, position ->
            val action = playCenterAdapter?.getItem(position)
            if(action!=null) {
                Logger.info("ChannelPlayCenterMenuComponent", "playCenterAdapter menu=${action.getData()?.menuName}")
                action.onClick(context, resolveFragmentManager(), object : ClickCallback {
                    override fun onClickFinished(close: Boolean) {
                        Logger.info(TAG, "playCenterAdapter onClickFinished close:$close")
                        dismissAllowingStateLoss()
                    }
                })
                // The report is sent right after onClick is called, without waiting for the
                // callback. When the data or entityId is null, Kotlin's nullable toString sends
                // the text "null".
                WellatoReporter.reportSidEvent(sid = "0016", paramsMap = mapOf("play_id" to action.getData()?.entityId.toString()))
            }
        }
    }

    private fun initViews() {
        interactionTitle = rootView?.findViewById(R.id.tv_interaction_title)
        interactionToolTitle = rootView?.findViewById(R.id.tv_interaction_tool_title)
        rcvInteraction = rootView?.findViewById(R.id.rcv_interaction)
        rcvInteractionTool = rootView?.findViewById(R.id.rcv_interaction_tool)
        rcvPlayCenter = rootView?.findViewById(R.id.rcv_playcenter)
        playCenterTitle = rootView?.findViewById(R.id.tv_playcenter_title)

        val templateManager = ServiceLocator.get(ITemplateManager::class.java)
        // In a chat room the interaction title is hidden, the tool title is shown, and the
        // interaction row's top margin is set to 20dp.
        if(templateManager!=null && templateManager.isChatRoom()){
            interactionTitle?.visibility = View.GONE
            interactionToolTitle?.visibility = View.VISIBLE
            val rcvLayoutParams = rcvInteraction?.layoutParams as? ConstraintLayout.LayoutParams
            rcvLayoutParams?.topMargin = 20.dp.toInt()
            rcvInteraction?.layoutParams = rcvLayoutParams
        }else {
            interactionTitle?.visibility = View.VISIBLE
            interactionToolTitle?.visibility = View.GONE
        }

        rcvInteraction?.layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        // The new adapter is stored in its field and set on the RecyclerView in one step;
        // bindItemClicks and initData depend on that field being set.
        rcvInteraction?.adapter = InteractionMenuAdapter().also { interactionAdapter = it }
        // No forceMore is passed, so this row's decoration follows its item count (see
        // AdapterChangeObserver).
        val interactionObserver = AdapterChangeObserver(rcvInteraction)
        interactionAdapter?.registerAdapterDataObserver(interactionObserver)
        this.interactionObserver = interactionObserver

        rcvInteractionTool?.layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        rcvInteractionTool?.adapter = InteractionMenuAdapter().also { interactionToolAdapter = it }
        val interactionToolObserver = AdapterChangeObserver(rcvInteractionTool)
        interactionToolAdapter?.registerAdapterDataObserver(interactionToolObserver)
        this.interactionToolObserver = interactionToolObserver

        rcvPlayCenter?.layoutManager = GridLayoutManager(context, 5)
        rcvPlayCenter?.adapter = PlayCenterMenuAdapter().also { playCenterAdapter = it }
        // forceMore is false, so the grid always gets the five-item spacing from switchDecoration,
        // whatever its size.
        val playCenterObserver = AdapterChangeObserver(rcvPlayCenter, false)
        playCenterAdapter?.registerAdapterDataObserver(playCenterObserver)
        this.playCenterObserver = playCenterObserver
    }

    /**
     * Each entry is compared against every grid item by entity id, and matching items take the
     * entry's redDotStatus. hasRedPot is only used in the log. Returns early on null or empty
     * input.
     */
    private fun applyRedPoints(redResp: Array<NanoGameReports.RedPointEntry>?) {
        if(redResp.isNullOrEmpty()) return
        var hasRedPot = false
        redResp.forEach { entry ->
            playCenterAdapter?.data?.forEach {
                val playEntity = it.getData()?.playEntity
                val entity = playEntity?.entity
                if (it.getData() != null && playEntity != null && entity != null &&  entry.entityId == entity.id ) {
                    playEntity.redDotStatus = entry.redDotStatus
                    if(entry.redDotStatus==1) {
                        hasRedPot = true
                    }
                }
            }
        }
        Logger.info(TAG, "notifyRedPot hasRedPot: $hasRedPot")
        // A full refresh redraws every grid item. It also fires the observer's onChanged, which
        // re-applies the grid decoration.
        playCenterAdapter?.notifyDataSetChanged()
    }

    /**
     * Each of these handlers passes its entries to applyRedPoints; the last one wraps its single
     * entry in a one-element array.
     */
    @BusEvent(scheduler = 2)
    fun onGetPlayCenterRedPointResp(redResp: NanoGameReports.RedPointResp?){
        Logger.info(TAG, "onGetPlayCenterRedPointResp")
        applyRedPoints(redResp?.entries)
    }
    @BusEvent(scheduler = 2)
    fun onPlayCenterRedPointBroadcast(redResp: NanoGameReports.RedPointBroadcastResp?) {
        Logger.info(TAG, "onPlayCenterRedPointBroadcast")
        applyRedPoints(redResp?.entries)
    }
    @BusEvent(scheduler = 2)
    fun onPlayCenterRedPointNotice(redResp: NanoGameReports.RedPointNoticeResp?){
        Logger.info(TAG, "onPlayCenterRedPointNotice")
        applyRedPoints(redResp?.entries)
    }
    @BusEvent(scheduler = 2)
    fun onReportPlayCenterRedPointResp(redResp: NanoGameReports.RedDotReportResult?){
        Logger.info(TAG, "onReportPlayCenterRedPointResp")
        redResp?.entry?.let { applyRedPoints(arrayOf(it)) }
    }

    /**
     * Replaces the RecyclerView's item decorations with one chosen by isMore, and adjusts its side
     * margins to match.
     */
    private fun switchDecoration(rcv: RecyclerView?, isMore: Boolean){
        if(rcv==null) return
        val itemDecorationCount = rcv.itemDecorationCount
        if(itemDecorationCount > 0 ){
            for(i in 0 until itemDecorationCount){
                rcv.removeItemDecorationAt(i)
            }
        }
        // More than five items scroll horizontally, so the side margins are cleared and
        // SwitchDecorationTwo is used.
        if(isMore) {
            val layoutParam = (rcv.layoutParams as? ViewGroup.MarginLayoutParams)
            layoutParam?.let {
                it.marginStart = 0
                it.marginEnd = 0
                rcv.layoutParams = it
            }
            rcv.addItemDecoration(SwitchDecorationTwo())
        }else {
            // Five items of width 55dp are spread across the screen. With 3 px per dp on a 1080 px
            // screen: (1080 − 120 − 825) / 4 / 2 = 16.875 for itemSpace, and a margin of 60 −
            // 16.875 = 43.125, truncated to 43. The margin plus one itemSpace always equals 20dp.
            val itemWidth = 55.dp
            val itemSpace = (DisplayHelper.getScreenInfo().width - 20.dp * 2 - itemWidth * 5) / 4 / 2
            val margin = 20.dp - itemSpace
            val layoutParam = (rcv.layoutParams as? ViewGroup.MarginLayoutParams)
            layoutParam?.let {
                it.marginStart = margin.toInt()
                it.marginEnd = margin.toInt()
                rcv.layoutParams = it
            }
            rcv.addItemDecoration(SwitchDecorationFour(itemSpace))
        }
    }

    /**
     * Re-applies the list's decoration on every adapter change. When forceMore is null, the item
     * count decides: 6 items give the "more" layout and 5 give the five-item spacing.
     */
    private inner class AdapterChangeObserver(
        private val recyclerView: RecyclerView?,
        private val forceMore: Boolean? = null
    ) :
        RecyclerView.AdapterDataObserver() {

        /**
         * Reads itemCount from the adapter currently on the RecyclerView, and treats a missing
         * RecyclerView or adapter as zero items.
         */
        private fun refreshDecoration() {
            if (forceMore != null) {
                switchDecoration(recyclerView, forceMore)
            } else {
                val count = recyclerView?.adapter?.itemCount ?: 0
                switchDecoration(recyclerView, count > 5)
            }
        }

        /**
         * Every change callback below runs a full refreshDecoration, so inserts, removals, moves
         * and range changes all re-evaluate the layout.
         */
        override fun onChanged() {
            super.onChanged()
            refreshDecoration()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
            refreshDecoration()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            super.onItemRangeChanged(positionStart, itemCount, payload)
            refreshDecoration()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            refreshDecoration()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount)
            refreshDecoration()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            refreshDecoration()
        }
    }

}
