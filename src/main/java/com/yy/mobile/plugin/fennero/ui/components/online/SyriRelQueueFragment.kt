/*
 * Shows a room's mic waiting queue in a pull-to-refresh list and lets the signed-in user join or
 * leave that queue. initData reads the queued uids from IGalraTraApi, fetches their user info
 * through OnlineUserDataSource, parses the JSON reply into OnLine entries and hands them to
 * MicQueueAdapter as MultItem rows. initData runs again on pull-to-refresh and on two bus events,
 * which are bound through SyriRelQueueEventProxy. onCreateView must find the views before
 * onViewCreated runs initView, initData and initListener in that order, because the later steps
 * use the adapter that initView creates.
 */
package com.yy.mobile.plugin.fennero.ui.components.online

import ServiceLocator2.ServiceLocator

import app.channel.admin.ChannelSignalEvent
import app.channel.admin.UidListInfo

import app.room.event2.RoomWaitListUpdateEventArgs

import mentionuser.MicOnlineResponse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.recyle.SafeLinearLayoutManager
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.entity.MultItem
import com.yy.mobile.plugin.fennero.core.online.OnLine
import com.yy.mobile.plugin.fennero.core.online.OnlineUserDataSource
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.adapter.MicQueueAdapter
import com.yy.mobile.util.goneIf
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.baseui.BaseMainFragment

class SyriRelQueueFragment : BaseMainFragment() {

    /**
     * These view references are set only in onCreateView, so every later use goes through a safe
     * call and does nothing if the view was not found.
     */
    private var recyclerView: RecyclerView? = null
    private var micQueueReqView: TextView? = null
    private var noDataLayout: ViewGroup? = null
    private var refreshLayout: SmartRefreshLayout? = null

    private var micQueueAdapter: MicQueueAdapter? = null

    /**
     * Created once and reused, so the binder that unBindEvent releases is the same one that was
     * bound.
     */
    private var eventBinder: EventBinder? = null

    private val tag = "SyriRelQueueFragment"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_channel_mic_queue, container, false)

        recyclerView = view.findViewById(R.id.recycle_mic_queue)
        micQueueReqView = view.findViewById(R.id.tv_mic_queue_req)
        noDataLayout = view.findViewById(R.id.fl_no_data_status_layout)
        refreshLayout = view.findViewById(R.id.refresh_mic_queue_layout)

        return view
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = SyriRelQueueEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must come first: initData and initListener reach the adapter through
        // micQueueAdapter?, so with no adapter the list update and the item click listener would
        // be silently skipped.
        initView()
        initData()
        initListener()

        WellatoReporter.reportEventWithOptionalCommon("0003")
        WellatoReporter.reportEvent("60132344")
    }

    private fun initView() {
        micQueueAdapter = MicQueueAdapter()

        recyclerView?.adapter = micQueueAdapter
        recyclerView?.layoutManager = SafeLinearLayoutManager(context)

        // If the user is not logged in, the click shows a toast, opens login and returns early, so
        // no request or report is sent.
        micQueueReqView?.setOnClickListener {
            if (!LoginHelper.isLogin()) {
                toast(R.string.channel_voice_not_login)
                ServiceLocator.get(DreamerNavigationUtilApi::class.java)?.toLogin(context, false, false)
                return@setOnClickListener
            }

            val reportId: String
            // The code reads a mic index above -1 as the user already holding a queue position, so
            // the click sends a leave request. Any other value sends a join.
            if ((CoreApiManager.getInstance().getApi(IGalraTraApi::class.java) as IGalraTraApi).getUserMicIndex(LoginHelper.getUid()) > -1) {
                (CoreApiManager.getInstance()
                    .getApi(IGalraTraApi::class.java) as IGalraTraApi).sessMicLeaveReq()
                reportId = "0005"
            } else {
                // In templates where isPcDorlaNia is true, joining posts a ChannelSignalEvent on
                // EventBus instead of calling sessMicJoinReq.
                if (ServiceLocator.get(ITemplateManager::class.java).isPcDorlaNia()) {
                    EventBus.getDefault().post(ChannelSignalEvent())
                } else {
                    (CoreApiManager.getInstance()
                        .getApi(IGalraTraApi::class.java) as IGalraTraApi).sessMicJoinReq()
                }
                reportId = "0004"
            }

            // The report goes out as soon as a request is sent, without waiting for a result. Both
            // join paths share one report id.
            WellatoReporter.reportEventWithOptionalCommon(reportId)
        }
    }

    private fun initData() {
        val queueList =
            (CoreApiManager.getInstance().getApi(IGalraTraApi::class.java) as IGalraTraApi).getCurSyriRelQueue()
        Logger.info(tag, "data=${queueList?.size}")
        // A null or empty queue needs no network call: the list is cleared, the refresh is
        // finished and the no-data view is shown right away.
        if (queueList.isNullOrEmpty()) {
            micQueueAdapter?.setList(mutableListOf())
            stopAllState()
            noDataLayout?.visible()
        } else {
            // For a non-empty queue, the adapter and no-data view change only inside this
            // callback. It runs only when the user-info response has result 0, so on an error or
            // a non-zero result the previous list stays and only the refresh is finished.
            queryOnLineUserInfo(queueList.toMutableList()) {
                // Each user becomes a MultItem with item type 3, the form the adapter receives.
                val list = it.map { MultItem(3, it) }
                micQueueAdapter?.setList(list)
                stopAllState()
                noDataLayout?.gone()
            }
        }

        // The button label and its visibility are worked out again on every reload, outside the
        // async query, so they update even when the user-info request fails.
        micQueueReqView?.text = resources.getString(getDescContentRes())
        updateReqButtonVisibility()
    }

    /**
     * 技能房、KTV房和小游戏房隐藏排麦按钮
     *
     */
    private fun updateReqButtonVisibility() {
        // If ITemplateManager is null, all three checks are false and the button stays visible.
        micQueueReqView?.goneIf(
            (ServiceLocator.get(ITemplateManager::class.java)?.isZensaTra() == true) ||
                (ServiceLocator.get(ITemplateManager::class.java)?.isKtvRoom() == true) ||
                (ServiceLocator.get(ITemplateManager::class.java)?.isMiniGameRoom() == true)
        )
    }

    private fun getDescContentRes(): Int {
        val index =
            (CoreApiManager.getInstance().getApi(IGalraTraApi::class.java) as IGalraTraApi).getUserMicIndex(
                LoginHelper.getUid()
            )
        // Worked example: index 0 gives the down-mic string, index 3 gives the cancel string, and
        // -1 gives the up-mic string.
        return when {
            index > -1 -> {
                if (index == 0) {
                    R.string.channel_voice_req_down_mic
                } else {
                    R.string.channel_voice_req_cancel_mic
                }
            }

            else -> R.string.channel_voice_req_up_mic
        }
    }

    private fun initListener() {

        // Load-more is turned off, so only a pull-down can trigger a reload.
        refreshLayout?.setEnableRefresh(true)
        refreshLayout?.setEnableLoadMore(false)

        micQueueAdapter?.setOnItemClickListener { adapter, view, position ->
            (adapter.getItem(position) as MultItem?)?.info?.uid?.let {
                activity?.let { activity ->
                    (CoreApiManager.getInstance()
                        .getApi(IChannelUserCardApi::class.java) as IChannelUserCardApi).show(
                        activity,
                        activity.supportFragmentManager,
                        it.toLong()
                    )
                }
            }
        }

        // The refresh indicator is closed by the stopAllState calls reached inside initData, not
        // here.
        refreshLayout?.setOnRefreshListener {
            initData()
        }
    }

    /**
     * The payload is only logged. The list is always rebuilt from getCurSyriRelQueue, so both
     * events share one reload path.
     */
    @BusEvent(scheduler = 2)
    fun onSyriRelStateUpdate(micQueueEvent: UidListInfo) {
        Logger.info(
            tag,
            "updateCurrentSyriRelQueue micList=${micQueueEvent?.uids} oldTopUid=${micQueueEvent?.startTime} " +
                "newTopUid=${micQueueEvent?.endTime} changeTop=${micQueueEvent?.enabled}"
        )
        initData()
    }

    @BusEvent(scheduler = 2)
    fun onRoomWaitListUpdate(micQueueEvent: RoomWaitListUpdateEventArgs) {
        Logger.debug(tag, "onRoomWaitListUpdateEvent list=${micQueueEvent.roomWaitUids}")
        initData()
    }

    private fun queryOnLineUserInfo(uids: List<Long>?, listerner: ((List<OnLine>) -> Unit)) {
        // A null uid list is sent as an empty list.
        val disposable = ServiceLocator.get(OnlineUserDataSource::class.java)
            ?.queryOnlineUsersInfo(uids ?: emptyList())
            ?.subscribe({ response ->
                val info = response.string()
                Logger.info(tag, "queryOnLineUserInfo info : $info")
                // A response that fails to parse is caught here: the refresh is finished and the
                // shown list stays as it was.
                try {
                    val alvoRio = Gson().fromJson(info, MicOnlineResponse::class.java)
                    // A non-zero result skips the callback, so the adapter keeps its previous rows
                    // and only the refresh indicator stops.
                    if (alvoRio.result == 0) {
                        // If data or userInfoList is null, an empty list is passed to the
                        // callback, which then clears the adapter.
                        val micList = alvoRio.data?.userInfoList?.map {
                            // The first argument is always false for queue entries. The medal list
                            // is copied into a new mutable list.
                            OnLine(
                                false,
                                it.avatar,
                                it.dayScore,
                                it.ecologyNobleIcon,
                                it.friendNobleIcon,
                                it.gender,
                                it.honorLevelIcon,
                                it.mgrType,
                                it.nick,
                                it.role,
                                it.uid,
                                it.useNewMedal,
                                it.userMedal?.toMutableList()
                            )
                        } ?: ArrayList<OnLine>()
                        listerner.invoke(micList)
                    } else {
                        stopAllState()
                    }
                } catch (e: Exception) {
                    Logger.error(tag, "queryOnLineUserInfo error", e)
                    stopAllState()
                }
            }, { error ->
                Logger.error(tag, "queryOnLineUserInfo error", error)
                // A stream error is logged and only the refresh is finished. The current list is
                // left untouched.
                stopAllState()
            })
        disposable.bindLifeCycle()
    }

    /**
     * Both finish calls run, so this one helper can end either indicator on every completion path.
     */
    private fun stopAllState() {
        refreshLayout?.finishLoadMore()
        refreshLayout?.finishRefresh()
    }
}
