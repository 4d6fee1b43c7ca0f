/*
 * A popup dialog anchored to the bottom that lets the user browse room tag groups, with one
 * ViewPager page per group and a hand-built row of text tabs above it. onViewCreated runs
 * initView, initViewModel and initData in that order, so the views and adapter exist before the
 * LiveData observer fills them, and the observer is registered before initData seeds cached data
 * and requests a fresh list. Each delivered list is written back to the RoomController cache and
 * rebuilds the adapter and tabs. It then posts selection of the tab that matches the current
 * room's tag group. Tab clicks and page swipes keep the pager and the tab highlight in step, and
 * the close button or a bus event dismisses the dialog.
 */
package com.yy.mobile.plugin.fennero.ui.components.roomtagselector

import ServiceLocator2.ServiceLocator
import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.observe
import androidx.viewpager.widget.ViewPager
import app.channel.room.RoomController
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.lifecycle.RxAndroidViewModelFactory
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagTreeInfo
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter as StatisticsReporter
import com.yy.mobile.plugin.fennero.ui.components.roomtagselector.viewmodel.RoomTagGroupViewModel
import com.yy.mobile.plugin.fennero.ui.events.GalraTraManagerCloseEvent
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import kotlin.math.max

/**
 * initView finds its views through rootView, so rootView must be set by onCreateView or
 * setRootView before initView runs.
 */
class NewRoomTagSelectorComponent : DreamerBasePopupComponent() {

    companion object {
        const val TAG = "NewRoomTagSelectorComponent"
    }

    // 根视图
    private var rootView: View? = null

    // 自定义 Tab 容器
    private var tabContainer: LinearLayout? = null

    // ViewPager
    private var viewPager: ViewPager? = null

    // Adapter
    private var pagerAdapter: SideBarRoomTagPagerAdapter? = null

    // 关闭按钮
    private var closeButton: View? = null

    // ViewModel
    private var viewModel: RoomTagGroupViewModel? = null

    // 事件绑定器
    private var eventBinder: EventBinder? = null

    /**
     * 创建 Tab TextView
     */
    private fun createTabTextView(text: String, index: Int): TextView {
        // Every tab starts in the 40% white unselected colour, and updateTabSelection restyles it
        // later. The click handler captures the index the tab was built with, so it always opens
        // that page.
        return TextView(requireContext()).apply {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            gravity = Gravity.CENTER
            setPadding(dp2px(12f), 0, dp2px(12f), 0)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            // 默认颜色
            setTextColor(ContextCompat.getColor(context, R.color.color_white_40))
            // 点击事件
            setOnClickListener {
                viewPager?.currentItem = index
            }
        }
    }

    private fun dp2px(dp: Float): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 12dp at density
        // 2.625 gives 31.5 + 0.5 = 32px.
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        val cacheResult = ServiceLocator.getService(RoomController::class.java).getCacheRoomTagTreeInfo()
        Logger.debug(TAG, "cacheResult = $cacheResult")
        cacheResult?.takeIf { it.isSuccess }?.let {
            viewModel?.updateRoomTagGroupListByCache(it)
        }
        viewModel?.reqRoomTagGroupList()

        // The current room's tag info may be null and is passed to the view model as it is.
        val curRoomTabInfo = ServiceLocator.getService(RoomController::class.java)?.getCurrentCacheZWRoomTagInfo()
        viewModel?.updateCurRoomTag(curRoomTabInfo)
    }

    /**
     * ViewModel 初始化的方式
     */
    private fun initViewModel() {
        // ViewModel 初始化的方式
        ViewModelProvider(requireActivity(), RxAndroidViewModelFactory.getInstance(requireActivity().application))[RoomTagGroupViewModel::class.java]
            .apply {
                viewModel = this
                // The observer is bound to viewLifecycleOwner, so results stop arriving once the
                // dialog's view is destroyed. Each non-null result is stored back into the
                // RoomController cache before the UI is rebuilt.
                roomTagGroupList?.observe(viewLifecycleOwner) { result ->
                    result?.let {
                        ServiceLocator.getService(RoomController::class.java).updateCacheRoomTagTreeInfo(it)
                        setRoomTagGroupData(it.data)
                        // The statistic is reported once per delivered result whenever any group
                        // has the PC_KTV type.
                        val pkRoomTab: ZWRoomTagTreeInfo? = it.data.find { info ->
                            info.roomTag?.getRoomTagGroupType() == ZWRoomTagGroupType.PC_KTV
                        }
                        if (pkRoomTab != null) {
                            StatisticsReporter.reportRoomIdStatisticAlt()
                        }
                    }
                }
            }
    }

    /**
     * 设置房间标签分组数据
     */
    private fun setRoomTagGroupData(dataList: List<ZWRoomTagTreeInfo>) {
        // 1. 更新 Adapter 数据
        pagerAdapter?.setRoomTagList(dataList)
        // 2. 创建并设置自定义 Tab 标题
        setupCustomTabs(dataList)
        // 3. 延迟设置默认选中项
        viewPager?.post {
            // Posting defers the selection to a later main-thread turn, after the adapter update
            // and the new tab views above have been applied.
            pickDefaultTab(dataList)
        }
    }

    /**
     * 创建自定义 Tab 标题
     */
    private fun setupCustomTabs(dataList: List<ZWRoomTagTreeInfo>) {
        // Tabs are rebuilt from scratch on each update, so their count and order match dataList.
        // An empty list leaves no tabs.
        tabContainer?.removeAllViews()
        tabContainer?.orientation = LinearLayout.HORIZONTAL
        tabContainer?.gravity = Gravity.CENTER_VERTICAL
        dataList.forEachIndexed { index, item ->
            val tabName = item.roomTag?.roomTagName ?: ""
            val tabView = createTabTextView(tabName, index)
            tabContainer?.addView(tabView)
        }
    }

    /**
     * 设置默认选中的 Tab
     */
    @MainThread
    private fun pickDefaultTab(dataList: List<ZWRoomTagTreeInfo>) {
        val curRoomTagInfo = ServiceLocator.getService(RoomController::class.java).getCurrentCacheZWRoomTagInfo()
        // A null current tag, or a group whose roomTag is null, compares as null and can match the
        // first such group.
        val tabSelected = dataList.find {
            it.roomTag?.roomTagGroupValue == curRoomTagInfo?.roomTagGroupValue
        }
        // If nothing matches, indexOf(null) returns -1 and max clamps it to the first tab. A match
        // on the third group gives index 2.
        val index = max(dataList.indexOf(tabSelected), 0)
        Logger.info(TAG, "初始化当前房间标签类型:${tabSelected?.roomTag?.roomTagName}, index = $index")
        // The highlight is set directly because setting currentItem to the page already shown,
        // such as 0 on a fresh pager, does not fire onPageSelected.
        updateTabSelection(index)
        viewPager?.currentItem = index
    }

    /**
     * 更新 Tab 选中状态
     */
    private fun updateTabSelection(position: Int) {
        Logger.info(TAG, "updateTabSelection: $position")
        val container = tabContainer ?: return
        // Only TextView children are restyled. A position outside 0 until childCount leaves every
        // tab unselected.
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child is TextView) {
                if (i == position) {
                    // 选中状态
                    child.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_white))
                    child.typeface = android.graphics.Typeface.DEFAULT_BOLD
                } else {
                    // 未选中状态
                    child.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_white_40))
                    child.typeface = android.graphics.Typeface.DEFAULT
                }
            }
        }
    }

    /**
     * 初始化视图
     */
    fun initView() {
        // 关闭按钮
        closeButton = rootView?.findViewById(R.id.iv_close)
        closeButton?.setOnClickListener {
            // Dismissing while allowing state loss avoids an exception if the host has already
            // saved its state.
            dismissAllowingStateLoss()
        }

        // 自定义 Tab 容器
        tabContainer = rootView?.findViewById(R.id.tab_container)

        // ViewPager
        viewPager = rootView?.findViewById(R.id.view_pager)

        // 创建 Adapter
        pagerAdapter = SideBarRoomTagPagerAdapter(childFragmentManager)
        // The adapter uses childFragmentManager, so the page fragments are owned by this dialog.
        viewPager?.adapter = pagerAdapter

        // 监听 ViewPager 页面切换
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // This is the single place where swipes and tab clicks both update the highlight.
            override fun onPageSelected(position: Int) {
                // 更新 Tab 选中状态
                updateTabSelection(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * 频道管理页面关闭
     */
    @BusEvent(scheduler = 2)
    fun onGalraTraManagerCloseEvent(event: GalraTraManagerCloseEvent) {
        // This handler is reached through the binder registered in onEventBind and stops when
        // onEventUnBind runs.
        dismissAllowingStateLoss()
    }

    // Getter/Setter
    fun setRootView(view: View?) {
        this.rootView = view
    }

    fun getRootView(): View? = rootView

    // Overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before onCreateDialog builds the dialog that uses it.
        setStyle(STYLE_NORMAL, R.style.channel_full_view_dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setDimAmount(0.2f) // 设置背景透明度
        // Dim amount 0.2 takes effect only together with FLAG_DIM_BEHIND.
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(R.style.RoomTagSelectorBottomAnimation)
        dialog.window?.setBackgroundDrawableResource(2131100383)
        // 设置 Dialog 位置为底部
        dialog.window?.setGravity(Gravity.BOTTOM)
        // Bottom gravity combined with MATCH_PARENT on both axes makes the window fill the screen,
        // and the content layout decides where the panel sits.
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog attaches the returned view itself.
        rootView = inflater.inflate(R.layout.layout_chapi_room_tag_selector_new_component, container, false)
        return rootView
    }

    override fun onEventBind() {
        super.onEventBind()
        // The proxy is created once and reused across bind and unbind cycles.
        if (eventBinder == null) {
            eventBinder = RoomTagSelectorEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: views and adapter first, then the observer, then data loading that
        // may trigger it.
        initView()
        initViewModel()
        initData()
    }
}
