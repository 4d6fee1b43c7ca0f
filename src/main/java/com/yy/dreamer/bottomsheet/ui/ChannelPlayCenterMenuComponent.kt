/*
 * Shows a bottom-anchored, full-screen dialog that lists play-center menu actions in a horizontal
 * RecyclerView. Once the view exists, it looks up the views, attaches click handlers, then loads
 * the list. Loading resets the retry counter, creates a menu source for the current room type,
 * shows a loading fragment and requests the actions. Empty results are retried on the handler.
 * Results fill the adapter, which three bus handlers later update with red dot statuses, while a
 * channel type change closes the dialog. The retry counter, the source and the adapter are the
 * state these steps share.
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
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.MenuAction
import bottomsheet.menu.action.MenuSourceFacade
import bottomsheet.menu.action.MenuSourceFacadeFactory
import ServiceLocator2.ServiceLocator
import user.ChannelInfoProvider
import app.extinfo.ChannelTypeChangeArgs
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.bottomsheet.adapter.RowTwoMenuAdapter
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.nano.PlayCenterProto.RedDotReportResult
import com.yy.mobile.nano.PlayCenterProto.RedPointBroadcastResp
import com.yy.mobile.nano.PlayCenterProto.RedPointNoticeResp
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.ui.common.LoadingFragment
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent

class ChannelPlayCenterMenuComponent : DreamerBasePopupComponent() {

    private var recyclerView: RecyclerView? = null
    private var menuAdapter: RowTwoMenuAdapter? = null
    private var gameListListener: MenuSourceFacade.MenuSourceResultCallback? = null
    private var gameListManager: MenuSourceFacade? = null
    private var closeButton: View? = null
    private var emptyContentView: View? = null
    /**
     * Replaced by a new instance on each showLoadingFragment call, so hideLoadingFragment removes
     * only the latest one.
     */
    var loadingFragment: LoadingFragment? = null
    /**
     * Counts retries after empty results; resetAndLoad sets it back to 0 so each fresh load gets
     * the full set of retries.
     */
    var mTryCount = 0
    /**
     * Created on the first bind and reused, so repeated bind and unbind cycles keep one binder.
     */
    private var eventBinder: EventBinder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.channel_full_view_dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val menuDialog = super.onCreateDialog(savedInstanceState)
        menuDialog.setCanceledOnTouchOutside(true)
        menuDialog.setCancelable(true)
        menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dim flag below is set with a dim amount of 0, so the area behind the dialog is not
        // visibly darkened.
        menuDialog.window?.setDimAmount(0f)
        menuDialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        menuDialog.window?.setWindowAnimations(R.style.style_menu_dialog_window_anim)
        menuDialog.window?.setBackgroundDrawableResource(R.color.color_transparent)
        menuDialog.window?.setGravity(Gravity.BOTTOM)
        // The window fills the screen with a transparent background, and content is anchored at
        // the bottom by the gravity above.
        menuDialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        return menuDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_channel_play_center, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views must be found before listeners are attached, because bindListeners uses
        // closeButton and menuAdapter through safe calls and would silently do nothing if they
        // were still null.
        initializeView(view)
        bindListeners()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.info(TAG, "onDestroyView")
        gameListListener = null
        // Pending retry callbacks posted by loadGameList are cleared next, so a delayed retry
        // cannot run after the view is gone.
        gameListManager?.onRelease()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = PlayCenterMenuEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    /**
     * Prefers the activity's fragment manager and falls back to the parent fragment manager when
     * the component is not attached to an activity.
     */
    private fun resolveFragmentManager(): FragmentManager {
        return if (null != activity) {
            activity!!.supportFragmentManager
        } else {
            parentFragmentManager
        }
    }

    /**
     * 获取游戏列表数据并设置到 recyclerView，结果为空时每 3 秒重试，最多重试 3 次
     */
    private fun loadGameList() {
        gameListManager?.getGameListActions(activity, object : MenuSourceFacade.MenuSourceResultCallback {
            override fun onResult(menuActions: List<MenuAction>?) {
                val isResultEmpty = (menuActions == null || menuActions.isEmpty())
                Logger.info(TAG, "setRowTwoData isResultEmpty : $isResultEmpty mTryCount=$mTryCount ")
                // Worked example with a source that always returns nothing: the counts go 0→1, 1→2
                // and 2→3 with a retry each time. At 3 the else branch runs, so there are four
                // requests in all before the empty view is shown.
                if (isResultEmpty && mTryCount <= 2) {
                    mTryCount += 1
                    // The retry calls loadGameList again rather than resetAndLoad, so the counter
                    // keeps climbing and the loading fragment stays up.
                    handler.postDelayed({
                        loadGameList()
                    }, 3000)
                } else {
                    hideLoadingFragment()
                    if (isResultEmpty) {
                        showEmptyState(true)
                        return
                    }
                    showEmptyState(false)
                    // The non-null assertion holds here because the empty and null case returned
                    // just above.
                    menuAdapter?.setList(menuActions!!.toMutableList())

                    // Null entity IDs are kept and joined as "null"; for example, IDs 12, null and
                    // 34 are reported as "12#34" with the middle entry as "null".
                    val entityIds = ArrayList<Int?>()
                    for (menuAction in menuActions!!) {
                        entityIds.add(menuAction.getData()?.entityId)
                    }
                    WellatoReporter.reportSidEvent(
                        "0015",
                        mapOf("play_id" to entityIds.joinToString("#"))
                    )
                }
            }
        })
    }


    private fun initData() {
        Logger.debug(TAG, "initializeData")
        loadInitialData()
    }

    private fun bindListeners() {
        closeButton?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        menuAdapter?.setOnItemClickListener { adapter, view, position ->
            val action = adapter.getItem(position)
            if (action != null) {
                // The adapter item is cast to MenuAction and is assumed to be one, since the
                // adapter is only filled from MenuAction lists.
                val menuAction = action as MenuAction
                Logger.info(TAG, "mRowTwoMenuAdapter menu=" + menuAction.getData()?.menuName)

                // Whether the dialog closes is decided by the action itself through
                // onClickFinished; a false value leaves the menu open.
                menuAction.onClick(context, resolveFragmentManager(), object : ClickCallback {
                    override fun onClickFinished(close: Boolean) {
                        if (close) {
                            dismissAllowingStateLoss()
                        }
                    }
                })

                WellatoReporter.reportSidEvent(
                    "0016", mapOf("play_id" to menuAction.getData()?.entityId.toString()))
            }
        }
    }

    private fun initializeView(view: View) {
        Logger.debug(TAG, "zy initializeView,loginUserIsOWer =  ${ServiceLocator.get(ChannelInfoProvider::class.java)?.loginUserIsOWer()}")
        closeButton = view.findViewById(R.id.iv_play_center_close)
        emptyContentView = view.findViewById(R.id.ll_content_empty)
        recyclerView = view.findViewById(R.id.rcv_play_center)
        menuAdapter = RowTwoMenuAdapter()
        // Items scroll horizontally in a single row.
        recyclerView?.layoutManager = LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.adapter = menuAdapter
    }

    private fun loadInitialData() {
        resetAndLoad()
    }

    private fun resetAndLoad() {
        mTryCount = 0
        val roomType = ServiceLocator.get(ITemplateManager::class.java)?.roomType
        // The source is created at most once per component, and only when the template manager
        // reports a room type; otherwise gameListManager stays null and loadGameList makes no
        // request.
        if (gameListManager == null && roomType != null) {
            gameListManager = MenuSourceFacadeFactory.createFacade(roomType)
        }
        showLoadingFragment()
        loadGameList()
    }

    private fun showEmptyState(show: Boolean) {
        if (show) {
            recyclerView?.visibility = View.GONE
            emptyContentView?.visibility = View.VISIBLE
        } else {
            recyclerView?.visibility = View.VISIBLE
            emptyContentView?.visibility = View.GONE
        }
    }

    private fun showLoadingFragment() {
        if (checkActivityValid()) {
            loadingFragment = LoadingFragment.newInstance(0,0)
            // Using replace on the same container means repeated calls swap the loading fragment
            // instead of stacking copies; state loss is allowed because this may run late in the
            // lifecycle.
            childFragmentManager.beginTransaction().replace(R.id.fl_loading_container, loadingFragment!!)
                    .commitAllowingStateLoss()
        }
    }

    fun hideLoadingFragment() {
        // Does nothing if no loading fragment was ever shown.
        loadingFragment?.let {
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    @BusEvent
    fun onChannelTypeChanged(args: ChannelTypeChangeArgs) {
        Logger.info(TAG, "on channel type changed")
        // Any channel type change closes the menu, because the list was built for the previous
        // room type.
        dismissAllowingStateLoss()
    }
    /*-----------------小红点订阅事件-----------------*/

    @BusEvent(scheduler = 2)
    fun onRedPointBroadcast(reds: RedPointBroadcastResp?) {
        Logger.debug(TAG, "onPlayCenterRedPointBroadcast  : $reds")
        if (reds != null) {
            reds.entries?.let { broadcastlist ->
                if (broadcastlist.isNotEmpty()) {
                    val list = menuAdapter?.data
                    for (redPoint in broadcastlist) {
                        list?.let {
                            for (item in it) {
                                if (redPoint.entityId == item.getData()?.playEntity?.entity?.id) {
                                    item.getData()?.playEntity?.setRedDotStatus(redPoint.status)
                                }
                            }
                        }
                    }
                    menuAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    @BusEvent(scheduler = 2)
    fun onRedPointNotice(reds: RedPointNoticeResp?) {
        Logger.debug(TAG, "onPlayCenterRedPointNotice  : $reds")
        if (reds != null) {
            reds.entries?.let { noticelist ->
                if (noticelist.isNotEmpty()) {
                    val list = menuAdapter?.data
                    for (redPoint in noticelist) {
                        list?.let {
                            for (item in it) {
                                if (redPoint.entityId == item.getData()?.playEntity?.entity?.id) {
                                    item.getData()?.playEntity?.setRedDotStatus(redPoint.status)
                                }
                            }
                        }
                    }
                    menuAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /*-----------------拉取小红点-----------------*/
    @BusEvent(scheduler = 2)
    fun onReportPlayCenterRedPointResp(redResp: RedDotReportResult) {
        Logger.info(TAG, "onReportPlayCenterRedPointResp  : $redResp")
        redResp.let {
            val playCenterRedPoint = redResp.entry
            if (playCenterRedPoint != null) {
                Logger.debug(TAG, "111")
                menuAdapter?.data?.let {
                    for (i in 0 until it.size) {
                        if (it[i].getData()?.playEntity?.entity?.id == playCenterRedPoint.entityId) {
                            it[i].getData()?.playEntity?.setRedDotStatus(playCenterRedPoint.status)
                            menuAdapter?.notifyItemChanged(i)
                            Logger.debug(TAG, "222  status=${playCenterRedPoint.status}  entryid=${playCenterRedPoint.entityId}")
                            break;
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Log tag shared by every log call in this component.
         */
        const val TAG = "ChannelPlayCenterMenuComponent"
    }

}
