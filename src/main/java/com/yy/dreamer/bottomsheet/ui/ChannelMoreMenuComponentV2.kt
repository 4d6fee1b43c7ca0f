/*
 * Shows a full-screen bottom dialog with three horizontal rows of channel menu actions and keeps
 * them current while it is open. All three rows draw from one MenuSourceFacade, built from the
 * room type the first time any row needs it. Row one is filled at once, rows two and three arrive
 * through callbacks, and row three also merges game switch items observed from a view model. Each
 * row list passes through MoreActionDispatcher with its row number before it reaches its adapter.
 * Bus events patch red dots or the level label, or reload rows; a channel type change dismisses
 * the dialog.
 */
package com.yy.dreamer.bottomsheet.ui

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.channel.admin.ChannelLevelInfo
import app.channel.admin.ShowedState
import app.channel.admin.UnreadState
import app.extinfo.ChannelTypeChangeArgs
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.bottomsheet.adapter.RowOneMenuAdapter
import com.yy.dreamer.bottomsheet.adapter.RowThreeMenuAdapter
import com.yy.dreamer.bottomsheet.adapter.RowTwoMenuAdapter
import com.yy.dreamer.bottomsheet.interceptor.MoreActionDispatcher
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.lifecycle.RxAndroidViewModelFactory
import com.yy.mobile.nano.NanoGameReports
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.config.RoomBizIdentity
import com.yy.mobile.plugin.fennero.core.config.RoomIdentityProvider
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.core.lantaren.eventargs.RoomUpdateLockStateEvenArgs
import com.yy.mobile.plugin.fennero.ui.gameswitch.data.GameSwitchItem
import com.yy.mobile.plugin.fennero.ui.gameswitch.viewmodel.GameSwitchViewModelApi
import com.yy.mobile.plugin.fennero.ui.gameswitch.viewmodel.GameSwitchViewModelProvider
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import io.reactivex.android.schedulers.AndroidSchedulers
import channel.ui.event.ChannelLikeCancelEventArgs as ChannelLikeCancelArgs
import channel.ui.event.ChannelLikeSuccessEventArgs as ChannelLikeSuccessArgs
import channel.menu.factory.MenuActionCallback as ClickCallback
import bottomsheet.menu.action.GameSwitchAction
import channel.menu.factory.MenuAction
import bottomsheet.menu.action.MenuSourceFacade
import bottomsheet.menu.action.MenuSourceFacadeFactory
import app.channel.room.RoomController
import ServiceLocator2.ServiceLocator
import user.ChannelInfoProvider

/**
 * Bus handlers are bound through ChannelMoreMenuV2EventProxy in onEventBind and unbound in
 * onEventUnBind. The view and adapter fields stay null until initializeView runs, so any handler
 * that fires earlier does nothing.
 */
class ChannelMoreMenuComponentV2 : DreamerBasePopupComponent() {

    companion object {
        const val TAG = "ChannelMoreMenuComponentV2"
    }

    /**
     * Created lazily by whichever setRow*Data call runs first, and shared by all three rows.
     * onDestroyView releases and clears it, so the next view creation builds a new one for the
     * room type current at that time.
     */
    private var menuProvider: MenuSourceFacade? = null
    /**
     * Kept in a field so onDestroyView can drop it. Each setRowThreeData call replaces it with a
     * new callback.
     */
    private var rowThreeCallback: MenuSourceFacade.MenuSourceResultCallback? = null
    private var rowOneAdapter: RowOneMenuAdapter? = null
    private var rowTwoAdapter: RowTwoMenuAdapter? = null
    private var rowThreeAdapter: RowThreeMenuAdapter? = null
    private var closeView: View? = null
    private var recycleRowOne: RecyclerView? = null
    private var recycleRowTwo: RecyclerView? = null
    private var recycleRowThree: RecyclerView? = null
    private var centerLine1: View? = null
    private var centerLine2: View? = null
    private var gameSwitchViewModel: GameSwitchViewModelApi? = null
    /**
     * Last result of getRowThreeActions. updateRowThreeData merges it with gameSwitchItems, so
     * whichever source arrives later redraws the row with both.
     */
    private var gameSwitchList: List<MenuAction>? = null
    /**
     * Game switch entries from the view model, each wrapped in a GameSwitchAction. Each emission
     * replaces the whole list.
     */
    private var gameSwitchItems: List<MenuAction>? = null
    /**
     * Created on the first bind and reused on later binds.
     */
    private var eventBinder: EventBinder? = null

    /**
     * Row one comes back synchronously. If no provider exists and the room type is null, nothing
     * is loaded and the row keeps its old data. The list is copied into a mutable list so the
     * dispatcher can change it. The level label is applied after setNewData, so the items just set
     * carry the current level.
     */
    private fun setRowOneData() {
        val roomType = ServiceLocator.get(ITemplateManager::class.java)?.roomType
        Logger.info(TAG, "setRowOneData roomTYpe=$roomType")
        if (menuProvider == null && roomType != null) {
            menuProvider = MenuSourceFacadeFactory.createFacade(roomType)
        }
        val list = menuProvider?.getRowOneActions(activity)
        if (list != null) {
            val menus = list.toMutableList()
            MoreActionDispatcher.dispatchMoreAction(1, menus)
            menus.forEach {
                Logger.debug(TAG, "setRowOneData item=" + it.getData())
            }
            rowOneAdapter?.setNewData(menus)
            showChannelActiveLevel()
        }
    }

    /**
     * The callback stores the provider result in gameSwitchList and then rebuilds the whole row,
     * together with any game switch items already received.
     */
    private fun setRowThreeData() {
        val roomType = ServiceLocator.get(ITemplateManager::class.java)?.roomType
        if (menuProvider == null && roomType != null) {
            menuProvider = MenuSourceFacadeFactory.createFacade(roomType)
        }
        rowThreeCallback = object : MenuSourceFacade.MenuSourceResultCallback {
            override fun onResult(menuSplits: List<MenuAction>?) {
                Logger.info(TAG, "setRowThreeData onResult : ${menuSplits?.size}")
                gameSwitchList = menuSplits
                updateRowThreeData()
            }
        }
        menuProvider?.getRowThreeActions(activity, rowThreeCallback!!)
    }

    /**
     * If the result is null or empty, row two and its divider are hidden, and the adapter keeps
     * whatever it held before. Otherwise the ids are reported joined by "#". For example, ids 5
     * and 9 give "5#9", and a null id appears as "null".
     */
    private fun setRowTwoData() {
        val roomType = ServiceLocator.get(ITemplateManager::class.java)?.roomType
        if (menuProvider == null && roomType != null) {
            menuProvider = MenuSourceFacadeFactory.createFacade(roomType)
        }

        menuProvider?.getRowTwoActions(activity, object : MenuSourceFacade.MenuSourceResultCallback {
            override fun onResult(menuSplits: List<MenuAction>?) {
                Logger.info(TAG, "setRowTwoData onResult : ${menuSplits?.size}")
                if (menuSplits.isNullOrEmpty()) {
                    setRowTwoVisible(false)
                    return
                }
                setRowTwoVisible(true)
                val menus = menuSplits.toMutableList()
                MoreActionDispatcher.dispatchMoreAction(2, menus)
                rowTwoAdapter?.setNewData(menus)

                val playIds = menuSplits.map { it.getData()?.entityId }
                WellatoReporter.reportSidEvent("0015", mapOf("play_id" to playIds.joinToString("#")))
            }
        })
    }

    /**
     * Only the first row-one item whose name equals the more_manager_tools string is updated. For
     * example, level 3 becomes "LV.3". If the label already matches, no redraw is requested. If no
     * item matches, nothing changes.
     */
    private fun showChannelActiveLevel() {
        val level = ServiceLocator.get(ElvoDexCore::class.java)?.activeLevel
        Logger.info(TAG, "showChannelActiveLevel: $level")
        // If the level or ElvoDexCore is missing, the row is left untouched.
        val intLevel = level?.toInt() ?: return
        rowOneAdapter?.let { adapter ->
            val menus = adapter.data ?: return
            val size = menus.size
            for (i in 0 until size) {
                val item = menus[i].getData()
                if (StringUtils2.equal(item?.menuName, getString(R.string.more_manager_tools))) {
                    val newLevel = "LV.$intLevel"
                    if (StringUtils2.equal(item?.channelLevel, newLevel)) {
                        break
                    }
                    item?.channelLevel = newLevel
                    rowOneAdapter?.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    private fun setRowOneVisible(visible: Boolean) {
        recycleRowOne?.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Row three is shown or hidden together with its divider, centerLine2.
     */
    private fun setRowThreeVisible(visible: Boolean) {
        val visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        centerLine2?.visibility = visibility
        recycleRowThree?.visibility = visibility
    }

    /**
     * Row two is shown or hidden together with its divider, centerLine1.
     */
    private fun setRowTwoVisible(visible: Boolean) {
        val visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        centerLine1?.visibility = visibility
        recycleRowTwo?.visibility = visibility
    }

    private fun fetchChannelLevel() {
        Logger.info(TAG, "fetchChannelLevel")
        ServiceLocator.get(ElvoDexCore::class.java)?.fetchActiveLevel()
        // Shows the level already held by ElvoDexCore. onChannelActiveLevelEvent redraws it when a
        // ChannelLevelInfo event arrives.
        showChannelActiveLevel()
    }

    /**
     * Game switch items come first, and only outside a love room; provider results follow. For
     * example, 2 switch items and 3 provider items give 5 entries, switch items first. In a love
     * room only the 3 provider items are shown. If the merged list is empty, the row is hidden,
     * nothing is reported, and the adapter keeps its old data.
     */
    private fun updateRowThreeData() {
        val menus = mutableListOf<MenuAction>()
        if (isNotLoveRoom()) {
            gameSwitchItems?.let { menus.addAll(it) }
        }
        gameSwitchList?.let { menus.addAll(it) }
        if (menus.isEmpty()) {
            setRowThreeVisible(false)
            return
        }
        setRowThreeVisible(true)
        val all = menus.toMutableList()
        MoreActionDispatcher.dispatchMoreAction(3, all)
        rowThreeAdapter?.setNewData(all)

        // The report takes its ids from the list before MoreActionDispatcher ran, not from the
        // list given to the adapter.
        val setupIds = menus.map { it.getData()?.entityId }
        WellatoReporter.reportSidEvent("0017", mapOf("setup_id" to setupIds.joinToString("#")))
    }

    /**
     * Prefers the activity's support fragment manager for whatever a menu action opens. When the
     * fragment has no activity, it falls back to parentFragmentManager.
     */
    private fun getHostFragmentManager(): FragmentManager {
        return if (activity != null) {
            activity!!.supportFragmentManager
        } else {
            parentFragmentManager
        }
    }

    /**
     * Row one is filled when this returns. Rows two and three fill whenever their provider
     * callbacks fire.
     */
    private fun loadRowData() {
        setRowOneData()
        setRowTwoData()
        setRowThreeData()
    }

    /**
     * requireActivity throws if the fragment is not attached, so this runs from onViewCreated.
     * Observing with viewLifecycleOwner stops updates when the view is destroyed. If the provider
     * or the view model is missing, gameSwitchItems stays null and row three shows only provider
     * results.
     */
    private fun initGameSwitchViewModel() {
        gameSwitchViewModel = ServiceLocator.get(GameSwitchViewModelProvider::class.java)?.run {
            obtainGameSwitchViewModel(
                requireActivity(),
                RxAndroidViewModelFactory.create(requireActivity().application)
            )?.apply {
                gameSwitchListData.observe(viewLifecycleOwner) { resp ->
                    onGameSwitchListChanged(resp)
                }
            }
        }
    }

    private fun onGameSwitchListChanged(resp: List<GameSwitchItem>) {
        gameSwitchItems = resp.map {
            GameSwitchAction().apply {
                setData(MenuInfo(it))
            }
        }
        updateRowThreeData()
    }

    /**
     * The identity stream is observed on the main thread because its handler writes to the
     * adapters. The subscription is registered through addDisposable. Rows are loaded before the
     * view model is initialised, so a game switch emission finds gameSwitchList already requested.
     */
    private fun initializeData() {
        Logger.debug(TAG, "initializeData")
        ServiceLocator.get(RoomIdentityProvider::class.java)?.apply {
            subscribeRoomBizIdentityChange()?.observeOn(AndroidSchedulers.mainThread())?.subscribe {
                onRoomBizIdentityChanged(it)
            }?.let { addDisposable(it) }
        }
        loadRowData()
        initGameSwitchViewModel()
    }

    private fun onRoomBizIdentityChanged(identity: RoomBizIdentity) {
        // 身份发生变化，重新加载行数据
        loadRowData()
    }

    /**
     * Must run after initializeView, because the close view and the adapters are null before it.
     * The close listener is set on the view with id more_divider.
     */
    private fun bindClickListeners() {
        closeView?.setOnClickListener { v -> onCloseClick(v) }
        rowOneAdapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position -> onRowOneItemClick(adapter, view, position) })
        rowTwoAdapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position -> onRowTwoItemClick(adapter, view, position) })
        rowThreeAdapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position -> onRowThreeItemClick(adapter, view, position) })
    }

    /**
     * The cast assumes this adapter holds only MenuAction items. When the action finishes, its red
     * point is marked read by entity id, whether or not the dialog then closes. The report is sent
     * right after onClick starts, without waiting for the callback, and a null entity id is
     * reported as "null".
     */
    private fun onRowThreeItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        adapter.getItem(position)?.let {
            val menu = it as MenuAction
            Logger.info(TAG, "mRowThreeMenuAdapter menu=" + menu.getData()?.menuName)
            menu.onClick(context, getHostFragmentManager(), object : ClickCallback {
                override fun onClickFinished(close: Boolean) {
                    menu.let { item ->
                        item.getData()?.entityId?.let { id ->
                            gameSwitchViewModel?.readRedPoint(id)
                        }
                    }
                    if (close) {
                        dismissAllowingStateLoss()
                    }
                }
            })
            WellatoReporter.reportSidEvent("0018", mapOf("setup_id" to menu.getData()?.entityId.toString()))
        }
    }

    private fun onCloseClick(view: View?) {
        //关闭页面
        dismissAllowingStateLoss()
    }

    /**
     * Row one clicks send no report. The dialog closes only when the action asks for it.
     */
    private fun onRowOneItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        adapter.getItem(position)?.let {
            val menu = it as MenuAction
            Logger.info(TAG, "mRowOneMenuAdapter menu=" + menu.getData()?.menuName)
            menu.onClick(context, getHostFragmentManager(), object : ClickCallback {
                override fun onClickFinished(close: Boolean) {
                    Logger.info(TAG, "onClickFinished close:$close")
                    if (close) {
                        dismissAllowingStateLoss()
                    }
                }
            })
        }
    }

    /**
     * Row two reports the clicked entity id right after starting the action, independent of
     * whether the dialog closes.
     */
    private fun onRowTwoItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        adapter.getItem(position)?.let {
            val menu = it as MenuAction
            Logger.info(TAG, "mRowTwoMenuAdapter menu=" + menu.getData()?.menuName)
            menu.onClick(context, getHostFragmentManager(), object : ClickCallback {
                override fun onClickFinished(close: Boolean) {
                    if (close) {
                        dismissAllowingStateLoss()
                    }
                }
            })
            WellatoReporter.reportSidEvent("0016", mapOf("play_id" to menu.getData()?.entityId.toString()))
        }
    }

    /**
     * Rows two and three start hidden and appear only once their data arrives. Row one's
     * visibility is not changed here. All three rows use horizontal linear layouts.
     */
    private fun initializeView(view: View) {
        Logger.debug(TAG, "zy initializeView,loginUserIsOWer =  " + ServiceLocator.get(ChannelInfoProvider::class.java)?.loginUserIsOWer())
        closeView = view.findViewById(R.id.more_divider)
        recycleRowOne = view.findViewById(R.id.recycleview_row_one)
        rowOneAdapter = RowOneMenuAdapter()
        recycleRowOne?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recycleRowOne?.adapter = rowOneAdapter

        centerLine1 = view.findViewById(R.id.center_line1)

        recycleRowTwo = view.findViewById(R.id.recycleview_row_two)
        rowTwoAdapter = RowTwoMenuAdapter()
        recycleRowTwo?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recycleRowTwo?.adapter = rowTwoAdapter
        setRowTwoVisible(false)

        centerLine2 = view.findViewById(R.id.center_line2)

        recycleRowThree = view.findViewById(R.id.recycleview_row_three)
        rowThreeAdapter = RowThreeMenuAdapter()
        recycleRowThree?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recycleRowThree?.adapter = rowThreeAdapter
        setRowThreeVisible(false)
    }

    /**
     * Returns true when ITemplateManager is unavailable, so game switch items are included by
     * default.
     */
    private fun isNotLoveRoom(): Boolean {
        return ServiceLocator.get(ITemplateManager::class.java)?.isLoveRoom()?.not() ?: true
    }

    /**
     * The level carried by the event is logged but not applied. showChannelActiveLevel reads the
     * current value from ElvoDexCore instead.
     */
    @BusEvent(scheduler = 2)
    fun onChannelActiveLevelEvent(event: ChannelLevelInfo) {
        Logger.info(TAG, "onChannelActiveLevelEvent: ${event.sid}, level: ${event.level}")
        showChannelActiveLevel()
    }

    /**
     * Reloads row one through the existing provider, because menuProvider is already set while the
     * view is alive.
     */
    @BusEvent(scheduler = 3)
    fun onChannelLikeCancelEvent(args: ChannelLikeCancelArgs) {
        Logger.info(TAG, "onChannelLikeCancelEvent  : $args")
        setRowOneData()
    }

    @BusEvent(scheduler = 2)
    fun onChannelLikeSuccessEvent(args: ChannelLikeSuccessArgs) {
        Logger.info(TAG, "onChannelLikeSuccessEvent  : $args")
        setRowOneData()
    }

    /**
     * Matches row-one items by name against the more_chat string. Each match sets its red dot and
     * triggers a full adapter refresh.
     */
    @BusEvent(scheduler = 2)
    fun onChannelPrivateChatUnReadEvent(args: UnreadState) {
        Logger.info(TAG, "onChannelPrivateChatUpdateUnReadCountEvent hasUnRead=" + args.hasUnRead)
        rowOneAdapter?.apply {
            data?.forEach {
                if ((it.getData()?.menuName?.contentEquals(resources.getString(R.string.more_chat)) == true)) {
                    it.getData()?.showRedDot = args.hasUnRead
                    rowOneAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    @BusEvent
    fun onChannelTypeChangedEvent(args: ChannelTypeChangeArgs) {
        //只要频道类型发生变化,关闭页面
        Logger.info(TAG, "on channel type changed")
        dismissAllowingStateLoss()
    }

    /**
     * For each red point, every row-two item whose play entity id equals its entryId gets that
     * status, so the work is red points times items. A null or empty list changes nothing.
     * Otherwise one full refresh follows all the updates.
     */
    @BusEvent(scheduler = 2)
    fun onPlayCenterRedPointBroadcast(redResp: NanoGameReports.RedPointBroadcastResp?) {
        Logger.debug(TAG, "onPlayCenterRedPointBroadcast  : $redResp")
        redResp?.redPoints?.takeIf { it.isNotEmpty() }?.apply {
            val adapterData = rowTwoAdapter?.data
            for (item in this) {
                adapterData?.forEach {
                    val entityId = it.getData()?.playEntity?.entity?.id
                    if (entityId != null) {
                        if (item.entryId == entityId) {
                            it.getData()?.playEntity?.redDotStatus = item.status
                        }
                    }
                }
            }
            rowTwoAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Applies the same matching as onPlayCenterRedPointBroadcast. Items without a play entity id
     * are skipped.
     */
    @BusEvent(scheduler = 2)
    fun onPlayCenterRedPointNotice(redResp: NanoGameReports.RedPointNoticeResp?) {
        Logger.debug(TAG, "onPlayCenterRedPointNotice  : $redResp")
        redResp?.redPoints?.takeIf { it.isNotEmpty() }?.apply {
            val adapterData = rowTwoAdapter?.data
            for (item in this) {
                adapterData?.forEach {
                    val entityId = it.getData()?.playEntity?.entity?.id
                    if (entityId != null) {
                        if (item.entryId == entityId) {
                            it.getData()?.playEntity?.redDotStatus = item.status
                        }
                    }
                }
            }
            rowTwoAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Updates only the first row-two item whose play entity id equals entryId. The return inside
     * the inline forEachIndexed leaves the whole function, so only that index is redrawn. If
     * nothing matches, no item is touched.
     */
    @BusEvent(scheduler = 2)
    fun onReportPlayCenterRedPointResp(redResp: NanoGameReports.RedDotReportResult) {
        Logger.info(TAG, "onReportPlayCenterRedPointResp  : $redResp")
        redResp.entry?.apply {
            Logger.debug(TAG, "111")
            rowTwoAdapter?.apply {
                data?.forEachIndexed { index, menu ->
                    if (menu.getData()?.playEntity?.entity?.id == entryId){
                        menu.getData()?.playEntity?.redDotStatus = status
                        rowTwoAdapter?.notifyItemChanged(index)
                        Logger.debug(TAG, "222  status=$status  entryid=$entryId")
                        return
                    }
                }
            }
        }
    }

    /**
     * The lock flag is written to the cached room detail before row one is rebuilt.
     */
    @BusEvent(scheduler = 2)
    fun onRoomUpdateLockState(args: RoomUpdateLockStateEvenArgs) {
        Logger.info(TAG, "onRoomUpdateLockStateEvenArgs  : ${args.isLock}")
        val roomDetailInfo =
            ServiceLocator.get(RoomController::class.java)?.getCachedRoomDetailInfo()
        roomDetailInfo?.lock = args.isLock
        // 修改了密码刷新更新菜单1
        setRowOneData()
    }

    /**
     * Matches row-three items by name against the team_fight_pk string. Each match sets its red
     * dot and triggers a full adapter refresh.
     */
    @BusEvent(scheduler = 2)
    fun onMidaTiaPKActionRedDotChanged(args: ShowedState) {
        Logger.info(TAG, "onMidaTiaPKActionRedDotChangedEvent showed=" + args.showed)
        rowThreeAdapter?.apply {
            data?.forEach{
                if (it.getData()?.menuName?.contentEquals(resources.getString(R.string.team_fight_pk)) == true) {
                    it.getData()?.showRedDot = args.showed
                    rowThreeAdapter?.notifyDataSetChanged()
                }
            }
        }
    }


    /**
     * DialogFragment takes the style only when setStyle runs before the dialog is created, so it
     * is set here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.channel_full_view_dialog)
    }

    /**
     * A dim amount of 0 together with FLAG_DIM_BEHIND leaves the background undimmed. The window
     * fills the screen with gravity at the bottom, and back presses or outside touches cancel it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setDimAmount(0f)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(2131820786)
        dialog.window?.setBackgroundDrawableResource(2131100383)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
        )
        return dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_channel_more_menu_new, container, false)
    }

    /**
     * Clears the row-three callback and releases the provider, so a later onViewCreated starts
     * with a new facade.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Logger.info(TAG, "onDestroyView")
        rowThreeCallback = null
        menuProvider?.onRelease()
        menuProvider = null
    }

    /**
     * The proxy is created only once and then bound to this instance on each call.
     */
    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = ChannelMoreMenuV2EventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    /**
     * The order matters: views and adapters first, then the listeners that need them, then data
     * loading that writes into the adapters, and then the level fetch that labels row one.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeView(view)
        bindClickListeners()
        initializeData()
        fetchChannelLevel()
        WellatoReporter.reportEvent("0025")
    }

}
