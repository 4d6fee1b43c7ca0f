/*
 * Shows a bottom popup where the user previews and picks a room background, then either saves the
 * choice or restores the previous one. After the view is created, the grid is wired up and the
 * background list is loaded from LantaRenService. A non-zero result or an error replaces the list
 * with a single built-in entry. Item clicks only preview a background and record its id and type.
 * The confirm button sends the change request, while the close button, back or an outside touch
 * reapplies the cached room background. A changing-background flag on the service is set when the
 * view is created and cleared in onDestroy.
 */
package com.yy.mobile.plugin.fennero.ui.widget

import app.channel.room.RoomController
import app.room.api.LantaRenService
import ServiceLocator2.ServiceLocator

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
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yy.common.recyle.GridSpacingItemDecoration
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.RoomBackgroundHelper
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomBackgroundChangeEventArgs
import com.yy.mobile.plugin.fennero.core.lantaren.bean.LantaRenBackgroundInfo
import com.yy.mobile.plugin.fennero.ui.components.adapter.ChannelBackgroundAdapter
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.baseui.widget.toast.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChannelBackgroundComponent : DreamerBasePopupComponent() {
    companion object {
        const val TAG = "ChannelBackgroundComponent"
    }

    private var closeButton: ImageView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var confirmButton: TextView? = null

    private var adapter: ChannelBackgroundAdapter? = null

    /**
     * Set together on each item click. saveRoomBackground sends a request only once both
     * selectedId and selectedType are non-null, and a null selectedAppUrl makes the preview fall
     * back to the template background.
     */
    private var selectedAppUrl: String? = null

    /**
     * The click handler indexes this list by adapter position, so it must hold the same items, in
     * the same order, as were last passed to setNewData; it is cleared and refilled rather than
     * replaced.
     */
    private var backgroundList: MutableList<LantaRenBackgroundInfo> = mutableListOf()

    private var selectedId: Long? = null
    private var selectedType: Int? = null

    /**
     * Used when the query fails or returns a non-zero result, so a failed load still leaves one
     * entry to pick.
     */
    private fun addDefaultBackground() {
        backgroundList.clear()
        backgroundList.add(LantaRenBackgroundInfo(0, 1, "默认"))
        adapter?.setNewData(backgroundList)
    }

    private fun initializeData() {


        // The query runs on the io scheduler and its result is handled on the main thread because
        // it touches the adapter; the subscription is registered through addDisposable. If no
        // service is found, no request is made and the grid stays empty.
        val service = ServiceLocator.get(LantaRenService::class.java)
        service
            ?.queryLantaRenBackgroundList()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                //查询房间背景列表结果
                Logger.info(TAG, "queryRoomBackgroundList success->$it")
                // Only result 0 counts as success; a null data list then leaves the grid empty
                // instead of falling back to the default entry.
                if (it.result == 0) {
                    backgroundList.clear()
                    it.data?.let {
                        backgroundList.addAll(it)
                    }
                    adapter?.setNewData(backgroundList)
                } else {
                    ToastUtil.show(it.msg)
                    addDefaultBackground()
                }
            }, {
                Logger.error(TAG, "queryRoomBackgroundList failed->$it")
                addDefaultBackground()
            })?.run {
                addDisposable(this)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.layout_channel_background,
            container,
            false
        )
    }

    private fun initializeView(view: View) {
        // Closing by the button first restores the room's saved background, undoing any preview
        // made by item clicks, and only then dismisses.
        closeButton = view.findViewById<ImageView>(R.id.mIvClose)?.apply {
            setOnClickListener {

                resetRoomBackground()
                dismissAllowingStateLoss()
            }
        }
        refreshLayout = view.findViewById(R.id.mSmartRefreshLayout)
        recyclerView = view.findViewById(R.id.recyclerView)
        confirmButton = view.findViewById(R.id.tv_confirm)

        refreshLayout?.setEnableRefresh(false)//是否启用下拉刷新功能
        refreshLayout?.setEnableLoadMore(false)//是否启用上拉加载功能

        // The id of the current room background, or 0L when no cached room detail exists, is given
        // to the adapter; this is the same kind of value later passed through setSelectedId.
        var id = ServiceLocator.get(RoomController::class.java)
            ?.getCachedRoomDetailInfo()?.roomBg?.id ?: 0L
        adapter = ChannelBackgroundAdapter(id)
        // Three columns; the decoration gets 16dp and 6dp spacings converted to pixels.
        recyclerView?.layoutManager = GridLayoutManager(context, 3)
        recyclerView?.addItemDecoration(
            GridSpacingItemDecoration(
                DensityUtil.dp2px(context, 16f),
                DensityUtil.dp2px(context, 6f),
                false
            )
        )

        recyclerView?.adapter = adapter
        // A click previews at once without saving: a non-null appUrl is posted as
        // RoomBackgroundChangeEventArgs, and a null one switches to the template background. The
        // adapter's selected id then moves to the clicked item, with 0 for a null id, and the
        // whole grid is redrawn.
        adapter?.setOnItemClickListener { _, _, position ->

            selectedAppUrl = backgroundList[position].appUrl//AppUrl
            selectedId = backgroundList[position].id//背景id
            selectedType = backgroundList[position].type//背景的类型

            selectedAppUrl?.let {
                EventBus.getInstance().post(RoomBackgroundChangeEventArgs(it))
            } ?: kotlin.run {
                RoomBackgroundHelper.getInstance().setTemplateBackground()
            }

            adapter?.setSelectedId(backgroundList[position].id ?: 0)
            adapter?.notifyDataSetChanged()
        }

        //保存房间背景设置

        confirmButton?.setOnClickListener {
            // Confirm does not call resetRoomBackground, so the previewed background stays on
            // screen while the change request is sent.
            saveRoomBackground()
            dismissAllowingStateLoss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeView(view)
        initializeData()

        // Paired with the reset in onDestroy, so the flag stays set for as long as this popup
        // exists.
        ServiceLocator.get(LantaRenService::class.java)?.setChangingBackgroundState(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.Dialog_black_full
        )
    }

    /**
     * The dialog sits at the bottom, full width and 496dp tall, over a 0.2 dim. It can be closed
     * by an outside touch or by back, and both of these reach onCancel.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setDimAmount(0.2f)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(R.style.DialogTheme1)
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtil.dp2px(context, 496f)
        )
        return dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        ServiceLocator.get(LantaRenService::class.java)?.setChangingBackgroundState(false)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling by back or an outside touch undoes the preview in the same way the close
        // button does.
        resetRoomBackground()
    }

    //恢复房间背景
    private fun resetRoomBackground() {
        Logger.info(TAG, "resetRoomBackground")
        // Reapplies the appUrl of the cached room background; when there is no cached detail, the
        // helper receives null.
        RoomBackgroundHelper.getInstance().setRoomBackground(
            ServiceLocator.get(RoomController::class.java)
                ?.getCachedRoomDetailInfo()?.roomBg?.appUrl
        )
    }

    //保存房间背景
    private fun saveRoomBackground() {
        // Both fields start at null, so confirming without picking anything sends no request.
        if (selectedId != null && selectedType != null) {
            Logger.info(TAG,"reqChangeLantaRenBackground mSelectId:${selectedId}, mSelectType:${selectedType}")
            // The non-null assertions rest on the check just above.
            ServiceLocator.get(LantaRenService::class.java)
                .reqChangeLantaRenBackground(selectedId!!, selectedType!!)
        }
    }
}
