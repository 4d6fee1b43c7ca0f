/*
 * Shows the current channel's online users in a pull-to-refresh list, with managers first and
 * ordinary users after them. A refresh asks for the sub-channel admin list. Its reply resets all
 * list state, loads the managers' info, and one second later requests the first page of online
 * uids. Each page of uids, matched by a timestamp context, is merged into onlineUidList and sent
 * for a user-struct query. When that query's matching reply arrives, uids that fail isMemberAbove
 * are loaded as ordinary users, and mOnlineUserList is handed to the adapter after every
 * successful load.
 */
package com.yy.mobile.plugin.fennero.ui.components.online

import app.channel.admin.UidListEventArgs as UserInfoUpdateEvent
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import app.channel.room.RoomController
import ServiceLocator2.ServiceLocator
import user.ChannelInfoProvider

import android.os.Bundle

import androidx.constraintlayout.widget.R
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.ui.widget.ActionBar
import com.yy.core.channel.entity.AdminInfo
import com.yy.core.ent.peiwan.function.RoomClientOnCloseChannelActivityArgs
import com.yy.core.ent.peiwan.function.RoomClientOnUpdateOnlineUserIdListArgs
import com.yy.core.ent.peiwan.function.RoomClientSubAdminListResArgs
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.OnlineUserInfo
import com.yy.mobile.plugin.fennero.core.room.api.ChannelRequestApi
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.adapter.ChannelOnlineUserAdapter
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.baseui.BaseCompatActivity
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.TimeUtils

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.LinkedList

open class ChannelOnlineUserActivity : BaseCompatActivity(), OnRefreshListener, OnLoadMoreListener {
    companion object {
        private const val TAG = "ChannelOnlineUserActivity"
        /**
         * Number of uids requested per page from requestChannelOnlineUserList.
         */
        private const val PAGE_SIZE = 250
    }

    var mContext: FragmentActivity? = null
    var mActionBar: ActionBar? = null
    var mAdapter: ChannelOnlineUserAdapter? = null
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null

    /**
     * Each flag ensures its section header row is added at most once per refresh; subAdminListRes
     * clears both.
     */
    private var managerHeaderAdded = false
    private var normalHeaderAdded = false

    private var eventBinder: EventBinder? = null

    /**
     * 在线用户列表
     *
     * */
    var mOnlineUserList: MutableList<OnlineUserInfo> = ArrayList()

    /**
     * 运管用户列表
     *
     * */
    private var adminUids: List<Long> = ArrayList()
    /**
     * Every uid received from the online-uid pages so far, without duplicates; its size is used as
     * the start for the next page request.
     */
    private var onlineUidList: MutableList<Long> = ArrayList()
    /**
     * Stays 1 for the initial load and goes above 1 only through onLoadMore; loadOnlineUserInfo
     * uses it to choose between the first-page and load-more handling.
     */
    private var pageIndex = 1

    /**
     * Timestamp tags for the latest queryUserStruct and online-list requests; bus replies are
     * acted on only when their context equals the stored tag, so replies to older requests are
     * ignored.
     */
    private var userStructContext = ""
    private var reqOnlineUserContext = ""

    /**
     * The uid snapshot is taken before the loop, so incoming users are checked only against rows
     * already in the list. For example, existing uids [5, 7] plus incoming [7, 9] adds only 9.
     */
    private fun addOnlineUserList(userList: List<OnlineUserInfo>) {
        val existingUid = mOnlineUserList.map { userInfo -> userInfo.uid }
        userList.forEach { userInfo ->
            if (!existingUid.contains(userInfo.uid)) {
                mOnlineUserList.add(userInfo)
            }
        }
    }

    private fun loadOnlineUserInfo(isManager: Boolean, uids: List<Long>) {
        // Missing services fall back to sid 0 rather than aborting the query.
        val roomTopSid = ServiceLocator.getService(RoomController::class.java)?.getRoomTopSid() ?: 0L
        val subSid = ServiceLocator.getService(ChannelInfoProvider::class.java)?.currentSubSid ?: 0L

        // nothing to query
        if (StringUtils.isEmpty(uids)) {
            // Both finish calls run because this can be reached from either a refresh or a
            // load-more, and the spinner must stop in either case.
            mRefreshLayout?.finishRefresh()
            mRefreshLayout?.finishLoadMore()
            return
        }

        Logger.debug(TAG, "isManager=$isManager pageIndex=$pageIndex loadOnlineUserInfo : $uids")

        addDisposable(
            ServiceLocator.getService(RoomController::class.java)?.batchQueryOnlineUserInfo(roomTopSid, subSid, uids.toMutableList())
                ?.map { list -> list.orEmpty().filterNotNull() }?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    Logger.debug(TAG, "batchQueryOnlineUserInfo success : $it")
                    // On the first page, managers are filtered and sorted, while ordinary users
                    // are merged with de-duplication. Later pages only merge ordinary users.
                    if (pageIndex == 1) {
                        // 加入第一个header
                        val headerInfo = OnlineUserInfo()

                        if (isManager) {
                            val infoList = mutableListOf<OnlineUserInfo>()
                            for (oneUserInfo in it) {
                                // Only users found in the channel admin map are kept, and each
                                // takes its role from that map.
                                val u: AdminInfo? = ServiceLocator.getService(ChannelInfoProvider::class.java)?.
                                currentChannelAdminListInfo?.
                                channelAdminMap?.
                                get(oneUserInfo.uid) as AdminInfo?
                                if (u != null) {
                                    oneUserInfo.role = u.role
                                    infoList.add(oneUserInfo)
                                }

                            }
                            if (infoList.size > 1) {
                                // Highest role first, so roles 150, 300, 255 become 300, 255, 150.
                                infoList.sortByDescending { drawableItem -> drawableItem.role }
                            }

                            if (!managerHeaderAdded) {
                                // A placeholder entry with role -200 is placed ahead of the
                                // manager rows.
                                headerInfo.role = -200
                                mOnlineUserList.add(headerInfo)
                                managerHeaderAdded = true
                            }

                            // Managers are appended without de-duplication. finishRefresh is not
                            // called here, so the refresh indicator stays until the ordinary-user
                            // load, an empty query, or an error ends it.
                            mOnlineUserList.addAll(infoList)
                            mAdapter?.notifyDataSetChanged()
                        } else {
                            // 普通用户
                            if (!normalHeaderAdded) {
                                // A placeholder entry with role -100 is placed ahead of the
                                // ordinary-user rows.
                                headerInfo.role = -100
                                mOnlineUserList.add(headerInfo)
                                normalHeaderAdded = true
                            }

                            addOnlineUserList(it)
                            mRefreshLayout?.finishRefresh()
                        }

                    } else {
                        // load more page
                        addOnlineUserList(it)
                        mRefreshLayout?.finishLoadMore()
                    }
                    // Every success hands the whole accumulated list to the adapter, whichever
                    // branch ran.
                    mAdapter?.setList(mOnlineUserList)
                },{
                    // On failure the list is left as it was and only the indicators are stopped.
                    mRefreshLayout?.finishRefresh()
                    mRefreshLayout?.finishLoadMore()
                    Logger.error(TAG, "batchQueryOnlineUserInfo error : $it")
                })
        )
    }

    private fun loadOnlineUserRole(uids: LinkedList<Long>?) {
        Logger.debug(TAG, "loadOnlineUserRole size= :${uids?.size}")
        // 显示一个唯一标识  区分不同的用户列表
        userStructContext = TimeUtils.getTimeStampString()
        ServiceLocator.getService(ChannelInfoProvider::class.java)?.queryUserStruct(
            ServiceLocator.getService(ChannelInfoProvider::class.java)?.currentTopSid ?: 0L,
            uids?.toLongArray(),
            userStructContext
        )
    }

    private fun reqChannelOnlineUserList(index: Int) {
        // A fresh tag per request, so onUpdateOnlineUserIdList ignores replies meant for an
        // earlier request.
        reqOnlineUserContext = TimeUtils.getTimeStampString()
        ServiceLocator.getService(ChannelInfoProvider::class.java)
            ?.requestChannelOnlineUserList(index, PAGE_SIZE, reqOnlineUserContext)
    }

    open fun initializeData() {
        // autoRefresh triggers onRefresh, which starts the admin-list, online-uid and user-info
        // chain.
        mRefreshLayout?.autoRefresh()
    }

    open fun initializeView() {
        mActionBar = findViewById(R.id.action_bar)
        mRefreshLayout = findViewById(com.yy.mobile.lib.dorviria.R.id.mSmartRefreshLayout)
        mRecyclerView = findViewById(com.yy.mobile.lib.dorviria.R.id.recyclerView)

        mRefreshLayout?.setEnableRefresh(true)
        mRefreshLayout?.setOnRefreshListener(this)
        // Load-more is disabled here, so onLoadMore is not triggered by this setup.
        mRefreshLayout?.setEnableLoadMore(false)
        mAdapter = ChannelOnlineUserAdapter()
        mRecyclerView?.setLayoutManager(LinearLayoutManager(this))
        mRecyclerView?.setAdapter(mAdapter)
        mAdapter?.setOnItemClickListener { _, _, position ->
                if (position < mOnlineUserList.size && position >= 0) {
                    val uid = mOnlineUserList[position].uid
                    if (uid > 0) {
                        CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java)
                            .show(mContext!!, mContext!!.supportFragmentManager, uid)
                    }
                }
            }

    }

    @BusEvent(scheduler = 2)
    fun onChannelUserInfoUpdateEvent(args: UserInfoUpdateEvent) {
        Logger.info(TAG, "onChannelUserInfoUpdateEvent $args")
        // The whole onlineUidList is rescanned, not only the latest page, and addOnlineUserList
        // drops uids already shown. If ChannelInfoProvider is unavailable, tmpUids stays empty and
        // loadOnlineUserInfo just stops the indicators.
        if (args.context == userStructContext) {
            val tmpUids = mutableListOf<Long>()
            onlineUidList.forEach {
                ServiceLocator.getService(ChannelInfoProvider::class.java)?.run {
                    if (this.isMemberAbove(it).not()) {
                        tmpUids.add(it)
                    }
                }

            }
            loadOnlineUserInfo(false, tmpUids)
        } else {
            // Replies carrying another context only trigger a redraw.
            mAdapter?.notifyDataSetChanged()
        }

    }


    @BusEvent(scheduler = 2)
    fun onCloseChannelActivity(args: RoomClientOnCloseChannelActivityArgs) {
        if (checkActivityValid()) {
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.yy.mobile.lib.dorviria.R.layout.activity_channel_online)
        mContext = this
        initializeView()
        initializeData()
        WellatoReporter.reportEvent("0010")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the tag keeps late user-struct replies from matching it.
        userStructContext = ""
    }

    override fun onEventBind() {
        super.onEventBind()
        // The proxy is created once and then rebound on every onEventBind.
        if (eventBinder == null) {
            eventBinder = ChannelOnlineUserEventProxy()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Raising pageIndex before the request sends the reply through the load-more branch. The
        // start passed is the number of uids collected so far; for example, with 250 collected,
        // the next request starts at 250.
        pageIndex++
        reqChannelOnlineUserList(onlineUidList.size)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        val topSid = ServiceLocator.getService(ChannelInfoProvider::class.java)?.currentTopSid?: 0L
        val subSid = ServiceLocator.getService(ChannelInfoProvider::class.java)?.currentSubSid?: 0L
        // Only the admin list is requested here; its reply in subAdminListRes starts the rest of
        // the loading.
        ServiceLocator.getService(ChannelRequestApi::class.java)?.reqSubChannelAdminList(topSid, subSid, "")
        Logger.debug(TAG, "initializeData----reqSubChannelAdminList")
    }


    @BusEvent(scheduler = 3)
    fun onUpdateOnlineUserIdList(args: RoomClientOnUpdateOnlineUserIdListArgs) {
        Logger.info(TAG, "onUpdateOnlineUserIdList onlineUidList.size=${args.onlineUidList?.size}")
        Logger.info(TAG, "onUpdateOnlineUserIdList context=$context, reqOnlineUserContext=$reqOnlineUserContext")

        // 判断是否同一个context
        if (reqOnlineUserContext == args.context) {
            // An empty page stops both indicators and shows a toast instead of querying roles.
            if (StringUtils.isEmpty(args.onlineUidList)) {
                mRefreshLayout?.finishRefresh()
                mRefreshLayout?.finishLoadMore()
                ToastUtil.postShow(resources.getString(1074331755))
            } else {
                // New uids are appended in arrival order, skipping any already known.
                args.onlineUidList?.forEach {
                    if (!onlineUidList.contains(it)) {
                        onlineUidList.add(it)
                    }
                }

                if (!args.onlineUidList.isNullOrEmpty()) {
                    // Only the uids from this reply are sent to the role query, but the later
                    // reply handler scans the full onlineUidList.
                    loadOnlineUserRole(LinkedList(args.onlineUidList))
                }
            }

        }
    }



    @BusEvent(scheduler = 3)
    fun subAdminListRes(args: RoomClientSubAdminListResArgs) {
        // Falls back to an empty list when the provider is missing, so the manager load ends at
        // its empty-input branch.
        adminUids = ServiceLocator.getService<ChannelInfoProvider>(ChannelInfoProvider::class.java)
            ?.getCurrentChannelAdminListInfoAbove(200) ?: ArrayList()
        Logger.debug(TAG, "subAdminListRes sid=${args.sid} currentChannelAdminUids=${adminUids.size}")
        // 需告诉adapter更新自己的adminUids
        mAdapter?.addAdminUids(adminUids)
        // 重置列表后加载运管信息
        normalHeaderAdded = false
        // Everything is reset so that a refresh rebuilds the list from scratch, with headers, page
        // and uids cleared together.
        managerHeaderAdded = false
        pageIndex = 1
        onlineUidList.clear()
        mOnlineUserList.clear()
        mAdapter?.notifyDataSetChanged()
        loadOnlineUserInfo(true, adminUids)
        // The first online-uid page (start 0) is requested one second after the manager load
        // begins.
        getHandler()!!.postDelayed(
            {reqChannelOnlineUserList(0)}, 1000)
    }

}
