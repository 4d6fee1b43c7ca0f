/*
 * Shows room background images in a three-column grid inside a bottom dialog. A chosen background
 * is applied locally at once and saved to the server when the dialog closes. The lifecycle runs
 * onCreate (style), onCreateDialog (window setup), onCreateView (inflate), then onViewCreated,
 * which builds the views and only then loads data, so the adapter exists before results arrive. A
 * click stores chooseUrl, updates the cached room detail, posts RoomBackgroundChangeEventArgs and
 * dismisses. Both dismissal paths then call saveRoomBackground, which sends chooseUrl if it is
 * set.
 */
package com.yy.mobile.plugin.fennero.ui.widget

import ServiceLocator2.ServiceLocator
import app.channel.room.RoomController
import app.room.api.LantaRenService
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yy.common.recyle.GridSpacingItemDecoration
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomBackgroundChangeEventArgs
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomBackgroundInfo
import com.yy.mobile.plugin.fennero.ui.components.adapter.SmallGameBackgroundAdapter
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.baseui.widget.view.LoadingViewV2
import io.reactivex.android.schedulers.AndroidSchedulers

class SmallGameBackgroundComponent : DreamerBasePopupComponent() {
    companion object {
        const val TAG = "ChannelBackgroundComponent"
    }

    private var closeView: ImageView? = null

    private var loadingView: LoadingViewV2? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: SmallGameBackgroundAdapter? = null
    /**
     * Set only by an item click; while it is null or empty, saveRoomBackground sends nothing, so
     * closing without choosing saves nothing.
     */
    private var chooseUrl: String? = null
    /**
     * The list given to the adapter; click positions index straight into it, so it must hold what
     * the adapter shows.
     */
    private val dataList: MutableList<RoomBackgroundInfo.Data> = ArrayList()


    /**
     * Shows the loader, then requests the list and delivers the result on the main thread; the
     * subscription is handed to addDisposable.
     */
    private fun initializeData() {
        LogInjectManager.info("Inject_SmallGameBackgroundComponent", arrayOf<Any?>("initializeData"))
        loadingView?.visibility = View.VISIBLE
        // If LantaRenService cannot be located, no request is made and the loading view stays
        // shown.
        ServiceLocator.get(LantaRenService::class.java)?.queryRoomBackgroundList()
                ?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                    LogInjectManager.info("Inject_SmallGameBackgroundComponent", arrayOf<Any?>("initializeData\$lambda-2", this, it))
                    Logger.i(TAG, "queryRoomBackgroundList success->$it")
                    loadingView?.visibility = View.GONE
                    // A result that is not a success shows its msg as a toast and leaves the
                    // earlier list unchanged.
                    if (it.isSuccess) {
                        // Clearing and refilling the same list instance before setNewData keeps
                        // dataList and the adapter's items the same.
                        dataList.clear()
                        dataList.addAll(it.data)
                        adapter?.setNewData(dataList)
                    } else {
                        ToastUtil.show(it.msg)
                    }
                }, {
                    // On error the loader is hidden and the error only logged, with no toast and
                    // the list unchanged.
                    LogInjectManager.info("Inject_SmallGameBackgroundComponent", arrayOf<Any?>("initializeData\$lambda-3", it))
                    Logger.e(TAG, "queryRoomBackgroundList failed->$it")
                    loadingView?.visibility = View.GONE
                })?.let { addDisposable(it) }
    }

    private fun initializeView(view: View) {
        LogInjectManager.info("Inject_SmallGameBackgroundComponent", arrayOf<Any?>("initializeView", view))
        loadingView = view.findViewById(R.id.loadView)
        closeView = view.findViewById(R.id.iv_close)

        closeView?.run {
            setOnClickListener {
                LogInjectManager.info("Inject_SmallGameBackgroundComponent", arrayOf<Any?>("initializeView\$lambda-0", this@SmallGameBackgroundComponent, it))
                // Goes through the override below, so closing with the button also saves the
                // choice.
                dismissAllowingStateLoss()
            }
        }

        refreshLayout = view.findViewById(R.id.mSmartRefreshLayout)
        recyclerView = view.findViewById(R.id.recyclerView)
        // Refresh and load-more are both turned off, so pulling the list does nothing.
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setEnableLoadMore(false)
        adapter = SmallGameBackgroundAdapter()
        // Three columns; the 15dp and 10dp spacings are converted to pixels for the current
        // screen.
        recyclerView?.layoutManager = GridLayoutManager(this.context, 3)
        recyclerView?.addItemDecoration(GridSpacingItemDecoration(DensityUtil.dpToPx(this.context, 15f), DensityUtil.dpToPx(this.context, 10f), false))
        recyclerView?.adapter = adapter
        adapter?.setOnItemClickListener { parent, clickView, position ->
            LogInjectManager.info("Inject_SmallGameBackgroundComponent", arrayOf<Any?>("initializeView\$lambda-1", this, parent, clickView, position))
            chooseUrl = dataList[position].url
            // Writing the cached room detail and posting the event apply the background locally
            // before the server request that dismissal triggers.
            val detailRoomInfo = ServiceLocator.get(RoomController::class.java)?.getCachedRoomDetailInfo()
            detailRoomInfo?.background = chooseUrl
            EventBus.getDefault().post(RoomBackgroundChangeEventArgs(chooseUrl!!))
            adapter?.notifyDataSetChanged()
            dismissAllowingStateLoss()
        }

    }

    /**
     * chooseUrl is not cleared after sending, so each call sends the current choice again.
     */
    private fun saveRoomBackground() {
        LogInjectManager.info("Inject_SmallGameBackgroundComponent", arrayOf<Any?>("saveRoomBackground"))
        if (!StringUtils2.isEmpty(chooseUrl)) {
            ServiceLocator.get(LantaRenService::class.java)?.run {
                reqChangeRoomBackground(chooseUrl!!)
            }
        }
    }

    /**
     * The dialog is closed first; the save does not depend on any view.
     */
    override fun dismissAllowingStateLoss() {
        LogInjectManager.info("Inject_SmallGameBackgroundComponent", arrayOf<Any?>("dismissAllowingStateLoss"))
        super.dismissAllowingStateLoss()
        saveRoomBackground()
    }

    /**
     * Back press or an outside touch cancels the dialog without passing through
     * dismissAllowingStateLoss, so the save is made here as well.
     */
    override fun onCancel(dialog: DialogInterface) {
        LogInjectManager.info("Inject_SmallGameBackgroundComponent", arrayOf<Any?>("onCancel", dialog))
        super.onCancel(dialog)
        saveRoomBackground()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_SmallGameBackgroundComponent", arrayOf<Any?>("onCreate", savedInstanceState))
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, so it sits in onCreate rather than
        // onCreateDialog.
        this.setStyle(STYLE_NORMAL, R.style.Dialog_black_full)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        LogInjectManager.info("Inject_SmallGameBackgroundComponent", arrayOf<Any?>("onCreateDialog", savedInstanceState))
        val dialog = super.onCreateDialog(savedInstanceState)
        // Outside touches cancel the dialog and reach onCancel, which saves the choice.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE) //去掉白色标题栏
        dialog.window?.setDimAmount(0f) //消根除边框阴影
        // FLAG_DIM_BEHIND is set while the dim amount is 0, so the content behind is not darkened.
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(2131820786) //设置窗口弹出动画
        dialog.window?.setBackgroundDrawableResource(2131100383) //设置窗口背景
        // Full width and 375dp tall, anchored to the bottom of the screen.
        dialog.window?.setGravity(Gravity.BOTTOM)
        val width: Int = WindowManager.LayoutParams.MATCH_PARENT
        val height: Int = DensityUtil.dpToPx(context, 375f)
        dialog.window?.setLayout(width, height)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogInjectManager.info("Inject_SmallGameBackgroundComponent", arrayOf<Any?>("onCreateView", inflater, container, savedInstanceState))
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.layout_small_game_background, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_SmallGameBackgroundComponent", arrayOf<Any?>("onViewCreated", view, savedInstanceState))
        super.onViewCreated(view, savedInstanceState)
        // The views must be set up before initializeData, which shows loadingView and fills the
        // adapter.
        initializeView(view)
        initializeData()

    }


}
