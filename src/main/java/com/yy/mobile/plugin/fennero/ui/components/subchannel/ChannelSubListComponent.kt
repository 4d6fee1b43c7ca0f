/*
 * Shows the room's channels in a side-bar panel as expandable groups with sub-channels, along with
 * a recently visited strip, a search box and an optional entry for creating a sub-channel.
 * initData reads the channel list from a located source and, on an io thread, moves the current
 * top channel with a new order value and re-sorts. It then converts the entries into group and
 * child beans, recording where the current channel sits, and on the main thread stores the result
 * as allConfig and currentConfig for the adapter. Searching filters allConfig into a new
 * SearchConfig that becomes currentConfig, and click listeners look up positions in currentConfig.
 * Bus methods, registered in onEventBind, handle load timeouts, online-count changes and
 * channel-info updates; the recent list is fetched over HTTP after each successful load and shows
 * only entries found in the loaded groups.
 */
package com.yy.mobile.plugin.fennero.ui.components.subchannel

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.core.widget.doOnTextChanged
import androidx.recyclerview.widget.RecyclerView
import user.ChannelInfoProvider
import channel.messaging.ChannelInfoListSource
import app.ixridor.GalraTraApi
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.http.HttpServiceFactory
import com.yy.common.recyle.SafeLinearLayoutManager
import com.yy.core.auth.LoginChecker
import com.garvato.core.channel.ChannelInfo
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs
import com.yy.core.wellato.HeartStatistics
import com.yy.core.home.bean.RecommendExtInfoRequestParamEntity
import com.yy.dreamer.webview.openWebPage
import com.yy.mobile.dreamer.zensatra.BatchQueryZensaTraParam
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.ChannelInfoSorter
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.components.adapter.ChannelSubListAdapter
import com.yy.mobile.plugin.fennero.ui.components.channelside.adapter.RecentChannelAdapter
import com.yy.mobile.plugin.fennero.ui.components.channelside.bean.RecentChannel
import com.yy.mobile.plugin.fennero.ui.components.subchannel.api.CreateElreDorResponse
import com.yy.mobile.plugin.fennero.ui.widget.recyclelist.ChannelBean
import com.yy.mobile.plugin.fennero.ui.widget.recyclelist.ChannelChildBean
import com.yy.mobile.plugin.fennero.ui.widget.recyclelist.ChannelGroupBean
import com.yy.mobile.plugin.fennero.ui.widget.recyclelist.ChannelExtraBean as ChannelHeaderBean
import com.yy.mobile.plugin.fennero.ui.widget.recyclelist.ExpandableRecyclerView
import com.yy.mobile.plugin.fennero.ui.widget.sidebar.ChannelSideBarLayout
import com.yy.mobile.util.KeyboardUtils
import com.yy.mobile.util.ifTrue
import com.yy.mobile.util.log.Logger
import com.yy.mobile.web.AstroTable
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.baseui.widget.view.RotateImageView
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks as DialogManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import channel.JoinChannelEvent
import channel.LeaveChannelEvent
import app.extinfo.SortedCountMap
import org.jetbrains.anko.sdk19.coroutines.onFocusChange
import ServiceLocator2.ServiceLocator as ProtoManagerFactory
import channel.api.RecentChannelApi
import recommend.RecommendService
import app.channel.room.RoomController
import app.room.event.RoomDetailInfoEventArgs
import ServiceLocator2.ServiceLocator
import roominfo.RoomInfoFiller
import statistic.StatisticReporter
import app.channel.admin.ChannelEventStubE
import app.elredor.ElreDorApi
import tv.athena.live.channel.IChannelService
import tv.athena.util.EmptyUtils
import java.util.TreeMap

/**
 * 频道的二级频道
 *
 */
class ChannelSubListComponent : BaseRoomComponent(), ChannelSideBarLayout.WhiteRectProvider {

    companion object {
        /**
         * Used as the log tag for every Logger call in this component.
         */
        const val TAG = "ChannelSubListComponent#侧边栏#"
    }

    /**
     * Index of the group holding the current channel, or -1; written by convertData on the io
     * thread and read in the main-thread callback that follows.
     */
    private var groupPosition: Int = -1
    /**
     * Index of the current channel within its group's child list, or -1 when the current channel
     * is a group itself or is absent.
     */
    private var childPosition: Int = -1

    /**
     * Last query passed to doSearch. A repeated query is skipped, and an async search result is
     * dropped when this no longer equals the query that produced it.
     */
    private var searchKey: String = ""

    private var eventBinder47: EventBinder? = null

    private var recyclerView: RecyclerView? = null

    /**
     * Unfiltered list from the latest successful initData; every search filters this, and an empty
     * query restores it. Stays null until the first load, which makes doSearch a no-op.
     */
    private var allConfig: SearchConfig? = null
    /**
     * What the adapter currently shows, either allConfig or a search result; group and child click
     * positions are resolved against this list, not allConfig.
     */
    private var currentConfig: SearchConfig? = null

    //频道
    private var adapter: ChannelSubListAdapter? = null
    /**
     * Spinner shown while the channel list is requested; startRotate and stopRotate are paired
     * with its visibility in showLoading and hideLoading.
     */
    private var loadingView: RotateImageView? = null // 频道列表刷新
    /**
     * Shown only when a loaded list converts to no groups.
     */
    private var noDataLayout: LinearLayout? = null
    /**
     * Retry area shown after a load timeout when the adapter reports no headers.
     */
    private var reloadLayout: LinearLayout? = null
    private var searchEditText: EditText? = null
    private var searchClearView: View? = null
    private var searchCancelView: View? = null

    /**
     * Last value from setUserVisibleHint; online-count bus events pass it as the notify flag so
     * the adapters are told to redraw only while the panel is shown.
     */
    private var isUserVisible: Boolean = false // 可见时才需要更新在线人数

    //近期频道列表相关
    private var recentTopView: View? = null
    private var recentRecyclerView: RecyclerView? = null
    private var recentArrowView: ImageView? = null
    private var recentAdapter: RecentChannelAdapter? = null
    /**
     * Whether the recent list is expanded; toggled by the arrow and consulted when the recent
     * section is restored after a search ends.
     */
    private var recentExpanded = true
    /**
     * Cache of the recent entries last shown; its size decides whether clearing a search brings
     * the recent section back.
     */
    private var recentChannelList: MutableList<ChannelBean> = ArrayList()

    //创建子频道入口
    private var createSubChannelView: View? = null

    /**
     * Inflates without attaching to the container; views are looked up later in onViewCreated.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_channel_sublist, container, false)
        return view
    }

    override fun onEventBind() {
        // The binder is created only when missing, so repeated bind and unbind cycles reuse one
        // instance.
        super.onEventBind()
        if(eventBinder47 == null){
            eventBinder47 = SubChannelListEventProxy()
        }
        eventBinder47?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder47?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info(TAG, "onViewCreated")
        // Views must exist before initData runs, since initData writes into the search box and the
        // adapter.
        initViews(view)
        initData()
    }

    override fun onWhiteRectList(): MutableList<Rect>? {
        // The rect starts as all zeros and stays that way when the view or the list root cannot be
        // found.
        val rect = Rect()
        view?.findViewById<View>(R.id.channel_list_root)?.getGlobalVisibleRect(rect)
        return mutableListOf(rect)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.info(TAG, "setUserVisibleHint: $isVisibleToUser")
        // On becoming visible the counts are refreshed with notify set to true and an event is
        // reported; the flag is stored afterwards so later bus events see the new visibility.
        if (isVisibleToUser) {
            refreshChannelOnlineCount(isVisibleToUser)
            WellatoReporter.reportEvent("0010")
        }
        isUserVisible = isVisibleToUser
    }

    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {
    }

    private fun initData() {
        // When the source has data, the list is converted off the main thread; when it is empty,
        // the spinner is shown and a reload is requested, and updateMobileChannelInfo calls this
        // method again when new data is announced.
        val channelInfoListSource = ServiceLocator.getService(ChannelInfoListSource::class.java)
        val data = channelInfoListSource?.getChannelInfoList()
        // Disabling before clearing matters: the text listeners check isEnabled, so this reset
        // does not start a search or toggle the clear and cancel buttons.
        searchEditText?.setEnabled(false)
        searchEditText?.setText("")
        Logger.info(TAG, "数据1=" + data?.size?.toString())
        if (!EmptyUtils.isEmpty(data)) {
            addDisposable(
                Observable.just(data!!)
                    .observeOn(Schedulers.io())
                    .map {
                        //是否包含当前顶级频道
                        var isCurHasSub = false
                        // Finds the first entry whose subSid equals the current top sid and whose
                        // order is 0, that is, the top channel listed as an entry; the break
                        // limits the change to one item.
                        for (item in it) {
                            if (item.subSid == ServiceLocator.getService(ChannelInfoProvider::class.java)?.currentTopSid
                                && item.order == 0
                            ) {
                                // The large order value is written into the source object itself;
                                // where the sorter then places that entry is decided by
                                // ChannelInfoSorter.
                                item.order = 99999999
                                isCurHasSub = true
                                break
                            }
                        }
                        // The sort only runs when such an entry was found, so the list keeps the
                        // source order otherwise.
                        if (isCurHasSub) {
                            //说明有当前一级频道了，需要排序
                            ServiceLocator.getService(ChannelInfoSorter::class.java)?.eachSortChInfo(it)
                        }
                        // Besides building beans, convertData resets and sets groupPosition and
                        // childPosition as a side effect.
                        return@map convertData(it)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .onTerminateDetach()
                    .subscribe({
                        // Back on the main thread the spinner is always hidden before the result
                        // is checked.
                        hideLoading()
                        if (!it.isEmpty()) {
                            searchEditText?.setEnabled(true)
                            val channelHeaderBean = ChannelHeaderBean()
                            // The header takes the top channel's name and the total online count
                            // from the provider, falling back to an empty name and 0.
                            channelHeaderBean.channelName =
                                ServiceLocator.getService(ChannelInfoProvider::class.java)?.topChannelInfo?.channelName
                                    ?: ""
                            channelHeaderBean.onlineCount =
                                ServiceLocator.getService(ChannelInfoProvider::class.java)?.totalOnlineCount?.toInt()
                                    ?: 0
                            // The same bean list and positions are saved as allConfig, so a later
                            // empty search can restore exactly this state.
                            val config =
                                SearchConfig(it, channelHeaderBean, groupPosition, childPosition)
                            allConfig = config
                            currentConfig = config
                            Logger.info(TAG, "展示数据=" + "initData group size:" + config.channelGroupBean.size)
                            adapter?.setChannelData(
                                it,
                                channelHeaderBean,
                                groupPosition,
                                childPosition
                            )
                            noDataLayout?.visibility = View.GONE
                            // 展示最近访问频道列表
                            queryRecentChannelList(it)
                        } else {
                            // An empty result keeps search disabled and shows the no-data layout
                            // instead of the list.
                            searchEditText?.setEnabled(false)
                            noDataLayout?.visibility = View.VISIBLE
                        }
                    }, { e ->
                        Logger.info(TAG, "error it=" + e)
                        // On failure search is disabled and the adapter keeps whatever it showed
                        // before.
                        searchEditText?.setEnabled(false)
                    })
            )
        } else {
            Logger.info(TAG, "showLading")
            // The spinner stays up until a later load succeeds or the timeout event hides it.
            showLoading()
            tryReloadData()
        }
    }

    private fun initViews(view: View) {
        // Only a DispatchClickLayout root gets the whole-view click listener; other roots get
        // none.
        if(view is DispatchClickLayout){
            view.onDispatchClickListener = WholeViewClickListener()
        }
        recyclerView = view.findViewById(R.id.recyclerView)
        searchEditText = view.findViewById(R.id.et_search)
        searchClearView = view.findViewById(R.id.search_clear)
        searchCancelView = view.findViewById(R.id.search_cancel)
        loadingView = view.findViewById(R.id.mRefreshLoading)
        noDataLayout = view.findViewById(R.id.ll_no_data_layout)
        reloadLayout = view.findViewById(R.id.ll_reload_layout)
        recentTopView = view.findViewById(R.id.recent_channel_top)
        recentRecyclerView = view.findViewById(R.id.recent_recycleview)
        recentArrowView = view.findViewById(R.id.channel_recent_iv)
        createSubChannelView = view.findViewById(R.id.ll_create_sub_channel)

        // Runs after the views are looked up because its async callbacks show the entry and change
        // the list's bottom padding.
        setupCreateSubChannelEntry()

        val layoutManager = SafeLinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        layoutManager.isSmoothScrollbarEnabled = true
        // Nested scrolling is off; any scroll-state change hides the keyboard so it does not cover
        // the list while scrolling.
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.layoutManager = layoutManager
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                searchEditText?.let {
                    KeyboardUtils.hideKeyboard(context, it)
                }
            }
        })

        recentArrowView?.setOnClickListener {
            // The state is flipped before reporting, so the report carries the new state; the down
            // arrow marks the expanded list.
            recentExpanded = !recentExpanded
            // 上报按钮点击
            reportRecentListExpand()
            if (recentExpanded) {
                recentRecyclerView?.visibility = View.VISIBLE
                recentArrowView?.setImageResource(R.drawable.channel_arrow_down)
            } else {
                recentRecyclerView?.visibility = View.GONE
                recentArrowView?.setImageResource(R.drawable.channel_arrow_up)
            }
        }

        adapter = ChannelSubListAdapter(requireContext(), recyclerView)
        // Seeds the adapter with the current counts; the safe cast yields null when the provider's
        // map is not a TreeMap.
        adapter?.notifyItemOnlineCount(
            ServiceLocator.getService(ChannelInfoProvider::class.java)?.totalOnlineCount?.toInt() ?: 0,
            ServiceLocator.getService(ChannelInfoProvider::class.java)?.subChannelOnline as? TreeMap<Long, Int>,
            true
        )
        // During a search these positions index the filtered list in currentConfig; getOrNull
        // turns an out-of-range position into null and the click is ignored.
        adapter?.setOnChildItemClickListener { groupPosition, childPosition ->
            val channelGroupBean = currentConfig?.channelGroupBean?.getOrNull(groupPosition)
            val channelBean = channelGroupBean?.childList?.getOrNull(childPosition)
            Logger.info(TAG, "OnGroupClicked--" + groupPosition + "(" + channelGroupBean?.channelName + ") -- " + childPosition + " -->")
            if (channelBean != null) {
                Logger.info(TAG, "OnChildClicked--" + groupPosition + " -- " + childPosition + " -- " + channelBean)
                // Navigation runs inside the login check tagged with a source code; toChannel
                // itself returns early for the channel the user is already in.
                LoginChecker.checkLoginWithSource({
                    toChannel(channelBean)
                },"10702_0005")
            }
        }
        adapter?.setOnGroupItemClickListener(object :
                ExpandableRecyclerView.OnGroupItemClickListener {
            override fun onGroupExpendClicked(groupPosition: Int, data: ChannelGroupBean) {
                // Tapping the expand control only expands the group; it never navigates.
                adapter?.expandGroup(groupPosition)
            }

            override fun onGroupItemClicked(groupPosition: Int) {
                Logger.info(TAG, "OnGroupClicked--" + groupPosition + " -->")
                // Tapping the group row joins the group's own channel, since ChannelGroupBean is
                // passed to toChannel as a ChannelBean.
                val channelBean =
                    currentConfig?.channelGroupBean?.getOrNull(groupPosition)
                if (channelBean != null) {
                    Logger.info(TAG, "OnGroupClicked--" + groupPosition + " -- " + channelBean)

                    LoginChecker.checkLoginWithSource({
                        toChannel(channelBean)
                    },"10702_0005")
                }
            }
        })

        recyclerView?.adapter = adapter

        searchClearView?.setOnClickListener {
            // Clearing the text triggers doAfterTextChanged, which restores the full list through
            // doSearch with an empty key.
            searchEditText?.setText("")
            setRecentChannelListStatus(false)
        }
        searchCancelView?.setOnClickListener {
            // Cancel also drops focus and hides the keyboard, so the cancel button's focus rule
            // can hide it again.
            searchEditText?.let {
                it.setText("")
                it.clearFocus()
                KeyboardUtils.hideKeyboard(it.context, it)
            }
            setRecentChannelListStatus(false)
        }

        searchEditText?.let {
            // Starts disabled; initData enables it only after a non-empty list is loaded.
            it.isEnabled = false
            // The button toggling runs only while enabled, but the recent-section update at the
            // end runs for every text change, including the programmatic reset in initData.
            it.doOnTextChanged { text, _, _, _ ->
                if (it.isEnabled) {
                    // 有输入时显示清除按钮
                    searchClearView?.let { clearView ->
                        if ((!text.isNullOrEmpty()).ifTrue { clearView.visibility = View.VISIBLE; clearView } == null) {
                            clearView.visibility = View.GONE
                        }
                    }
                    // 有输入或获得焦点时显示取消按钮
                    searchCancelView?.let { cancelView ->
                        if ((!text.isNullOrEmpty() || searchEditText!!.isFocused).ifTrue { cancelView.visibility = View.VISIBLE; cancelView } == null) {
                            cancelView.visibility = View.GONE
                        }
                    }
                }

                // Any text hides the recent section; empty text restores it according to the cache
                // and the expanded flag.
                if(text.isNullOrEmpty()) {
                    setRecentChannelListStatus(false)
                }else{
                    setRecentChannelListStatus(true)
                }
            }
            // Every edit searches while enabled; an empty field restores allConfig through
            // doSearch.
            it.doAfterTextChanged { text ->
                if (!it.isEnabled) return@doAfterTextChanged
                if (text.isNullOrEmpty()) {
                    doSearch("")
                } else {
                    doSearch(text.toString())
                }
            }
            it.onFocusChange { _, hasFocus ->
                searchCancelView?.let { cancelView ->
                    if ((!searchEditText!!.text.isNullOrEmpty() || hasFocus).ifTrue { cancelView.visibility = View.VISIBLE; cancelView } == null) {
                        cancelView.visibility = View.GONE
                    }
                }
            }
            // The listed IME actions search with the current text and hide the keyboard; since
            // typing has usually searched already, doSearch often returns early on the repeated
            // key. Returning true consumes the action.
            it.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_GO ||
                    actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_NEXT ||
                    actionId == EditorInfo.IME_ACTION_DONE
                ) {
                    val content = searchEditText?.text?.toString() ?: ""
                    doSearch(content)
                    KeyboardUtils.hideKeyboard(context, searchEditText!!)
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
        }

        // 初始化近期频道列表
        recentAdapter = RecentChannelAdapter()
        // The recent list gets its own vertical layout manager and adapter, separate from the main
        // list.
        recentRecyclerView?.layoutManager = SafeLinearLayoutManager(context)
        recentRecyclerView?.adapter = recentAdapter

        // Items are cast to ChannelBean and others are ignored; this path uses checkLogin without
        // a source code, unlike the main list.
        recentAdapter?.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position]
            val channelBean = data as? ChannelBean
            if(channelBean != null){
                LoginChecker.checkLogin {
                    toChannel(channelBean)
                }
            }
        }
    }

    /**
     * Produces one group bean per entry, in input order, with children copied from each entry's
     * subChannelList (a null list gives no children).
     */
    private fun convertData(channelInfos: List<ChannelInfo>): List<ChannelGroupBean> {
        val channelGroupBeans = mutableListOf<ChannelGroupBean>()
        val currentChannelInfo = ServiceLocator.getService(ChannelInfoProvider::class.java)?.currentChannelInfo
        groupPosition = -1
        childPosition = -1
        for ((index, value) in channelInfos.withIndex()) {
            val channelGroupBean = ChannelGroupBean()
            channelGroupBean.topSid = value.topSid
            channelGroupBean.subSid = value.subSid
            // The group's password flag is kept only when topSid is 0 or the entry is not the top
            // channel itself; for example, topSid 100 and subSid 100 with a password gives false,
            // while subSid 200 gives true.
            channelGroupBean.hasPassWord = value.hasPassWord && (value.topSid == 0L || value.topSid != value.subSid)
            channelGroupBean.channelName = value.channelName
            channelGroupBean.channelType = value.channelType
            channelGroupBean.onlineCount = value.onlineCount

            Logger.debug(
                TAG, "group name=" + channelGroupBean.channelName + "  sid=" + channelGroupBean.topSid +
                        " ssid=" + channelGroupBean.subSid + "  onLineCoujt=" + channelGroupBean.onlineCount
            )
            channelGroupBean.templateId = value.templateid
            // The match is on both ids. groupPosition is only written on a match, so it stays -1
            // when the current channel is not in this list. This runs on the
            // io thread before the main-thread callback reads the positions.
            if (currentChannelInfo?.topSid == value.topSid && currentChannelInfo.subSid == value.subSid) {
                channelGroupBean.selected = true
                groupPosition = index
                Logger.info(TAG, "mGroupPosition-----$groupPosition")
            } else {
                channelGroupBean.selected = false
            }
            // Children keep their password flag as is, and childState mirrors it as 1 with a
            // password and 0 without one.
            val channelChildBeans = mutableListOf<ChannelChildBean>()

            for ((subIndex, subValue) in (value.subChannelList ?: emptyList<ChannelInfo>()).withIndex()) {
                val channelChildBean = ChannelChildBean()
                channelChildBean.topSid = subValue.topSid
                channelChildBean.subSid = subValue.subSid
                channelChildBean.channelName = subValue.channelName
                channelChildBean.hasPassWord = subValue.hasPassWord
                channelChildBean.channelType = subValue.channelType
                channelChildBean.childState = if (subValue.hasPassWord) 1 else 0
                channelChildBean.onlineCount = subValue.onlineCount
                channelChildBean.templateId = subValue.templateid

                // A child match points groupPosition at the parent group and records the child
                // index; later matches in the loop overwrite earlier ones.
                if (currentChannelInfo?.topSid == subValue.topSid && currentChannelInfo.subSid == subValue.subSid) {
                    channelChildBean.selected = true
                    groupPosition = index
                    childPosition = subIndex
                    Logger.info(TAG, "subIndex-----$childPosition")
                } else {
                    channelChildBean.selected = false
                }

                channelChildBeans.add(channelChildBean)
            }
            channelGroupBean.childList = channelChildBeans

            channelGroupBeans.add(channelGroupBean)
        }
        return channelGroupBeans
    }

    private fun showReloadView() {
        // The click listener is set again each time the view is shown; a tap hides the layout and
        // retries the load.
        reloadLayout?.visibility = View.VISIBLE
        reloadLayout?.setOnClickListener {
            tryReloadData()
            reloadLayout?.visibility = View.GONE
        }
    }

    private fun toChannel(channelBean: ChannelBean) {
        // Does nothing when the target's top and sub ids equal the current ones.
        if(ServiceLocator.getService(ChannelInfoProvider::class.java)?.currentTopSid == channelBean.topSid &&  ServiceLocator.getService(ChannelInfoProvider::class.java)?.currentSubSid == channelBean.subSid){
            return
        }
        Logger.debug(
            TAG,
            "toChannel. topSid=${channelBean.topSid}  subSid=${channelBean.subSid}  name=${channelBean.channelName}  templateId=${channelBean.templateId}"
        )
        // Requests avatar and room info for the target before navigating.
        preReqRoomOnlineUserAvatar(channelBean.topSid, channelBean.subSid)
        val channelService = ProtoManagerFactory.getService(IChannelService::class.java)
        // Admins of the target skip the password prompt; a missing service or power info counts as
        // not an admin.
        val isAdmin =
            channelService?.channelApi?.currentChannelLoginUserPowerInfo?.isChannelAdmin(
                channelBean.topSid,
                channelBean.subSid
            ) ?: false
        // Password channels prompt for a password; other channels navigate immediately. Both paths
        // report first, pass a bundle flagging a sub-channel join, then close the side bar.
        if (channelBean.hasPassWord && !isAdmin) {
            dialogManager?.showInputDialog(
                resources.getString(R.string.ch_str_user_need_passwd),
                false,
                true,
                true,
                object : DialogManager.InputDialogListener {
                    override fun cancel() {
                    }

                    override fun confirm(password: String?): Boolean {
                        // An empty password shows a toast and returns false without reporting or
                        // navigating.
                        if (TextUtils.isEmpty(password) && context != null) {
                            ToastUtil.showToast(
                                resources.getString(R.string.str_password_not_empty_tips)
                            )
                            return false
                        }
                        wellatoReportToChannel(channelBean)
                        ServiceLocator.getService(ChannelNavigator2::class.java)?.toChannelWithPwd(
                            context!!,
                            channelBean.topSid,
                            channelBean.subSid,
                            password!!,
                            channelBean.templateId,
                            ServiceLocator.getService(ChannelNavigator2::class.java)?.appendJoinInRoomBundle(bundleOf(
                                "KEY_JOIN_SUB_CHANNEL" to true
                            )))
                        CoreApiManager.getInstance().getApi(IGalraTraApi::class.java)
                            .closeSideBar()
                        return true
                    }

                    override fun onExit() {
                    }
                }, true
            )
        } else {
            wellatoReportToChannel(channelBean)
            ServiceLocator.getService(ChannelNavigator2::class.java)
                ?.toChannel(requireContext(), channelBean.topSid, channelBean.subSid,
                    channelBean.templateId , ServiceLocator.getService(ChannelNavigator2::class.java)?.appendJoinInRoomBundle(bundleOf(
                    "KEY_JOIN_SUB_CHANNEL" to true
                ))
                )
            CoreApiManager.getInstance().getApi(IGalraTraApi::class.java).closeSideBar()
        }
    }

    private fun wellatoReportToChannel(bean: ChannelBean) {
        // Marks the channel-entry source with the value 11 before the switch is reported.
        HeartStatistics.instance().setChnEnt(11)
        //交换频道上报
        val params= mutableMapOf<String, String>(
            "aid" to (ServiceLocator.getService(RoomController::class.java)?.getRoomOwUid() ?: 0L).toString(),
            "swth_sid" to bean.topSid.toString(),
            "swth_ssid" to bean.subSid.toString()
        )
        WellatoReporter.reportEventWithOptionalCommon("0005", true, params)
    }

    override fun hideLoading() {
        // Hides and stops the spinner.
        loadingView?.visibility = View.GONE
        loadingView?.stopRotate()
    }

    override fun showLoading() {
        // Shows and starts the spinner.
        loadingView?.visibility = View.VISIBLE
        loadingView?.startRotate()
    }

    private fun tryReloadData() {
        val channelInfoListSource = ServiceLocator.getService(ChannelInfoListSource::class.java)
        // Requests a page only when the source exists and is not already loading, so repeated
        // calls do not stack requests.
        if (channelInfoListSource != null && !channelInfoListSource.isLoading()) {
            ServiceLocator.getService(ChannelInfoListSource::class.java)?.reqChannelInfoListWithPage()
        } else {
            Logger.info(TAG, "tryReloadData 已经在loading了")
        }
    }

    @Suppress("unused")
    @BusEvent(scheduler = 2)
    fun onChannelReqSubListTimeOutEvent(args: ChannelEventStubE) {
        // A timeout always hides the spinner but offers a retry only when the adapter reports a
        // header count of 0, so a list already on screen is not covered.
        Logger.info(TAG, "->onChannelReqSubListTimeOutEvent ")
        hideLoading()
        if (adapter?.getHeaderCount() == 0) {
            showReloadView()
        }
    }

    @Suppress("unused")
    @BusEvent(scheduler = 2)
    fun updateCurrentChannelOnlineCount(args: SortedCountMap) {
        // The event payload is ignored; counts are read from the provider and the adapters are
        // told to redraw only while visible.
        Logger.debug(TAG, "->updateCurrentChannelOnlineCount: isUserVisible: $isUserVisible")
        refreshChannelOnlineCount(isUserVisible)
    }

    @Suppress("unused")
    @BusEvent(scheduler = 2)
    fun updateMobileChannelInfo(args: RoomClientUpdateMobileChannelInfoArgs) {
        // Any channel-info update rebuilds everything through initData, which also clears the
        // search field.
        Logger.debug(TAG, "->updateMobileChannelInfo")
        initData()
    }

    private fun doSearch(text: String) {
        Logger.info(TAG, "doSearch :$text")

        // Nothing happens before the first load or when the query matches the last one; the key is
        // stored before filtering starts.
        if(allConfig == null) return
        if(searchKey == text) return
        searchKey = text

        if (text.isEmpty()) {
            //reset
            currentConfig = allConfig
            adapter?.setChannelData(allConfig!!.channelGroupBean, allConfig!!.channelHeaderBean, allConfig!!.group, allConfig!!.child)
        } else {
            addDisposable(
                Observable.just(text)
                    .observeOn(Schedulers.io())
                    .map {
                        // Filtering runs on an io thread against allConfig as it is when the job
                        // runs.
                        searchChannel(text, allConfig!!)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .onTerminateDetach()
                    .subscribe{
                        // Drops stale results: typing "ab" then "abc" quickly makes any late "ab"
                        // result see searchKey "abc" and be discarded.
                        if (searchKey != text) return@subscribe
                        Logger.info(TAG, "doSearch search group size:" + it.channelGroupBean.size)
                        currentConfig = it
                        adapter?.setChannelDataForSearch(it.channelGroupBean, it.channelHeaderBean, text)
                    }
            )
        }
    }

    /**
     * Matching is a case-sensitive substring test on names or an exact match of subSid as text. A
     * group is kept when it or any child matches; for example, a group "Music" with children
     * "Rock" and "Pop" is kept for key "Rock", with only "Rock" added to its child list.
     */
    private fun searchChannel(searchKey: String, defConfig: SearchConfig): SearchConfig {
        val channelGroupBeans = mutableListOf<ChannelGroupBean>()
        for (groupBean in defConfig.channelGroupBean) {
            val channelsBeans = mutableListOf<ChannelChildBean>()
            // channelsBeans is handed to newWithChild before it is filled; matching children are
            // added to that list in the loop below.
            val copiedGroupBean = groupBean.newWithChild(channelsBeans)
            var hasSearchResult = groupBean.channelName.contains(searchKey) || (groupBean.subSid.toString() == searchKey)
            if (hasSearchResult) {
                Logger.debug(TAG, "search data in group ${groupBean.channelName}")
            }
            groupBean.childList?.let {
                for (child in it) {
                    if (child.channelName.contains(searchKey) || (child.subSid.toString() == searchKey)) {
                        Logger.debug(TAG, "search data in child ${child.channelName}")
                        channelsBeans.add(child)
                        hasSearchResult = true
                    }
                }
            }
            if (hasSearchResult) {
                channelGroupBeans.add(copiedGroupBean)
            }
        }
        // The group position is 0 when anything matched and -1 otherwise; the child position is
        // always -1.
        val group1 = if (channelGroupBeans.isNotEmpty()) 0 else -1
        return SearchConfig(
            channelGroupBeans,
            defConfig.channelHeaderBean,
            group1,
            -1
        )
    }

    /**
     * Snapshot of a channel list with its header and the selected group and child positions, used
     * both for the full list and for search results.
     */
    private class SearchConfig(
        val channelGroupBean: List<ChannelGroupBean>,
        val channelHeaderBean: ChannelHeaderBean,
        val group: Int,
        val child: Int
    )

    private fun preReqRoomOnlineUserAvatar(topSid:Long, subSid:Long){
        /**
         * Returns without requesting anything when either id is 0 or negative.
         */
        if(topSid <= 0L || subSid <= 0L){
            return
        }
        val list = mutableListOf<RecommendExtInfoRequestParamEntity>()
        val zensaTraList = mutableListOf<BatchQueryZensaTraParam>()
        list.add(RecommendExtInfoRequestParamEntity(topSid, subSid))
        zensaTraList.add(BatchQueryZensaTraParam(topSid, subSid))

        /**
         * The recommend request's results are not used here; its disposable is tracked so it ends
         * with the component.
         */
        DartsApi.getDartsNullable(RecommendService::class.java)?.
            getRecommendChannelsUserImg(list = list)?.
            subscribeOn(Schedulers.io())?.onTerminateDetach()?.subscribe()?.also {
                addDisposable(it)
            }
        DartsApi.getDartsNullable(RoomInfoFiller::class.java)?.batchQueryZensaTraInfo(zensaTraList)
    }


    /**
     * 请求近期频道列表
     */
    private fun queryRecentChannelList(groupList: List<ChannelGroupBean>){
        // The io and main-thread schedulers apply as usual here, since subscribeOn affects the
        // source wherever it sits in the chain.
        val topSid = ServiceLocator.getService(ChannelInfoProvider::class.java)!!.currentTopSid
        Logger.debug(TAG, "queryRecentChanneList11 topSid=$topSid url= ${ChannelUrlProvider.frequentChannelUrl}")

        addDisposable(
            HttpServiceFactory.getInstance().getService(RecentChannelApi::class.java)
                .queryRecentChannelList(ChannelUrlProvider.frequentChannelUrl, topSid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onTerminateDetach()
                .subscribe({
                    Logger.info(TAG, "queryRecentChanneList=$it")
                    // The raw list is handed on with the groups it will be resolved against.
                    handleRecentList(it.data, groupList)
                }, {
                    Logger.error(TAG, "queryRecentChanneList error=${it.message}  cause=${it.cause}")
                    // A failed request is treated as an empty list, which clears and hides the
                    // recent section.
                    handleRecentList(ArrayList<RecentChannel>(), groupList)
                })
        )
    }

    private fun handleRecentList(recentList: List<RecentChannel>, groupList: List<ChannelGroupBean>) {
        // Conversion runs on the calling thread; only the view updates are posted to the handler.
        if (recentList.size > 0) {
            val recentChannelBeanList = recentList2ChannelBeanList(recentList, groupList)
            handler.post {
                showRecentList(recentChannelBeanList)
            }
        } else {
            handler.post {
                // The cache is cleared so later search-clears keep the section hidden.
                recentChannelList.clear()
                hideRecentList()
            }
        }
    }

    /**
     * 近期列表的数据转成ChannelBean格式。ChannelBean 包含了频道的具体信息，必须在一级频道和二级频道列表里查找到数据，才能渲染
     */
    private fun recentList2ChannelBeanList(recentList: List<RecentChannel>, groupList: List<ChannelGroupBean>): MutableList<ChannelBean> {
        // Keeps the server's order and drops any entry that cannot be found in the loaded groups.
        val recentChannelBeanList = mutableListOf<ChannelBean>()
        recentList.forEach {
            findChannelBeanByH5RecentBean(it, groupList)?.run {
                recentChannelBeanList.add(this)
            }
        }
        return recentChannelBeanList
    }

    private fun findChannelBeanByH5RecentBean(recentChannelEntity: RecentChannel, groupList: List<ChannelGroupBean>): ChannelBean? {
        // Groups are scanned in order and, for each, the group is tested before its children; for
        // example, sid 100 and ssid 200 skips group (100,100), then returns its child (100,200).
        groupList.forEach {
            if (it.topSid == recentChannelEntity.sid && it.subSid == recentChannelEntity.ssid) {
                Logger.debug(TAG, "find group it=$it")
                return it
            } else {
                it.childList.forEach { channelBean ->
                    if (channelBean.topSid == recentChannelEntity.sid && channelBean.subSid == recentChannelEntity.ssid) {
                        Logger.debug(TAG, "find child it=$channelBean")
                        return channelBean
                    }
                }
            }
        }
        return null
    }

    /**
     * 展示近期频道列表
     */
    private fun showRecentList(recentList: MutableList<ChannelBean>) {
        // Both the header and the list are made visible here, whatever the expanded flag holds.
        recentRecyclerView?.visibility = View.VISIBLE
        recentTopView?.visibility = View.VISIBLE
        val subChannelOnline = ServiceLocator.getService(ChannelInfoProvider::class.java)?.subChannelOnline
        // Counts are copied into a new TreeMap and sent without notify, since setList below
        // redraws the items.
        if (subChannelOnline != null && subChannelOnline.size > 0) {
            recentAdapter?.notifyOnLineCount(TreeMap(subChannelOnline), false)
        }
        recentChannelList.clear()
        // The cache is refreshed so setRecentChannelListStatus can restore the section later.
        recentChannelList.addAll(recentList)
        recentAdapter?.setList(recentList)
    }

    /**
     * 隐藏近期频道列表
     */
    private fun hideRecentList() {
        // Hides the recent section without touching the cache.
        recentRecyclerView?.visibility = View.GONE
        recentTopView?.visibility = View.GONE
    }

    /**
     * 刷新频道在线人数
     */
    private fun refreshChannelOnlineCount(isNotify: Boolean) {
        // Pushes the total count and per-sub-channel counts to the main adapter and the
        // per-sub-channel counts to the recent adapter, passing isNotify through to both.
        adapter?.let {
            it.notifyItemOnlineCount(
                ServiceLocator.getService(ChannelInfoProvider::class.java)?.totalOnlineCount?.toInt() ?: 0,
                ServiceLocator.getService(ChannelInfoProvider::class.java)?.subChannelOnline as TreeMap<Long, Int>,
                isNotify
            )
        }
        recentAdapter?.let {
            it.notifyOnLineCount(
                ServiceLocator.getService(ChannelInfoProvider::class.java)?.subChannelOnline as TreeMap<Long, Int>,
                isNotify
            )
        }
    }

    /**
     * 上报最近访问按钮点击事件
     */
    private fun reportRecentListExpand(){
        val map = mutableMapOf<String, String>()
        // Sends "1" for expanded and "0" for collapsed, reflecting the state after the toggle.
        if (recentExpanded) map["expand_butn_ste"] = "1" else map["expand_butn_ste"] = "0"
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic("60137193", "n2212", map)
    }

    private fun setRecentChannelListStatus(isSearch: Boolean){
        // Searching always hides the recent section; otherwise the header shows when cached
        // entries exist and the list shows only when expanded.
        if(isSearch){
            recentRecyclerView?.visibility = View.GONE
            recentTopView?.visibility = View.GONE
        }else {
            if (recentChannelList.size > 0) {
                recentRecyclerView?.visibility = if (recentExpanded) View.VISIBLE else View.GONE
                recentTopView?.visibility = View.VISIBLE
            } else {
                recentRecyclerView?.visibility = View.GONE
                recentTopView?.visibility = View.GONE
            }
        }
    }

    /**
     * 创建子频道入口
     */
    private fun setupCreateSubChannelEntry() {
        // The entry needs three things: feature support, a template type that allows it, and
        // non-zero room ids. It starts GONE in every branch and becomes visible only after the
        // server returns a true status.
        if (DartsApi.getDartsNullable(GalraTraApi::class.java)?.isSupportCreateSubChannel() == true) {
            val templateManager = ServiceLocator.getService(ITemplateManager::class.java)
            val supportCreate = (templateManager?.isPcDorlaNia() == true) || (templateManager?.isLoveRoom() == true)
            if (supportCreate) {
                createSubChannelView?.visibility = View.GONE
                val topSid = ServiceLocator.getService(RoomController::class.java)?.getRoomTopSid() ?: 0L
                val subSid = ServiceLocator.getService(RoomController::class.java)?.getRoomSubSid() ?: 0L
                if (topSid != 0L && subSid != 0L) {
                    addDisposable(
                        HttpServiceFactory.getInstance()
                            .getService(ElreDorApi::class.java)
                            .queryCreateElreDor(ChannelUrlProvider.elreDorUrl, topSid, subSid)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .onTerminateDetach()
                            .subscribe({
                                onCreatePermissionLoaded(it)
                            }, {
                                onCreatePermissionError(it)
                            })
                    )
                    // The click listener is set only when the permission request was made.
                    createSubChannelView?.setOnClickListener {
                        onCreateSubChannelClick()
                    }
                }
            } else {
                createSubChannelView?.visibility = View.GONE
            }
        } else {
            createSubChannelView?.visibility = View.GONE
        }
    }

    private fun onCreatePermissionLoaded(response: CreateElreDorResponse) {
        Logger.info(TAG, "queryCreateElreDor reps: $response")
        // A missing data object counts as false.
        val status = response.data?.status == true
        if (status) {
            createSubChannelView?.visibility = View.VISIBLE
            // Bottom padding of 48dp keeps the last rows scrollable above the entry; at density
            // 3.0 that is 144px.
            val bottomPadding = (resources.displayMetrics.density * 48f).toInt()
            recyclerView?.setPadding(
                recyclerView?.paddingLeft ?: 0,
                recyclerView?.paddingTop ?: 0,
                recyclerView?.paddingRight ?: 0,
                bottomPadding
            )
            // Disabling clipping lets rows draw into the padded area while scrolling.
            recyclerView?.clipToPadding = false
        } else {
            createSubChannelView?.visibility = View.GONE
            // Without permission the entry is hidden and the bottom padding is set back to 0.
            recyclerView?.setPadding(
                recyclerView?.paddingLeft ?: 0,
                recyclerView?.paddingTop ?: 0,
                recyclerView?.paddingRight ?: 0,
                0
            )
        }
    }

    private fun onCreatePermissionError(it: Throwable) {
        Logger.info(TAG, "queryCreateElreDor error: ${it.message}")
        // Errors are handled like a denied status: the entry is hidden and the bottom padding is
        // set to 0.
        createSubChannelView?.visibility = View.GONE
        recyclerView?.setPadding(
            recyclerView?.paddingLeft ?: 0,
            recyclerView?.paddingTop ?: 0,
            recyclerView?.paddingRight ?: 0,
            0
        )
    }

    private fun onCreateSubChannelClick() {
        Logger.info(TAG, "create sub channel clicked")
        // Opens the creation page only while attached to an activity; otherwise the click does
        // nothing.
        activity?.let { act ->
            openWebPage(act, AstroTable.CreateSubChannel.getUrl())
        }
    }
}
