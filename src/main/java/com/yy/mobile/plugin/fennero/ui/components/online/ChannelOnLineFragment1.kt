/*
 * Shows a channel's online users in a paged list and lets the viewer open a user's card or invite
 * that user to a given seat. onViewCreated reads the seat order from the arguments and builds the
 * adapter, then initData resets paging state and asks for the first page. Each page arrives
 * through an Rx subscription started from a coroutine on the fragment's own scope. The users are
 * kept whole and also split by mgrType into admin and normal lists, and checkUpdateData rebuilds
 * the adapter list once both ready flags are set. Load-more reuses the stored query cursor until
 * hasMore turns false, and onDestroy cancels the scope.
 */
package com.yy.mobile.plugin.fennero.ui.components.online

import ServiceLocator2.ServiceLocator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.recyle.SafeLinearLayoutManager
import com.yy.core.room.play.ChannelIUserInfoV2
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.entity.MultItem
import com.yy.mobile.plugin.fennero.core.online.OnLine
import com.yy.mobile.plugin.fennero.core.online.OnlineUserDataSource
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.adapter.OnlineUserAdapter
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.baseui.BaseMainFragment
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Implements CoroutineScope by handing out the context of a private Default-dispatcher scope, so
 * each launch here runs on a background thread and cancel() in onDestroy ends them all.
 */
class ChannelOnLineFragment1 : BaseMainFragment(), CoroutineScope {

    companion object {
        val TAG = "ChannelOnLineFragment1"


        @JvmStatic
        fun newInstance(inviteSeatOrder: Int = -1): Fragment {
            LogInjectManager.info(
                "Inject_ChannelOnLineFragment1\$Companion",
                arrayOf("newInstance", inviteSeatOrder)
            )
            return ChannelOnLineFragment1().apply {
                arguments = Bundle().apply {
                    putInt("key_invite_seat_order", inviteSeatOrder)
                }
            }
        }
    }

    /**
     * CoroutineScope() adds a Job when the context has none, which is what lets cancel() in
     * onDestroy stop launched work.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
    override val coroutineContext: CoroutineContext
        get() {
            LogInjectManager.info("Inject_ChannelOnLineFragment1", arrayOf("getCoroutineContext"))
            return scope.coroutineContext
        }

    //UI
    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var noDataLayout: ViewGroup? = null


    // data
    private var lastInitTime: Long = 0

    /**
     * startTime is set in initData and timeConsume is derived in checkUpdateData; both are only
     * logged.
     */
    private var startTime: Long = 0
    private var timeConsume: Long = 0
    /**
     * Both flags must be true before checkUpdateData builds the list; initData clears them and
     * they stay true across later pages.
     */
    private var adminDataReady = false
    private var normalUserDataReady = false

    /**
     * Paging cursor from the server: empty asks for the first page, and each successful reply
     * replaces it, with null stored as empty.
     */
    private var query = ""
    private var hasMore = true
    /**
     * These three lists grow with every page and are emptied only by initData.
     */
    private var onlineUsers: MutableList<MultItem> = mutableListOf()
    private var normalUsers: MutableList<MultItem> = mutableListOf()
    private var admins: MutableList<MultItem> = mutableListOf()

    /**
     * Rebuilt from scratch on every successful checkUpdateData pass.
     */
    private var items: MutableList<MultItem> = mutableListOf()
    private var adapter: OnlineUserAdapter? = null

    //怼麦位的Order
    private var inviteSeatOrder = -1

    /**
     * Builds the adapter list only when both ready flags are set, in one of two layouts. When the
     * template manager reports isPcDorlaNia, two admins and three normal users give [type 1, a1,
     * a2, type 2, n1, n2, n3], seven entries; a group with no users gets no type entry. Otherwise
     * the result is a type 4 entry followed by all online users, so five users give six entries,
     * and the type 4 entry is added even when no users are online.
     */
    private fun checkUpdateData() {
        LogInjectManager.info("Inject_ChannelOnLineFragment1", arrayOf("checkUpdateData"))
        Logger.debug(
            TAG,
            "checkUpdateData  mAdminDataReadly=$adminDataReady mNormalUserDataReadly=$normalUserDataReady"
        )
        if (adminDataReady && normalUserDataReady) {
            items.clear()
            val manager = ServiceLocator.get(ITemplateManager::class.java)
            if (manager != null && manager.isPcDorlaNia()) {
                if (admins.size > 0) {
                    items.add(MultItem(1, null))
                    items.addAll(admins)
                }
                if (normalUsers.size > 0) {
                    items.add(MultItem(2, null))
                    items.addAll(normalUsers)
                }
            } else {
                items.add(MultItem(4, null))
                if (onlineUsers.size > 0) {
                    items.addAll(onlineUsers)
                }
            }
            adapter?.setList(items)
            stopAllState()
            timeConsume = System.currentTimeMillis() - startTime
            Logger.debug(TAG, "mTimeConsume: $timeConsume")
        }
    }

    /**
     * Appends this page's admins as type 3 items and marks admin data ready; it is called after
     * handleOnline and before handleNormalOnlineUser.
     */
    private fun handleAdmins(admins: List<ChannelIUserInfoV2>) {
        LogInjectManager.info("Inject_ChannelOnLineFragment1", arrayOf("handleAdmins", admins))
        this.admins.addAll(toMultItems(admins, 3))
        adminDataReady = true
        checkUpdateData()
    }

    /**
     * Called last for each page, so on the first page this is the call whose checkUpdateData
     * actually builds the list.
     */
    private fun handleNormalOnlineUser(users: List<ChannelIUserInfoV2>) {
        LogInjectManager.info("Inject_ChannelOnLineFragment1", arrayOf("handleNormalOnlineUser", users))
        normalUsers.addAll(toMultItems(users, 3))
        normalUserDataReady = true
        checkUpdateData()
    }

    /**
     * Sets no ready flag, so on the first page its checkUpdateData call returns without building;
     * on later pages the flags are already true and it rebuilds the list.
     */
    private fun handleOnline(admins: List<ChannelIUserInfoV2>) {
        LogInjectManager.info("Inject_ChannelOnLineFragment1", arrayOf("handleOnline", admins))
        onlineUsers.addAll(toMultItems(admins, 3))
        checkUpdateData()
    }

    private fun initListener() {
        LogInjectManager.info("Inject_ChannelOnLineFragment1", arrayOf("initListener"))
        // With pull-to-refresh off, new data comes only from load-more or from initData.
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setEnableLoadMore(true)
        adapter?.setOnItemClickListener { adapter, view, position ->
            LogInjectManager.info(
                "Inject_ChannelOnLineFragment1",
                arrayOf("initListener\$lambda-4", this, adapter, view, position)
            )
            // Opens the user card for the tapped user; entries with null info, such as the type 1,
            // 2 and 4 entries, and taps while the fragment has no activity do nothing.
            val item = adapter?.getItem(position) as MultItem?
            item?.apply {
                info?.apply {
                    uid?.let {
                        activity?.apply {
                            CoreApiManager.getInstance()
                                .getApi(IChannelUserCardApi::class.java)
                                .show(
                                    this,
                                    supportFragmentManager,
                                    it.toLong()
                                )
                        }

                    }
                }
            }
        }
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            LogInjectManager.info(
                "Inject_ChannelOnLineFragment1",
                arrayOf("initListener\$lambda-7", this, adapter, view, position)
            )
            Logger.info(TAG, "setOnItemChildClickListener mInviteSeatOrder=$inviteSeatOrder")
            // Checks run in order: the clicked user is the viewer, the user is already seated, no
            // invite is pending on this view, otherwise ignore. The view's tag holds the uid of a
            // sent invite, and a missing or non-Long tag counts as 0. Example: the first click on
            // uid 5 sees tag 0, sends the invite and sets the tag to 5; a second click sees 5 > 0
            // and is ignored.
            if (view.id == R.id.tv_invite_button) {
                if (inviteSeatOrder >= 0) {
                    val item = adapter?.getItem(position) as MultItem?
                    item?.apply {
                        info?.apply {
                            uid?.let { targetUid ->
                                val uid = targetUid.toLong()
                                val tag = view.getTag() as? Long ?: 0L
                                when {
                                    //是否是自己举到自己
                                    uid == LoginHelper.getCurrentUid() -> {
                                        Logger.warn(
                                            TAG,
                                            "setOnItemChildClickListener ignore->click self"
                                        )
                                    }

                                    //是否已经在麦上
                                    DartsApi.getDartsNullable(app.seat.RoomSeatManager::class.java)
                                        ?.isInSeat(uid)?.let { it }
                                        ?: false -> {
                                        Logger.warn(
                                            TAG,
                                            "setOnItemChildClickListener ignore->target is in seat"
                                        )
                                    }
                                    //是否正在怼麦
                                    tag <= 0 -> {
                                        Logger.info(
                                            TAG,
                                            "setOnItemChildClickListener inviteUpSeat send req"
                                        )
                                        // The tag is set before the request, so a fast second
                                        // click is caught by the pending-invite branch.
                                        view.setTag(uid)
                                        adapter.notifyDataSetChanged()
                                        DartsApi.getDartsNullable(app.seat.RoomSeatManager::class.java)
                                            ?.inviteUpSeat(inviteSeatOrder, uid)

                                        WellatoReporter.reportEventWithOptionalCommon("60138246")
                                    }
                                    //正在处理此id
                                    else -> {
                                        Logger.warn(
                                            TAG,
                                            "setOnItemChildClickListener ignore->invite is clicked"
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Asks for the next page with the current cursor; when hasMore is false, the toast is
        // shown instead.
        refreshLayout?.setOnLoadMoreListener { layout ->
            LogInjectManager.info(
                "Inject_ChannelOnLineFragment1\$initListener\$3",
                arrayOf("onLoadMore", layout)
            )
            //上拉加载
            queryOnlineUserInfoByCoroutine()
        }
    }

    private fun initView() {
        LogInjectManager.info("Inject_ChannelOnLineFragment1", arrayOf("initView"))
        // Falls back to -1 when no arguments or key are present, which leaves the invite feature
        // off.
        inviteSeatOrder = arguments?.getInt("key_invite_seat_order", -1) ?: -1
        adapter = OnlineUserAdapter(inviteSeatOrder)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = SafeLinearLayoutManager(context)
    }

    /**
     * Turns each user into an OnLine value whose first field is false and whose null strings
     * become "", then wraps it in a MultItem of the given type; callers here always pass 3. Input
     * order is kept, and empty input gives an empty list.
     */
    private fun toMultItems(list: List<ChannelIUserInfoV2>, type: Int): MutableList<MultItem> {
        LogInjectManager.info("Inject_ChannelOnLineFragment1", arrayOf("onLine2EntityList", list, type))
        val newList = mutableListOf<MultItem>()
        list.forEach {
            OnLine(
                false,
                it.avatar ?: "",
                it.dayScore,
                it.ecologyNobleIcon ?: "",
                it.friendNobleIcon ?: "",
                it.gender,
                it.honorLevelIcon ?: "",
                it.mgrType,
                it.nick ?: "",
                it.role,
                it.uid,
            ).let {
                newList.add(MultItem(type, it))
            }
        }
        return newList
    }

    private fun queryOnLineUserInfo(listerner: (list: List<ChannelIUserInfoV2>) -> Unit) {
        LogInjectManager.info("Inject_ChannelOnLineFragment1", arrayOf("queryOnLineUserInfo", listerner))
        // When no OnlineUserDataSource is registered, nothing is subscribed and the disposable
        // passed on is null.
        val disposable = ServiceLocator.get(OnlineUserDataSource::class.java)
            ?.queryOnlineUsers(query)
            ?.subscribe({ v ->
                LogInjectManager.info(
                    "Inject_ChannelOnLineFragment1",
                    arrayOf("queryOnLineUserInfo\$lambda-9", this, listerner, v)
                )
                Logger.info(TAG, "queryOnLineUserInfo : $v")
                // The cursor and hasMore are stored before the listener runs, so the next
                // load-more continues from this page.
                query = v.data.query ?: ""
                hasMore = v.data.hasMore
                listerner(v.data.userInfoList)
                noDataLayout?.let { hideNoData(it) }
            }, { error ->
                LogInjectManager.info(
                    "Inject_ChannelOnLineFragment1",
                    arrayOf("queryOnLineUserInfo\$lambda-11", this, error)
                )
                // Ends both spinners; the no-data view is shown only when all three lists are
                // empty, so a failed first page shows it while a failed later page keeps the
                // current list.
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                val isEmpty =
                    onlineUsers.isEmpty() && normalUsers.isEmpty() && admins.isEmpty()
                if (isEmpty) {
                    noDataLayout?.let {
                        showNoData(it)
                    }
                }
                Logger.error(TAG, "queryOnLineUserInfo isEmpty = $isEmpty, error: $error")
            })
        addDisposable(disposable)
    }


    /**
     * Launches on the fragment's scope; when the server has said there is no more data, it shows a
     * toast and ends load-more without sending a request.
     */
    @SuppressLint("ToastUsage")
    private fun queryOnlineUserInfoByCoroutine() {
        LogInjectManager.info("Inject_ChannelOnLineFragment1", arrayOf("queryOnlineUserInfoByCoroutine"))
        launch {
            if (!hasMore) {
                ToastUtil.show((resources.getString(R.string.dim_no_more_data)))
                refreshLayout?.finishLoadMore()
            } else {
                queryOnLineUserInfo { users ->
                    LogInjectManager.info(
                        "Inject_ChannelOnLineFragment1\$queryOnlineUserInfoByCoroutine\$1\$1",
                        arrayOf("invoke", users)
                    )
                    val userList: MutableList<ChannelIUserInfoV2> = mutableListOf()
                    val strangerList: MutableList<ChannelIUserInfoV2> = mutableListOf()
                    val onlineList:MutableList<ChannelIUserInfoV2> = mutableListOf()

                    // Every user goes into onlineList, and mgrType picks the split: mgrTypes [0,
                    // 2, 0] give three online entries, one admin and two normal users.
                    users.forEach {
                        onlineList.add(it)
                        if (it.mgrType != 0) { // 管理员
                            userList.add(it)
                        } else {
                            strangerList.add(it)
                        }
                    }
                    // The three handlers must run in this order so that, on the first page, both
                    // ready flags are true only at the last call.
                    handleOnline(onlineList)
                    // 管理员信息
                    handleAdmins(userList)
                    // 用户信息
                    handleNormalOnlineUser(strangerList)
                }
            }
        }
    }

    /**
     * Clears the base fragment's loading state and both spinners once a list has been shown.
     */
    private fun stopAllState() {
        LogInjectManager.info("Inject_ChannelOnLineFragment1", arrayOf("stopAllState"))
        stopLoading()
        refreshLayout?.finishLoadMore()
        refreshLayout?.finishRefresh()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogInjectManager.info(
            "Inject_ChannelOnLineFragment1",
            arrayOf("onCreateView", inflater, container, savedInstanceState)
        )
        // Each view reference stays null if its id is missing from the layout, and every later use
        // is null-checked.
        return inflater.inflate(R.layout.fragment_channel_online, container, false).apply {
            refreshLayout = findViewById(R.id.smart_refrfresh_layout)
            recyclerView = findViewById(R.id.recycle_online)
            noDataLayout = findViewById(R.id.fl_no_data_status_layout)

        }
    }

    /**
     * Ignores calls unless more than 10 seconds have passed since the last accepted one: a call at
     * t = 20000 ms after one at t = 15000 ms sees a gap of 5000 and returns without touching any
     * state. Exactly 10000 ms is also rejected.
     */
    fun initData() {
        LogInjectManager.info("Inject_ChannelOnLineFragment1", arrayOf("initData"))
        val curTime = System.currentTimeMillis()
        if ((curTime - lastInitTime) > 10 * 1000) {
            lastInitTime = curTime
        } else {
            //10秒内不允许刷新
            return
        }

        startTime = System.currentTimeMillis()
        // 请求数据
        query = ""
        hasMore = true
        // Clearing the lists and flags before the request makes the first page replace the old
        // list instead of being appended to it.
        onlineUsers.clear()
        normalUsers.clear()
        admins.clear()
        adminDataReady = false
        normalUserDataReady = false
        queryOnlineUserInfoByCoroutine()
    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_ChannelOnLineFragment1", arrayOf("onDestroy"))
        super.onDestroy()
        // Calls release on ChannelOnLineCoreImpl, then cancels the coroutine scope; the Rx
        // subscription was handed to addDisposable separately.
        ChannelOnLineCoreImpl.release()
        cancel()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info(
            "Inject_ChannelOnLineFragment1",
            arrayOf("onViewCreated", view, savedInstanceState)
        )
        super.onViewCreated(view, savedInstanceState)
        // initView must run before initListener, since the listeners are set through the nullable
        // adapter and would be skipped if it did not exist yet.
        initView()
        initData()
        initListener()
        WellatoReporter.reportEventWithOptionalCommon("0024")
        WellatoReporter.reportEventWithOptionalCommon("0002")
    }
}
