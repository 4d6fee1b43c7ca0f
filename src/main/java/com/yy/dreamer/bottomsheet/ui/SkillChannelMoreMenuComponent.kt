/*
 * Shows a full-screen, bottom-anchored popup that presents the current room's menu in three
 * horizontal rows and runs each item's click action. Row one comes back synchronously from a
 * shared `MenuActionFacade`. Row two arrives through a facade callback. Row three joins two
 * sources: game-switch entries from a view model and facade actions from a callback. Event-bus
 * handlers patch red dots, the level label or the lock state, and an Rx subscription reloads all
 * rows when the room business type changes. `onViewCreated` must build views and adapters before
 * listeners and data, and `onDestroyView` releases the facade so the next view creates a fresh
 * one.
 */
package com.yy.dreamer.bottomsheet.ui

import channel.menu.factory.MenuActionFacade
import channel.menu.factory.MenuAction
import channel.menu.factory.GameSwitchAction
import channel.menu.factory.MenuActionCallback
import channel.menu.factory.MenuSourceFacadeFactory

import app.channel.bean.ChannelActiveLevelEventArgs
import app.channel.admin.UnreadState as ChannelPrivateChatUpdateUnReadCountEventArgs
import app.channel.bean.ChannelMidaTiaPKRedDotEventArgs

import channel.ui.event.ChannelLikeCancelEventArgs
import channel.ui.event.ChannelLikeSuccessEventArgs

import user.ChannelInfoProvider

import ServiceLocator2.ServiceLocator

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.bottomsheet.adapter.EmojiTopMenuAdapter
import com.yy.dreamer.bottomsheet.adapter.RowThreeMenuAdapter
import com.yy.dreamer.bottomsheet.interceptor.MenuClickInterceptorManager
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.lifecycle.RxAndroidViewModelFactory
import com.yy.mobile.nano.GameCenterProto
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.mobile.plugin.fennero.core.config.RoomBizIdentity
import com.yy.mobile.plugin.fennero.core.config.RoomIdentityProvider
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore as ElvoDexMicQueueProvider
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.plugin.fennero.core.lantaren.eventargs.RoomUpdateLockStateEvenArgs
import com.yy.mobile.plugin.fennero.ui.gameswitch.viewmodel.GameSwitchViewModelApi
import com.yy.mobile.plugin.fennero.ui.gameswitch.viewmodel.GameSwitchViewModelProvider
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent

import app.room.core.IBaseRoomCore
import app.extinfo.ChannelTypeChangeArgs as ChannelTypeChangeEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class SkillChannelMoreMenuComponent : DreamerBasePopupComponent() {
    /**
     * One facade serves all three row loaders; whichever loader runs first creates it from the
     * room type at that moment. Reloads after a business-identity change reuse the same instance
     * until `onDestroyView` nulls it.
     */
    private var actionProvider: MenuActionFacade? = null
    /**
     * Each call to `setRowThreeData` replaces this with a new callback object.
     */
    private var rowThreeCallback: MenuActionFacade.FetchCallback? = null
    private var rowOneAdapter: EmojiTopMenuAdapter? = null
    private var rowTwoAdapter: EmojiTopMenuAdapter? = null
    private var rowThreeAdapter: RowThreeMenuAdapter? = null
    private var closeButton: View? = null
    private var rowOneRecycler: RecyclerView? = null
    private var rowTwoRecycler: RecyclerView? = null
    private var gameSwitchViewModel: GameSwitchViewModelApi? = null
    private var titleView: TextView? = null
    private var bizType: RoomType? = null
    /**
     * Facade half of row three; `fillThreeRow` places it after `gameSwitchItems`.
     */
    private var rowThreeItems: List<out MenuAction>? = null
    /**
     * Game-switch half of row three, filled by the view model observer and wrapped as
     * `GameSwitchAction` items.
     */
    private var gameSwitchItems: List<out MenuAction>? = null
    /**
     * Created once in `onEventBind` and reused on later binds.
     */
    private var eventBinder: EventBinder? = null


    /**
     * 设置第三行的数据
     */
    private fun setRowThreeData() {
        // Falls back to `ZWRoomType.NONE` when the room core service is not registered.
        val roomType = ServiceLocator.that(IBaseRoomCore::class.java)?.getCurrentRoomType()
            ?: ZWRoomType.NONE
        if (actionProvider == null) {
            actionProvider = MenuSourceFacadeFactory.createFacade(
                roomType
            )
        }

        // The result is stored before the row is rebuilt, so the row holds both halves whichever
        // source answers last.
        rowThreeCallback = object : MenuActionFacade.FetchCallback {
            override fun onResult(result: MutableList<out MenuAction>?) {
                Logger.i(
                    TAG,
                    "setRowThreeData onResult : " + result?.size
                )
                // Example: two game-switch entries arrive first, so the row shows 2 items. Three
                // facade actions then arrive and the row shows 5, with the game-switch entries
                // first.
                rowThreeItems = result
                fillThreeRow()
            }

        }
        // The non-null assertion holds because the field was assigned just above.
        actionProvider?.getRowThreeActions(activity, rowThreeCallback!!)
    }


    /**
     * 设置第二行的数据
     */
    private fun setRowTwoData() {
        val roomType = ServiceLocator.that(IBaseRoomCore::class.java)?.getCurrentRoomType()
            ?: ZWRoomType.NONE
        if (actionProvider == null) {
            actionProvider = MenuSourceFacadeFactory.createFacade(
                roomType
            )
        }

        actionProvider?.getRowTwoActions(activity, object : MenuActionFacade.FetchCallback {
            override fun onResult(result: MutableList<out MenuAction>?) {
                Logger.i(
                    TAG,
                    "setRowTwoData onResult : " + result?.size
                )
                // A null or empty result hides both the title and the row. Otherwise the row is
                // shown and filled with a copy of the list.
                result?.takeUnless { it.isEmpty() }?.also {
                    // This map is used only to log each item; its result is discarded.
                    it.map {
                        Logger.d(
                            TAG,
                            "it=" + it.getData()
                        )
                    }

                    showRowTwoMenuActions(true)
                    // The exposure report joins entity ids with `#`, so ids 7 and 9 give `7#9`,
                    // and a missing id is written as `null`.
                    rowTwoAdapter?.setNewData(it.toMutableList())
                    //上报第二行曝光埋点
                    StatReporter.reportEvent("0015",
                        mapOf("play_id" to it.map { it.getData()?.entityId }.joinToString("#")))
                } ?: kotlin.run { showRowTwoMenuActions(false) }
            }
        })
    }

    /**
     * 显示当前频道活跃等级
     */
    private fun showChannelActiveLevel() {
        // Reads the level the provider has cached at this moment; null when the service is missing
        // or has no level.
        val level = (ServiceLocator.that(ElvoDexMicQueueProvider::class.java))?.activeLevel
        Logger.i(
            TAG,
            "showChannelActiveLevel: $level"
        )
        level?.let {
            val value = it.toInt()
            // Nothing to label before row one's adapter exists.
            val adapter = rowOneAdapter ?: return
            val data = adapter.data
            for (i in data.indices) {
                val itemInfo = data[i]
                // Only the first item whose name matches the manager-tools string gets the label;
                // the loop stops there.
                if (StringUtils.equal(itemInfo.getData()?.menuName, getString(R.string.more_manager_tools))) {
                    val levelValue = "LV.$value"
                    // Redraws only on a change. With level 3 the label becomes `LV.3`, and if the
                    // item already shows `LV.3` no notify is sent.
                    if (!StringUtils.equal(itemInfo.getData()?.channelLevel, levelValue)) {
                        data[i].getData()?.channelLevel = "LV.$value"
                        rowOneAdapter?.notifyItemChanged(i)
                    }
                    break
                }
            }
        }
    }

    private fun showRowOneMenuActions(isShow: Boolean) {
        if (isShow) {
            rowOneRecycler?.visibility = View.VISIBLE
        } else {
            rowOneRecycler?.visibility = View.GONE
        }
    }

    /**
     * The title belongs to row two, so both always share one visibility. GONE also frees their
     * layout space.
     */
    private fun showRowTwoMenuActions(isShow: Boolean) {
        if (isShow) {
            titleView?.visibility = View.VISIBLE
            rowTwoRecycler?.visibility = View.VISIBLE
        } else {
            titleView?.visibility = View.GONE
            rowTwoRecycler?.visibility = View.GONE
        }
    }

    private fun fetchChannelLevel() {
        Logger.i(
            TAG,
            "fetchChannelLevel"
        )
        val provider = ServiceLocator.that(ElvoDexMicQueueProvider::class.java)
        // The fetch result is not awaited. The next line shows whatever level is cached now, and
        // `onChannelActiveLevelEvent` repaints it when that event arrives.
        provider?.fetchActiveLevel()
        showChannelActiveLevel()
    }

    private fun fillThreeRow() {
        // Builds a new list on every call, so repeated calls replace the row rather than append to
        // it. A null half is skipped.
        val result = mutableListOf<MenuAction>()
        gameSwitchItems?.let { result.addAll(it) }
        rowThreeItems?.let { result.addAll(it) }
        rowThreeAdapter?.setNewData(result.toMutableList())
        //上报第三行曝光埋点
        StatReporter.reportEvent("0017",
            mapOf("setup_id" to result.map { it.getData()?.entityId }.joinToString("#")))
    }

    private fun getFixFragmentManager(): FragmentManager {
        // Uses the host activity's manager while attached and otherwise the parent fragment's
        // manager.
        return activity?.supportFragmentManager ?: parentFragmentManager
    }

    /**
     * Row one fills synchronously. Rows two and three may fill later, when their callbacks run.
     */
    private fun initData() {
        setRowOneData()
        setRowTwoData()
        setRowThreeData()
    }

    @SuppressLint("CheckResult")
    private fun initViewModel() {
        // Runs only while attached to an activity, since the view model is obtained with that
        // activity.
        activity?.let { activity ->
            val factory = ServiceLocator.that(GameSwitchViewModelProvider::class.java)
            if (factory != null) {
                gameSwitchViewModel = factory.obtainGameSwitchViewModel(
                    activity,
                    RxAndroidViewModelFactory.getInstance(activity.application)
                )
                // Observing with `viewLifecycleOwner` stops updates when the view is destroyed.
                // Each emission rebuilds row three with the new game-switch list.
                gameSwitchViewModel?.gameSwitchListData?.observe(viewLifecycleOwner, Observer {
                    gameSwitchItems = it.map {
                        val action = GameSwitchAction()
                        action.setData(MenuInfo(it))
                        action
                    }
                    fillThreeRow()
                })
            } else {
                // With no view model, row-three clicks skip the `readRedPoint` step.
                gameSwitchViewModel = null
            }
        }
    }

    private fun initializeData() {
        Logger.d(
            TAG,
            "initializeData"
        )
        val factory = ServiceLocator.that(RoomIdentityProvider::class.java)
        // Baseline business type; a later emission triggers a reload only if it differs from this.
        bizType = factory?.getCurInRoomIdentity()?.roomBizType

        // 订阅业务身份变化，业务类型变化时重新加载菜单数据
        val factoryIdentity = ServiceLocator.that(RoomIdentityProvider::class.java)
        (factoryIdentity?.subscribeRoomBizIdentityChange()
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(Consumer<RoomBizIdentity> {
                Logger.i(
                    TAG,
                    "initializeData last=" + bizType + ", cur=" + it.roomBizType
                )
                // Example: baseline A and emission A does nothing. Emission B reloads every row
                // and then stores B. If the baseline was null, the first emission with a type
                // reloads.
                if (bizType != it.roomBizType) {
                    initData()
                    bizType = it.roomBizType
                }
            }))?.also {
            addDisposable(it)
        }
        // Loads immediately, without waiting for any identity emission.
        initData()
        // Starts after `initData`; the view model's list merges into whatever row three already
        // holds.
        initViewModel()
    }

    private fun initializeListener() {
        // Each row looks up an interceptor by its row number (1, 2, 3). A click runs unless that
        // interceptor returns true, so a missing interceptor lets the click through.
        rowOneAdapter?.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) as MenuAction?
                item?.let {
                    Logger.i(
                        TAG,
                        "mRowOneMenuAdapter menu=" + item.getData()?.menuName
                    )
                    /**
                     * 第一行拦截器未拦截时才执行点击
                     */
                    if (MenuClickInterceptorManager.getInterceptor(1)
                            ?.intercept(item.getData()) != true
                    ) {
                        // The action decides through `onClickFinished` whether the menu should
                        // close.
                        item.onClick(context, getFixFragmentManager(),
                            object : MenuActionCallback {
                                override fun onClickFinished(closeMenu: Boolean) {
                                    Logger.i(
                                        TAG,
                                        "onClickFinished close:$closeMenu"
                                    )
                                    if (closeMenu) {
                                        dismissAllowingStateLoss()
                                    }
                                }
                            })
                    }
                }
            }
        // Unlike row one, row two sends its click report even when the interceptor blocks the
        // click, because the report sits outside the check.
        rowTwoAdapter?.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) as MenuAction?
                item?.let { it ->
                    Logger.i(
                        TAG,
                        "mRowTwoMenuAdapter menu=" + item.getData()?.menuName
                    )
                    /**
                     * 第二行拦截器未拦截时才执行点击
                     */
                    if (MenuClickInterceptorManager.getInterceptor(2)
                            ?.intercept(it.getData()) != true
                    ) {
                        it.onClick(context, getFixFragmentManager(),
                            object : MenuActionCallback {
                                override fun onClickFinished(closeMenu: Boolean) {
                                    if (closeMenu) {
                                        dismissAllowingStateLoss()
                                    }
                                }

                            })
                    }

                    //上报第二行点击埋点
                    StatReporter.reportEvent("0016",
                        mapOf("play_id" to item.getData()?.entityId.toString()))
                }
            }
        // Row three also reports every tap, intercepted or not.
        rowThreeAdapter?.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) as MenuAction?
                item?.let {
                    Logger.i(
                        TAG,
                        "mRowThreeMenuAdapter menu=" + item.getData()?.menuName
                    )
                    /**
                     * 第三行拦截器未拦截时才执行点击
                     */
                    if (MenuClickInterceptorManager.getInterceptor(3)
                            ?.intercept(it.getData()) != true
                    ) {
                        it.onClick(context, getFixFragmentManager(),
                            object : MenuActionCallback {
                                override fun onClickFinished(closeMenu: Boolean) {
                                    // After the action finishes, the entry's red point is marked
                                    // read through the view model before the menu may close.
                                    item.getData()?.let {
                                        val entityId = it.entityId
                                        gameSwitchViewModel?.readRedPoint(entityId)
                                    }
                                    if (closeMenu) {
                                        dismissAllowingStateLoss()
                                    }
                                }

                            })
                    }

                    //上报第三行点击埋点
                    StatReporter.reportEvent("0018",
                        mapOf("setup_id" to item.getData()?.entityId.toString()))
                }
            }
    }

    private fun initializeView(rootView: View) {
        val factory = ServiceLocator.that(ITemplateManager::class.java)
        Logger.d(
            TAG,
            "zy initializeView isLantaRen = " + factory?.isLantaRen() + " ,loginUserIsOWer =  " + (ServiceLocator.that(
                ChannelInfoProvider::class.java)
            )
                ?.loginUserIsOWer()
        )

        // The close button dismisses with state loss allowed, so it still works after the state is
        // saved.
        closeButton = rootView.findViewById(R.id.skill_play_close)
        closeButton?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        rowOneRecycler = rootView.findViewById(R.id.recycleview_row_one)
        rowOneAdapter = EmojiTopMenuAdapter()
        rowOneRecycler?.setLayoutManager(
            LinearLayoutManager(
                activity,
                LinearLayoutManager.HORIZONTAL, false
            )
        )
        // This empty decoration adds no offsets or drawing.
        rowOneRecycler?.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        rowOneRecycler?.setAdapter(rowOneAdapter)

        titleView = rootView.findViewById(R.id.skill_play_title)
        rowTwoRecycler = rootView.findViewById(R.id.recycleview_row_two)
        rowTwoAdapter = EmojiTopMenuAdapter()
        rowTwoRecycler?.setLayoutManager(
            LinearLayoutManager(
                activity,
                LinearLayoutManager.HORIZONTAL, false
            )
        )
        rowTwoRecycler?.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        rowTwoRecycler?.setAdapter(rowTwoAdapter)

        // Row three's list is not kept in a field; it is never hidden, and its adapter is reached
        // through `rowThreeAdapter`.
        val rowThreeRecycler: RecyclerView? = rootView.findViewById(R.id.recycleview_row_three)
        rowThreeAdapter = RowThreeMenuAdapter()
        rowThreeRecycler?.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false))
        rowThreeRecycler?.setAdapter(rowThreeAdapter)

        // Row two stays hidden until `setRowTwoData` receives a non-empty list.
        showRowTwoMenuActions(false)
    }


    /**
     * 设置第一行数据
     */
    private fun setRowOneData() {
        /**
         * 根据当前房间信息，判断使用哪一个rowOneProvider
         */
        val roomType = ServiceLocator.that(IBaseRoomCore::class.java)?.getCurrentRoomType()
            ?: ZWRoomType.NONE

        Logger.i(
            TAG,
            "setRowOneData roomTYpe=" + roomType
        )

        if (actionProvider == null) {
            actionProvider = MenuSourceFacadeFactory.createFacade(
                roomType
            )
        }

        // Row one is returned directly, with no callback. A null result leaves the adapter's
        // current items untouched.
        val result = actionProvider?.getRowOneActions(activity)
        result?.let {
            rowOneAdapter?.setNewData(result.toMutableList())

            // New items replace the old ones, so the cached level label is applied again to the
            // fresh data.
            showChannelActiveLevel()
        }
    }

    @BusEvent(scheduler = 2)
    fun onChannelActiveLevelEvent(event: ChannelActiveLevelEventArgs) {
        Logger.i(
            TAG,
            "onChannelActiveLevelEvent: " + event.sid + ", level: " + event.level
        )
        // Repaints the label from the provider's cached level rather than from `event.level`.
        showChannelActiveLevel()
    }

    /**
     * 取消关注频道事件，刷新菜单
     */
    @BusEvent(scheduler = 3)
    fun onChannelLikeCancelEvent(args: ChannelLikeCancelEventArgs) {
        Logger.i(
            TAG,
            "onChannelLikeCancelEvent  : $args"
        )
        // Rebuilds row one from the facade, so its items can reflect the changed like state.
        setRowOneData()
    }

    /**
     * 关注频道事件，刷新菜单
     */
    @BusEvent(scheduler = 2)
    fun onChannelLikeSuccessEvent(args: ChannelLikeSuccessEventArgs) {
        Logger.i(
            TAG,
            "onChannelLikeSuccessEvent  : $args"
        )
        setRowOneData()
    }

    @BusEvent(scheduler = 2)
    fun onChannelPrivateChatUnReadCountEvent(args: ChannelPrivateChatUpdateUnReadCountEventArgs) {
        Logger.i(
            TAG,
            "onChannelPrivateChatUpdateUnReadCountEvent hasUnRead=" + args.hasUnRead
        )

        // Sets the flag on every item named like the chat entry. A full refresh is sent for each
        // match.
        rowOneAdapter?.let {
            val data = it.data
            for (info in data) {
                if (info.getData()?.menuName.contentEquals(resources.getString(R.string.more_chat))) {
                    info.getData()?.showRedDot = args.hasUnRead
                    rowOneAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 频道类型变化事件，关闭本面板
     */
    @BusEvent
    fun onCurrentChannelTypeChange(args: ChannelTypeChangeEvent) {
        Logger.i(
            TAG,
            "on channel type changed"
        )
        // Any channel type change closes the panel instead of reloading it.
        dismissAllowingStateLoss()
    }

    /**
     * 游戏中心 - 拿所有需要红点的入口
     */
    @BusEvent(scheduler = 2)
    fun onPlayCenterRedPointBroadcast(redResp: GameCenterProto.RedPointBroadcast?) {
        Logger.d(
            TAG,
            "onPlayCenterRedPointBroadcast  : " + redResp
        )

        val items = redResp?.items
        // A null or empty item list changes nothing.
        if (!items.isNullOrEmpty()) {
            val adapter = rowTwoAdapter ?: return
            val data = adapter.data
            // Compares each broadcast item with each row-two entry and updates every match, then
            // sends one full refresh. Example: items for entries 1 and 2 over a row holding 2 and
            // 3 update only entry 2.
            for (item in items) {
                for (info in data) {
                    val entity = info.getData()?.playEntity?.getEntity()
                    if (entity?.entryId == item.entryId) {
                        info.getData()?.playEntity?.setRedDotStatus(item.status)
                    }
                }
            }
            rowTwoAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 游戏中心 - 拿所有需要红点的入口
     */
    @BusEvent(scheduler = 2)
    fun onPlayCenterRedPointNotice(redResp: GameCenterProto.RedPointNotice?) {
        Logger.d(
            TAG,
            "onPlayCenterRedPointNotice  : " + redResp
        )

        val items = redResp?.items
        // Same matching as the broadcast handler: every matching entry is updated, then the row is
        // fully refreshed once.
        if (!items.isNullOrEmpty()) {
            val adapter = rowTwoAdapter ?: return
            val data = adapter.data
            for (item in items) {
                for (info in data) {
                    val entity = info.getData()?.playEntity?.getEntity()
                    if (entity?.entryId == item.entryId) {
                        info.getData()?.playEntity?.setRedDotStatus(item.status)
                    }
                }
            }
            rowTwoAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 游戏中心 - 上报红点更新后的操作
     */
    @BusEvent(scheduler = 2)
    fun onReportPlayCenterRedPointResp(redResp: GameCenterProto.GameRedDotResponse) {
        Logger.i(
            TAG,
            "onReportPlayCenterRedPointResp  : " + redResp
        )

        // A response without an item is ignored.
        val item = redResp.item ?: return
        Logger.d(
            TAG,
            "111"
        )
        val adapter = rowTwoAdapter ?: return
        val data = adapter.data
        // Only the first row-two entry with the matching entry id is updated, and only that
        // position is redrawn.
        for (i in data.indices) {
            val info = data[i]
            val entini = info.getData()?.playEntity?.getEntity()
            if (entini?.entryId == item.entryId) {
                info.getData()?.playEntity?.setRedDotStatus(item.status)
                rowTwoAdapter?.notifyItemChanged(i)
                Logger.d(
                    TAG,
                    "222  status=" + item.status + "  entryid=" + item.entryId
                )
                break
            }
        }
    }

    /**
     * 频道 - 上锁、解锁房间事件
     */
    @BusEvent(scheduler = 2)
    fun onRoomUpdateLockStateEvent(args: RoomUpdateLockStateEvenArgs) {
        Logger.i(
            TAG,
            "onRoomUpdateLockStateEvenArgs  : " + args.isLock
        )
        (ServiceLocator.that(IBaseRoomCore::class.java))?.getCachedRoomDetailInfo()
            ?.also {
                it.lock = args.isLock
            }
        setRowOneData()
    }

    /**
     * 组队PK红点变化，刷新第三行
     */
    @BusEvent(scheduler = 2)
    fun onMidaTiaPKActionRedDotChangedEvent(args: ChannelMidaTiaPKRedDotEventArgs) {
        Logger.i(
            TAG,
            "onMidaTiaPKActionRedDotChangedEvent showed=" + args.showed
        )
        // Sets the red dot on each row-three item named like the team PK entry, with a full
        // refresh per match.
        rowThreeAdapter?.let {
            it.data.run {

                for (info in this@run) {
                    if (info.getData()?.menuName.contentEquals(resources.getString(R.string.team_fight_pk))) {
                        info.getData()?.showRedDot = args.showed
                        rowThreeAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.channel_full_view_dialog
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Tapping outside or pressing back closes the panel.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        //设置窗口样式
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A dim amount of zero together with `FLAG_DIM_BEHIND` keeps the dim layer on without
        // darkening anything.
        dialog.window?.setDimAmount(0.0f)

        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(2131820786)
        dialog.window?.setBackgroundDrawableResource(2131100317)
        dialog.window?.setGravity(Gravity.BOTTOM)
        // Fills the whole window and anchors to the bottom, so the layout's own content decides
        // where the menu appears.
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.layout_skill_channel_more_menu, container, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.i(
            TAG,
            "onDestroyView"
        )
        // Drops the row-three callback and releases the provider when the view is destroyed, so the
        // next row load creates a new one.
        rowThreeCallback = null
        // The release runs before nulling, so the old facade gets `onRelease` exactly once.
        actionProvider?.onRelease()
        actionProvider = null

        // Cleared so the next `initializeData` reads a fresh baseline business type.
        bizType = null
    }

    override fun onEventBind() {
        super.onEventBind()
        // The proxy is created once per component instance; later binds reuse it.
        if (eventBinder == null) {
            eventBinder = SkillChannelMoreMenuEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    /**
     * Order matters: views and adapters must exist before listeners are attached to them, and
     * adapters must exist before data arrives. The level fetch runs last so its label lands on
     * row-one items that are already set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeView(view)
        initializeListener()
        initializeData()
        fetchChannelLevel()
        StatReporter.report("0025")
    }

    companion object {
        const val TAG = "SkillChannelMoreMenuComponent"
    }
}
