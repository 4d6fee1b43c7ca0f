/*
 * Shows a bottom sheet listing the users currently online in the room, fetched page by page, so
 * the caller can pick users to mention. The companion's show creates the dialog and stores the
 * caller's callback. onViewCreated wires the list, the pull-to-refresh and load-more listeners,
 * and the finish button, then asks for page 0. Each query posts its result on the main thread into
 * the adapter, which keeps the picks, and the picks go to the callback when the dialog is
 * dismissed. The page and hasMore fields carry the paging state between the listeners and the
 * response handler.
 */
package com.yy.mobile.plugin.fennero.ui.components.online

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.channel.room.RoomController
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.http.HttpServiceFactory
import com.yy.common.recyle.SafeLinearLayoutManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.adapter.ChannelOnLineAtUserAdapter
import com.yy.mobile.plugin.fennero.ui.components.channelchat.bean.AtUser
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.KeyboardUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.FragmentUtils2
import com.yy.peiwan.util.GlobleActivityManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A popup that pages through online users and returns the users the adapter has picked when it
 * closes. It works in single-pick or multi-pick mode, and that mode lives on the adapter.
 */
@SuppressLint("pageNoteCheck")
class ChannelOnlineByAtUserDialog : DreamerBasePopupComponent() {
    /**
     * Assigned by the companion's show after the fragment is created, and invoked once in
     * onDismiss.
     */
    internal var resultListener: ((List<AtUser>) -> Unit)? = null
    private var adapter: ChannelOnLineAtUserAdapter? = null
    private var rightText: TextView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * Index of the last page requested. It is reset to 0 by the initial load and by
     * pull-to-refresh, and incremented before each load-more.
     */
    private var page = 0
    /**
     * Set from the last successful response's hasNext. It decides whether load-more stays enabled
     * and whether the no-more-data toast appears.
     */
    private var hasMore = true

    override fun onCreate(savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_ChannelOnlineByAtUserDialog", arrayOf("onCreate", savedInstanceState))
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_black_full)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        LogInjectManager.info("Inject_ChannelOnlineByAtUserDialog", arrayOf("onCreateDialog", savedInstanceState))
        // Height is half the screen, so a 1920 px screen gives 960. FLAG_DIM_BEHIND is set but the
        // dim amount is 0, so nothing behind the sheet darkens.
        return super.onCreateDialog(savedInstanceState).apply {
            this.setCanceledOnTouchOutside(true)
            this.setCancelable(true)
            this.requestWindowFeature(Window.FEATURE_NO_TITLE)
            this.window?.setDimAmount(0F)
            this.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            this.window?.setWindowAnimations(R.style.CrossBottomAnimation)
            this.window?.setBackgroundDrawableResource(R.color.transparent)
            this.window?.setGravity(Gravity.BOTTOM)
            this.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (DisplayHelper.getInstance().getScreenHeight() / 2.0f).toInt())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogInjectManager.info("Inject_ChannelOnlineByAtUserDialog", arrayOf("onCreateView", inflater, container, savedInstanceState))
        return inflater.inflate(R.layout.channel_online_to_at, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        LogInjectManager.info("Inject_ChannelOnlineByAtUserDialog", arrayOf("onDismiss", dialog))
        super.onDismiss(dialog)
        // Runs on every dismiss, whether by tapping outside, the back key, or a pick, so the
        // callback always receives a list. The list is empty if the adapter was never built.
        resultListener?.invoke(adapter?.pickUser ?: emptyList())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_ChannelOnlineByAtUserDialog", arrayOf("onViewCreated", view, savedInstanceState))
        super.onViewCreated(view, savedInstanceState)
        adapter = ChannelOnLineAtUserAdapter()
        rightText = view.findViewById(R.id.right_tx)
        refreshLayout = view.findViewById(R.id.refresh)
        // Item animations are turned off. The adapter is assigned from the field created just
        // above, so it must exist before the click listener is attached in initListener.
        view.findViewById<RecyclerView>(R.id.list).apply {
            this.itemAnimator =null
            this.adapter = this@ChannelOnlineByAtUserDialog.adapter
            this.layoutManager = SafeLinearLayoutManager(context)
        }
        refreshLayout?.apply {
            this.setOnRefreshListener(object : OnRefreshListener{
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    LogInjectManager.info("Inject_ChannelOnlineByAtUserDialog\$onViewCreated\$2\$1", arrayOf("onRefresh", refreshLayout))
                    page = 0
                    queryOnlineUserInfo(page)
                }
            })
            this.setOnLoadMoreListener(object : OnLoadMoreListener{
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    LogInjectManager.info("Inject_ChannelOnlineByAtUserDialog\$onViewCreated\$2\$2", arrayOf("onLoadMore", refreshLayout))
                    // The page is advanced before the request, so the response handler receives
                    // the new index as targetPage.
                    page++
                    queryOnlineUserInfo(page)
                }
            })
            // Load-more starts off and is enabled only after a response reports hasNext.
            this.setEnableLoadMore(false)
        }

        // Hiding the keyboard is posted rather than called directly, so it runs after the current
        // view setup finishes.
        handler.post {
            LogInjectManager.info("Inject_ChannelOnlineByAtUserDialog", arrayOf("onViewCreated\$lambda-2"))
            KeyboardUtils.hideKeyboard(GlobleActivityManager.getCurrentActivity());
        }
        initData()
        initListener()
    }

    private fun initData() {
        LogInjectManager.info("Inject_ChannelOnlineByAtUserDialog", arrayOf("initData"))
        // hasMore is cleared until the first response arrives, then page 0 is loaded, which
        // replaces any list content.
        hasMore = false
        page = 0
        queryOnlineUserInfo(page)
    }

    private fun initListener() {
        LogInjectManager.info("Inject_ChannelOnlineByAtUserDialog", arrayOf("initListener"))
        // Each tap reports the event, then toggles the tapped row's pick.
        adapter?.setOnItemClickListener { quickAdapter, itemView, position ->
            LogInjectManager.info("Inject_ChannelOnlineByAtUserDialog", arrayOf("initListener\$lambda-3", this, quickAdapter, itemView, position))
            WellatoReporter.reportEventWithOptionalCommon(
                "60141111",
                needCommonPro = true,
                extraMap = mapOf("trgr_scene_type" to "4")
            )
            adapter?.togglePick(position)
            // In single-pick mode one tap finishes the selection
            if (adapter?.multiPick != true) {
                dismiss()
            } else {
                // In multi-pick mode the button label shows the picked count over the maximum, for
                // example 2/5.
                rightText?.text = "完成(${adapter?.pickSize}/${adapter?.maxPickSize})"
            }
        }
        // This button does two jobs. Outside multi-pick, the first tap switches the adapter into
        // multi-pick and shows the count label. Once in multi-pick, a tap closes the dialog and
        // hands back the picks.
        rightText?.setOnClickListener {
            LogInjectManager.info("Inject_ChannelOnlineByAtUserDialog", arrayOf("initListener\$lambda-4", this, it))
            if (adapter?.multiPick == true) {
                dismiss()
            } else {
                adapter?.multiPick = true
                rightText?.text = "完成(${adapter?.pickSize}/${adapter?.maxPickSize})"
            }
        }
    }

    private fun queryOnlineUserInfo(targetPage: Int) {
        LogInjectManager.info("Inject_ChannelOnlineByAtUserDialog", arrayOf("queryOnlineUserInfo", targetPage))
        // Nothing is requested when there is no RoomController or no cached room detail. topSid
        // and subSid are read inside this apply on the cached room info. The disposable is handed
        // to addDisposable.
        DartsApi.getDartsNullable(RoomController::class.java)?.getCachedRoomDetailInfo()?.apply {
            addDisposable(
                HttpServiceFactory.getInstance().create(MentionUserApi::class.java).getMentionUserList(
                    getMentionUserUrl(), topSid, subSid, targetPage
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        LogInjectManager.info("Inject_ChannelOnlineByAtUserDialog", arrayOf("queryOnlineUserInfo\$lambda-5", this@ChannelOnlineByAtUserDialog, targetPage, it))
                        hasMore = it.data?.hasNext ?: false
                        // The view is looked up again because the response can arrive after the
                        // view is gone. In that case refreshLayout is null and the calls below do
                        // nothing.
                        val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.refresh)
                        it.data?.users?.let { list ->
                            // Page 0 replaces the list, later pages append to it
                            if (targetPage == 0) {
                                adapter?.setNewInstance(list.toMutableList())
                            } else {
                                adapter?.addData(list)
                            }
                        }
                        // The spinner that is stopped matches the request kind: page 0 came from
                        // the initial load or a refresh, and later pages came from load-more.
                        if (targetPage == 0) {
                            refreshLayout?.finishRefresh()
                        } else {
                            refreshLayout?.finishLoadMore()
                        }
                        refreshLayout?.setEnableLoadMore(hasMore)
                        // The no-more-data toast appears only at the end of load-more paging,
                        // never on a refresh that returns a single page.
                        if (!hasMore && targetPage != 0) {
                            ToastUtil.showToast(resources.getString(R.string.no_more_data))
                        }
                    }, {
                        LogInjectManager.info("Inject_ChannelOnlineByAtUserDialog", arrayOf("queryOnlineUserInfo\$lambda-7", this@ChannelOnlineByAtUserDialog, targetPage, it))
                        Logger.error(TAG, "getMentionUserList err", it)
                        val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.refresh)
                        // A failed page 0 only stops the refresh spinner. A failed later page also
                        // disables load-more, so paging stops until the next refresh.
                        if (targetPage == 0) {
                            refreshLayout?.finishRefresh()
                        } else {
                            refreshLayout?.finishLoadMore()
                            refreshLayout?.setEnableLoadMore(false)
                        }
                    })
            )
        }
    }

    companion object {
        private const val TAG = "ChannelOnlineByAtUser"
        fun show(
            context: Context, fragmentManager: FragmentManager, callback: (List<AtUser>) -> Unit
        ): ChannelOnlineByAtUserDialog? {
            LogInjectManager.info("Inject_ChannelOnlineByAtUserDialog\$Companion", arrayOf("show", context, fragmentManager, callback))
            // showFragment's result is kept only if it is this dialog type, otherwise show returns
            // null and the callback is never stored. The callback is set after the fragment is
            // returned, before any dismiss can read it.
            return FragmentUtils2.showFragment(context, fragmentManager, null, ChannelOnlineByAtUserDialog::class.java, TAG)
                .let {
                    if (it is ChannelOnlineByAtUserDialog) {
                        it
                    } else {
                        null
                    }
                }?.also {
                    it.resultListener = callback
                }
        }
    }
}
