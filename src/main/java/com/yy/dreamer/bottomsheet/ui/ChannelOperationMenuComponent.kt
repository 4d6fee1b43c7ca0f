/*
 * Shows a full-screen bottom menu for the current room type, with three grids: room-manager
 * actions, operation actions and play actions. The actions come from the RoomMenuStore fetcher for
 * that room type. onViewCreated must run initView, then initListener, then initData. initView
 * creates the adapters, initListener attaches click handlers to them, and initData fills them.
 * Tapping an item runs that MenuAction's onClick, which can close the dialog through its callback.
 * onDestroyView calls onDestroy on every action still held by the three adapters.
 */
package com.yy.dreamer.bottomsheet.ui

import ServiceLocator2.ServiceLocator
import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import channel.menu.factory.MenuAction
import channel.menu.factory.MenuActionCallback
import channel.menu.factory.RoomMenuActionFetcher
import com.yy.android.sniper.api.darts.DartsApi
import app.room.core.IBaseRoomCore
import com.yy.dreamer.bottomsheet.adapter.OperationMenuAdapter
import com.yy.dreamer.bottomsheet.adapter.RoomManagerMenuAdapter
import com.yy.mobile.util.visibleIf
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.plugin.fennero.ui.utils.ResourceUtil
import com.yy.mobile.util.NavigationBarUtils
import com.yy.peiwan.util.ScreenUtil
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBaseBottomSheetDialogComponent
import com.yy.peiwan.util.DimenUtils

class ChannelOperationMenuComponent : DreamerBaseBottomSheetDialogComponent() {

    /**
     * Chosen by room type in initData; null when RoomMenuStore has no fetcher for that type, in
     * which case every grid gets no data.
     */
    private var menuSet: RoomMenuActionFetcher? = null

    /**
     * The three adapters stay null until initView runs, so listeners or data set before then are
     * silently skipped by the safe calls.
     */
    private var roomManagerAdapter: RoomManagerMenuAdapter? = null

    private var operationAdapter: OperationMenuAdapter? = null

    private var playAdapter: OperationMenuAdapter? = null

    /**
     * A host that is a FragmentActivity supplies its supportFragmentManager; otherwise the parent
     * fragment's manager is used, so menu actions can show their own fragments. The activity!!
     * assumes the fragment is still attached.
     */
    private fun getFixFragmentManager(): FragmentManager {
        return if (context is FragmentActivity) {
            activity!!.supportFragmentManager
        } else {
            parentFragmentManager
        }
    }

    private fun initData() {
        // If the room core is unavailable, ZWRoomType.NONE is used.
        val roomType = ServiceLocator.get(IBaseRoomCore::class.java)?.getCurrentRoomType() ?: ZWRoomType.NONE
        // For example, a room type with no entry gives a null menuSet. The manager section is then
        // hidden, the operation grid gets null, and the play section is hidden.
        menuSet = RoomMenuStore.menuFetchs[roomType]
        var data: List<MenuAction>? = null
        // A null result and an empty list both hide the manager title and grid; only a non-empty
        // list reaches the adapter.
        menuSet?.fetchRoomManagerActions(activity)?.let {
            if (it.isEmpty()) {
                view?.findViewById<TextView>(R.id.tv_roommanager_title)?.visibility = View.GONE
                view?.findViewById<RecyclerView>(R.id.rcv_roommanager)?.apply { visibility = View.GONE }
            } else {
                roomManagerAdapter?.setNewData(it)
            }
        } ?: let {
            view?.findViewById<TextView>(R.id.tv_roommanager_title)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.rcv_roommanager)?.visibility = View.GONE
        }

        // Unlike the other two sections, this grid is never hidden, even when the fetcher returns
        // null or an empty list.
        operationAdapter?.setNewData(menuSet?.fetchOperationActions(activity))

        data = menuSet?.fetchRoomPlayActions(activity)
        // The play grid and its title share one visibility rule: both show only when the fetched
        // list has at least one action.
        view?.findViewById<View>(R.id.rcv_play).also {
            it?.visibleIf(data.isNullOrEmpty().not())
        }

        view?.findViewById<View>(R.id.tv_play_title).also {
            it?.visibleIf(data.isNullOrEmpty().not())
        }

        if (data.isNullOrEmpty().not()) {
            playAdapter?.setNewData(data)
        }
    }

    private fun initListener() {
        // Each tap looks up the action at the clicked position and hands it the context, a
        // fragment manager and a callback. The dialog closes only if the action reports close =
        // true, and dismissAllowingStateLoss keeps that from throwing after state is saved.
        roomManagerAdapter?.setOnItemClickListener { adapter, _view, position ->
            val menu = roomManagerAdapter?.getItem(position) as MenuAction?
            menu?.let {
                Logger.log(TAG, "roomManagerAdapter menu=${it.getData()?.menuName}")
                it.onClick(context, getFixFragmentManager(), object : MenuActionCallback {
                    override fun onClickFinished(close: Boolean) {
                        Logger.log(TAG, "roomManagerAdapter onClickFinished close:$close")
                        if (close) {
                            dismissAllowingStateLoss()
                        }
                    }
                })
            }
        }

        operationAdapter?.setOnItemClickListener { adapter, _view, position ->
            val menu = operationAdapter?.getItem(position) as MenuAction?
            menu?.let {
                Logger.log("ChannelPlayCenterMenuComponent", "operationAdapter menu=${it.getData()?.menuName}")
                it.onClick(context, getFixFragmentManager(), object : MenuActionCallback {
                    override fun onClickFinished(close: Boolean) {
                        Logger.log(TAG, "operationAdapter onClickFinished close:$close")
                        if (close) {
                            dismissAllowingStateLoss()
                        }
                    }
                })
                // Reported right after onClick starts, whatever the callback later decides; a null
                // entityId is sent as the string "null".
                StatReporter.report("0016", mapOf("play_id" to it.getData()?.entityId.toString()))
            }
        }

        playAdapter?.setOnItemClickListener { adapter, _view, position ->
            val menu = playAdapter?.getItem(position) as MenuAction?
            menu?.let {
                Logger.log("ChannelPlayCenterMenuComponent", "playAdapter menu=${it.getData()?.menuName}")
                it.onClick(context, getFixFragmentManager(), object : MenuActionCallback {
                    override fun onClickFinished(close: Boolean) {
                        Logger.log(TAG, "playAdapter onClickFinished close:$close")
                        if (close) {
                            dismissAllowingStateLoss()
                        }
                    }
                })
            }
        }
    }

    private fun initView(view: View) {
        // For example, take screenWidth 1080 px and a density of 3. Then margin is 60 and each
        // icon is 165, so five icons are 825. availableSpace is 1080 − 120 − 825 = 135. spacing is
        // 135 / 4 / 2 = 16.875, and startMargin is 43.125, which becomes 43 px.
        val screenWidth = ScreenUtil.getInstance().screenWidth.toFloat()
        val margin = DimenUtils.dpToPx(20)
        val columnCount = 5
        val iconSize = DimenUtils.dpToPx(55)
        val totalIconWidth = iconSize * columnCount
        val availableSpace = screenWidth - (margin * 2) - totalIconWidth
        // Each item gets spacing on both sides, so two neighbours together leave one of the four
        // equal gaps between five columns.
        val spacing = availableSpace / (columnCount - 1) / 2
        // The first column's left offset adds spacing on top of this margin, so the visible edge
        // lands back at margin.
        val startMargin = (margin - spacing)

        view.findViewById<RecyclerView>(R.id.rcv_roommanager)?.layoutManager = GridLayoutManager(context, columnCount)
        view.findViewById<RecyclerView>(R.id.rcv_roommanager)?.adapter = RoomManagerMenuAdapter().also {
            roomManagerAdapter = it
        }
        (view.findViewById<RecyclerView>(R.id.rcv_roommanager)?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            marginStart = startMargin.toInt()
            marginEnd = startMargin.toInt()
            // The params are assigned back so the view takes the changed margins.
            view.findViewById<RecyclerView>(R.id.rcv_roommanager)?.layoutParams = this
        }
        view.findViewById<RecyclerView>(R.id.rcv_roommanager)?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.left = spacing.toInt()
                outRect.right = spacing.toInt()
            }
        })


        view.findViewById<RecyclerView>(R.id.rcv_play)?.apply {
            layoutManager = GridLayoutManager(context, columnCount)
            adapter = OperationMenuAdapter().also {
                playAdapter = it
            }
            (this.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                marginStart = startMargin.toInt()
                marginEnd = startMargin.toInt()
            }?.let {
                this.layoutParams = it
            }
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.left = spacing.toInt()
                    outRect.right = spacing.toInt()
                }
            })
        }

        view.findViewById<RecyclerView>(R.id.rcv_operation)?.layoutManager = GridLayoutManager(context, columnCount)
        view.findViewById<RecyclerView>(R.id.rcv_operation)?.adapter = OperationMenuAdapter().also {
            operationAdapter = it
        }
        (view.findViewById<RecyclerView>(R.id.rcv_operation)?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            marginStart = startMargin.toInt()
            marginEnd = startMargin.toInt()
            view.findViewById<RecyclerView>(R.id.rcv_operation)?.layoutParams = this
        }
        view.findViewById<RecyclerView>(R.id.rcv_operation)?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.left = spacing.toInt()
                outRect.right = spacing.toInt()
            }
        })

        // Without an ITemplateManager the room counts as non-UGC, which decides which of the two
        // titles the operation section shows.
        val isUgc = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGC() ?: false

        view.findViewById<TextView>(R.id.tv_operation_title)?.text = if (isUgc) "座位管理" else "开播操作"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the dialog theme before onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.channel_full_view_dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dim amount is zero while FLAG_DIM_BEHIND is set, so the tint comes from the
        // semi-transparent window background set below.
        dialog.window?.setDimAmount(0f)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(R.style.chanell_menu_open_anim)
        dialog.window?.setBackgroundDrawableResource(R.color.c_p40000000)
        dialog.window?.setGravity(Gravity.BOTTOM)
        // The window fills the screen, so touches outside the menu content still land in this
        // window, and setCanceledOnTouchOutside above decides what they do.
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The navigation bar is recoloured only on devices that have one.
        if (NavigationBarUtils.hasNavigationBar()) {
            dialog.window?.setNavigationBarColor(
                ResourceUtil.getColor(R.color.channel_dialog_nav_color)
            )
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(
            R.layout.layout_channel_operation_menu,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.log(TAG, "onDestroyView")
        // The play actions are included in these onDestroy loops.
        roomManagerAdapter?.data?.forEach {
            it.onDestroy()
        }
        operationAdapter?.data?.forEach {
            it.onDestroy()
        }
        playAdapter?.data?.forEach {
            it.onDestroy()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.log(TAG, "onViewCreated")
        initView(view)
        initListener()
        // initData runs last because it hides views and fills the adapters that initView created.
        initData()
    }

    companion object {
        const val TAG = "ChannelOperationMenuComponent"
    }
}
