/*
 * Shows the current sub-channel's muted users and lets a permitted user lift a text ban, a voice
 * ban or both. loadData asks the channel API for the disable lists. The reply arrives as a
 * UserIdListPair on the EventBus and is merged into one deduplicated uid list. compeleteUserInfo
 * then fetches online user info ten uids at a time and tags each row with its ban type for the
 * adapter. A row's operator click goes through showConfirmCancelDialog, which checks roles and
 * sends unban requests tagged with a time-string context. onChannelOperateResult matches each
 * reply by that context and removes the row through removeDisableUid.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit

import app.channel.admin.ResponseOperateArgs
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ApiManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.RoomRoleApi
import com.yy.mobile.plugin.fennero.core.lantaren.bean.ForbidUserInfo
import com.yy.mobile.plugin.fennero.ui.components.adapter.GalraTraEditForbidUsersAdapter
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseMainFragment
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.TimeUtils
import com.bratevik.api.sess.SessRequest
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import app.extinfo.UserIdListPair
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import app.channel.room.RoomController
import ServiceLocator2.ServiceLocator
import user.ChannelInfoProvider

class RoomEditForbidUsersFragment : BaseMainFragment() {


    private var smartRefreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView: View? = null

    private var adapter: GalraTraEditForbidUsersAdapter? = null
    /**
     * Uids still waiting for a user-info query. compeleteUserInfo takes the first ten and replaces
     * this list with the rest, so it holds only pending uids. Example: 23 uids give a batch of 10
     * with 13 left, then 10 with 3 left, then the last 3.
     */
    private var allUids: MutableList<Long> = mutableListOf()
    /**
     * Batch number, starting at 1. Page 1 replaces the adapter data and later pages append to it.
     * Only load-more increments it, and nothing here resets it.
     */
    private var page = 1
    /**
     * Set by loadData and cleared by the first UserIdListPair event that follows, so events
     * arriving while no request is pending are ignored.
     */
    private var waitingForbidList = false

    /**
     * Voice-banned and text-banned uids from the last reply, used to classify each user returned
     * by the info query.
     */
    private var voiceDisabledUids: MutableList<Long> = mutableListOf()
    private var textDisabledUids: MutableList<Long> = mutableListOf()

    /**
     * Contexts sent with the latest text and voice unban requests. A result whose context differs
     * is ignored, so replies to older or unrelated requests remove nothing.
     */
    private var textContext: String? = null
    private var voiceContext: String? = null

    /**
     * Uid whose rows removeDisableUid deletes after a successful unban.
     */
    private var targetUid = 0L
    /**
     * Ban type of the last confirmed unban: 1 text, 2 voice, 3 both. Type 3 makes the text reply
     * skip row removal and the voice reply skip its toast.
     */
    private var operateType: Int = 0

    /**
     * Position passed through newInstance, defaulting to 0 without arguments. onCreateView stores
     * it as the root view's tag.
     */
    private val mPos: Int by lazy { arguments?.getInt("pos") ?: 0 }

    companion object {
        var TAG = "RoomEditForbidUsersFragment"

        fun newInstance(pos: Int): RoomEditForbidUsersFragment {
            val f = RoomEditForbidUsersFragment()
            val bundle = Bundle()
            bundle.putInt("pos", pos)
            f.arguments = bundle
            return f
        }
    }

    /**
     * 从禁言 uids 列表中每次取最多10个查询用户信息并显示，剩余的通过加载更多继续查询
     */
    private fun compeleteUserInfo() {
        Logger.info(TAG, "compeleteUserInfo : mUids, size = ${allUids}")
        // Load-more is switched off first and back on only when more than ten uids remain, so
        // fetching the last batch ends paging.
        smartRefreshLayout?.setEnableLoadMore(false)
        if (allUids.isNotEmpty()) {
            val requestUids: List<Long>
            if (allUids.size > 10) {
                //请求前10个
                requestUids = allUids.subList(0, 10)
                // The remainder becomes the new pending list, and requestUids still covers the
                // first ten.
                allUids = allUids.subList(10, allUids.size)
                Logger.info(TAG, "compeleteUserInfo : allUids.size > 10 剩余 = " + allUids.size)
                smartRefreshLayout?.setEnableLoadMore(true)
            } else {
                // With ten or fewer uids all are requested. allUids is not emptied, but load-more
                // stays off, so paging does not request them again.
                requestUids = allUids
            }
            Logger.info(TAG, "compeleteUserInfo : reqUids, size = " + requestUids.size)
            addDisposable(
                    ServiceLocator.get(RoomController::class.java)?.run {
                        // Both ids fall back to 0 when no ChannelInfoProvider is registered.
                        val topSid = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentTopSid() ?: 0L
                        val subSid = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentSubSid() ?: 0L
                        batchQueryOnlineUserInfo(topSid, subSid, requestUids)?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                            // The spinner is stopped before the result is inspected, so it ends
                            // whether or not data came back.
                            smartRefreshLayout?.finishLoadMore()
                            if (!StringUtils2.isEmpty(it)) {
                                val currentList = mutableListOf<ForbidUserInfo>()
                                it?.filterNotNull()?.forEach { data ->
                                    Logger.info(TAG, "uid = ${data.uid}, disableTextUsers = $textDisabledUids  ," + "disableVoiceUsers = $voiceDisabledUids")
                                    var textDisable = false
                                    var voiceDisable = false
                                    //判断当前用户到底是什么禁言类型
                                    var forbidType = -1
                                    if (textDisabledUids.isNotEmpty() && textDisabledUids.contains(data.uid)) {
                                        textDisable = true
                                        forbidType = 1
                                    }
                                    if (voiceDisabledUids.isNotEmpty() && voiceDisabledUids.contains(data.uid)) {
                                        voiceDisable = true
                                        forbidType = 2
                                    }
                                    if (textDisable && voiceDisable) {
                                        forbidType = 3
                                    }
                                    Logger.info(TAG, " forbidType = $forbidType")
                                    if (forbidType != -1) {
                                        currentList.add(ForbidUserInfo(data.uid, data.nick, data.getMediumAvatar(), data.gender, data.role, forbidType))
                                    } else {
                                        Logger.info(TAG, "forbidType no find")
                                    }
                                }
                                // The first batch replaces any earlier rows; later batches append
                                // below them.
                                if (page == 1) {
                                    adapter?.setNewData(currentList)
                                } else {
                                    adapter?.addData(currentList)
                                }
                            } else {
                                // An empty reply shows the empty view and stops paging only on the
                                // first page. On later pages it just leaves the rows already
                                // shown.
                                if (page == 1) {
                                    emptyView?.visibility = View.VISIBLE
                                    smartRefreshLayout?.setEnableLoadMore(false)
                                }
                            }
                        }, {
                            // On error only the spinner stops. The failed batch has already been
                            // taken off allUids, so paging does not retry it.
                            smartRefreshLayout?.finishLoadMore()
                            Logger.error(TAG, "batchQueryOnlineUserInfo error : $it")
                        })
                    }
            )
        } else {
            // No pending uids, so the only thing left to do is stop the load-more spinner.
            smartRefreshLayout?.finishLoadMore()
        }
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        Logger.info(TAG, "loadData")
        // The flag is raised before the request so that the reply event is accepted.
        waitingForbidList = true
        val topSid = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentTopSid() ?: 0L
        val subSid = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentSubSid() ?: 0L
        // Nothing is returned here. The lists come back later as a UserIdListPair event, which the
        // subscriber in onViewCreated handles.
        ApiManager.getChannelApi().getSubChannelDisableInfo(topSid, subSid)
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, which is why the lint warning is suppressed; the root's
        // layout params are not taken from a container.
        val root = inflater.inflate(R.layout.fragment_room_edit_list, null)
        smartRefreshLayout = root.findViewById(R.id.smartRefreshLayout)
        recyclerView = root.findViewById(R.id.recyclerView)
        emptyView = root.findViewById(R.id.empty_view)
        root.tag = mPos
        return root
    }


    private var eventBinder: EventBinder? = null
    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused on every later bind.
        if (null == eventBinder) {
            eventBinder = RoomEditForbidUsersEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh stays off for good. Load-more stays off until compeleteUserInfo finds
        // more than ten uids.
        smartRefreshLayout?.setEnableRefresh(false)
        smartRefreshLayout?.setEnableLoadMore(false)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.addItemDecoration(ChannelEditItemDecoration())
        recyclerView?.itemAnimator = DefaultItemAnimator()
        adapter = GalraTraEditForbidUsersAdapter()
        // 设置列表无数据时显示的view
        val emptyNewView = View.inflate(activity, R.layout.include_empty_view, null)
        // This is the adapter's own empty view, separate from the layout's emptyView that this
        // class toggles.
        adapter?.setEmptyView(emptyNewView)
        adapter?.setOnItemOperatorClickListener(object : GalraTraEditForbidUsersAdapter.OnForbidUserClickListener {
            override fun onOperatorClick(forbidUserInfo: ForbidUserInfo) {
                // Only the operator button acts; a plain row click does nothing.
                showConfirmCancelDialog(forbidUserInfo)
            }
            override fun onClick(forbidUserInfo: ForbidUserInfo) {}
        })
        recyclerView?.adapter = adapter
        smartRefreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the fetch, so the new batch is appended rather than
                // replacing the rows.
                page++
                compeleteUserInfo()
            }
        })
        //加载数据
        loadData()
        //监听禁言数据
        addDisposable(EventBus.getDefault().observe(UserIdListPair::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // Only the first event after loadData is used. All three lists are cleared and rebuilt
            // from it, and a null event just leaves the flag cleared.
            if (waitingForbidList) {
                Logger.info(TAG, "禁言列表返回")
                waitingForbidList = false
                if (it != null) {
                    allUids.clear()
                    voiceDisabledUids.clear()
                    textDisabledUids.clear()
                    //第一个是禁言、第二个是禁声
                    val disableVoiceUids = it.secondList
                    if (disableVoiceUids != null && disableVoiceUids.size > 0) {
                        voiceDisabledUids.addAll(disableVoiceUids)
                        // Voice uids go in first, and text uids are appended only if not already
                        // present, so a user banned both ways appears once. Example: voice [5, 7]
                        // and text [7, 9] give [5, 7, 9], and uid 7 later gets type 3.
                        allUids.addAll(disableVoiceUids)
                    }
                    val disableTextUids = it.firstList
                    if (disableTextUids != null && disableTextUids.size > 0) {
                        textDisabledUids.addAll(disableTextUids)
                        disableTextUids.forEach { uid ->
                            if (!allUids.contains(uid)) {
                                allUids.add(uid)
                            }
                        }
                    }

                    // With no banned users the empty view is shown and no info query is made.
                    if (allUids.isEmpty()) {
                        emptyView?.visibility = View.VISIBLE
                    } else {
                        emptyView?.visibility = View.GONE
                        compeleteUserInfo()
                    }
                } else {
                    Logger.info(TAG, "SubChannelForbiddenListResEventArgs, no data")
                }
            }
        }, {
            Logger.error(TAG, "SubChannelForbiddenListResEventArgs RuntimeException $it")
        }))
    }

    private fun toastCompat(msg: String?) {
        ToastUtil.show(msg, Toast.LENGTH_SHORT)
    }

    private fun removeDisableUid() {
        // The adapter is dereferenced with !!, so this must run after onViewCreated has created
        // it.
        val list = adapter!!.data
        if (list.isNotEmpty()) {
            // 从后往前遍历，删除后不影响未遍历的下标
            for (i in list.size - 1 downTo 0) {
                if (list[i].uid == targetUid) {
                    adapter?.removeAt(i)
                }
            }
        }
        // Once the last row is gone, the empty view appears.
        if (adapter?.data.isNullOrEmpty()) {
            emptyView?.visibility = View.VISIBLE
        }
    }


    /**
     * Only text and voice unban replies whose context equals the stored one reach the switch.
     * Every other reply returns early.
     */
    @BusEvent(scheduler = 2)
    fun onChannelOperateResult(args: ResponseOperateArgs) {
        Logger.info(TAG, "onChannelRequestOperateRes resCode = ${args.resCodeValue} operCode =${args.operateTypeValue} context==${args.context ?: "null"}")
        if (args.operateTypeValue == SessRequest.ReqType.SESS_DISABLE_TEXT_REQ) {
            if (args.context != null && args.context == textContext) {
                when (args.resCodeValue) {
                    0 -> {
                        toastCompat("已允许该用户发言")
                        // When both bans are being lifted, text success only toasts. The row is
                        // removed when the voice reply arrives, and that request is sent 1.5 s
                        // later.
                        if (operateType == 3) {
                            return
                        }
                    }
                    // Code 7 shows a no-permission toast and any other nonzero code shows a
                    // generic failure. In both cases the row is kept.
                    7 -> {
                        toastCompat("无该权限,无法操作")
                        return
                    }
                    else -> {
                        toastCompat("操作失败")
                        return
                    }
                }
            } else {
                return
            }
        } else if (args.operateTypeValue == SessRequest.ReqType.SESS_DISABLE_VOICE_REQ) {
            if (args.context != null && args.context == voiceContext) {
                when (args.resCodeValue) {
                    0 -> {
                        // In the both-bans case the voice toast is skipped because the text reply
                        // has already toasted.
                        if (operateType != 3) {
                            toastCompat("已允许该用户麦上说话")
                        }
                    }
                    7 -> {
                        toastCompat("无该权限,无法操作")
                        return
                    }
                    else -> {
                        toastCompat("操作失败")
                        return
                    }
                }
            } else {
                return
            }
        } else {
            return
        }
        // This line runs only for a result code of 0 on a matching request. In the both-bans case
        // it runs only for the voice reply.
        removeDisableUid()
    }

    fun showConfirmCancelDialog(forbidUserInfo: ForbidUserInfo) {
        //只有房主能操作管理员 管理员能操作成员普通用户
        val mUid = LoginHelper.getUid()
        // The room owner may act on anyone. A manager may act only on users whose role is room
        // member or normal user. Anyone else just gets a toast and no dialog.
        var isHasAuthority = false
        if (ServiceLocator.get(ChannelInfoProvider::class.java)?.isRoomOwner(mUid) == true) {
            isHasAuthority = true
        }
        if (ServiceLocator.get(ChannelInfoProvider::class.java)?.isManager(mUid) == true) {
            if (ServiceLocator.get(RoomRoleApi::class.java)?.isRoomMember(forbidUserInfo.role) == true) {
                isHasAuthority = true
            } else if (ServiceLocator.get(RoomRoleApi::class.java)?.isRoomNormalUser(forbidUserInfo.role) == true) {
                isHasAuthority = true
            }
        }
        if (!isHasAuthority) {
            toastCompat("对该用户无操作权限")
        } else {
            dialogManager.showOkCancelDialog(getString(R.string.confirm_cancel_forbid_user, forbidUserInfo.nick), true, object : DialogCallbacks.OkCancelListener {
                override fun onCancel() {

                }

                override fun onOk() {
                    // targetUid is set before the request goes out so that the result handler
                    // removes the right row.
                    targetUid = forbidUserInfo.uid
                    when (forbidUserInfo.forbidType) {
                        1 -> {
                            operateType = 1
                            // The current time string doubles as the request context, and
                            // onChannelOperateResult matches the reply to it by string equality.
                            textContext = TimeUtils.nowString()
                            ServiceLocator.get(ChannelInfoProvider::class.java)?.disableText(targetUid, false, textContext)
                        }
                        2 -> {
                            operateType = 2
                            voiceContext = TimeUtils.nowString()
                            ServiceLocator.get(ChannelInfoProvider::class.java)?.disableVoice(targetUid, false, voiceContext)
                        }
                        3 -> {
                            operateType = 3
                            // The uid is captured locally so the delayed voice request targets
                            // this user even if another dialog changes targetUid meanwhile. The
                            // timer restores targetUid to it before sending.
                            val uid = forbidUserInfo.uid
                            textContext = TimeUtils.nowString()
                            ServiceLocator.get(ChannelInfoProvider::class.java)?.disableText(targetUid, false, textContext)
                            // The voice unban is sent 1500 ms after the text unban, on the main
                            // thread. It is registered through addDisposable like the other
                            // subscriptions.
                            addDisposable(
                                    //延迟1.5秒再次发送请求解除禁音
                                    Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                                        targetUid = uid
                                        voiceContext = TimeUtils.nowString()
                                        ServiceLocator.get(ChannelInfoProvider::class.java)?.disableVoice(uid, false, voiceContext)
                                    }
                            )
                        }
                    }
                }
            })
        }
    }
}
