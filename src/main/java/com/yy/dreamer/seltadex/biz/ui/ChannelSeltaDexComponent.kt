/*
 * Builds a bottom-sheet panel that shows emojis in a paged grid of five columns by three rows, and
 * an argument can hide that grid. onCreate reads the hide flag and onCreateDialog sets up a
 * full-size bottom window with a transparent background. onViewCreated binds the event proxy,
 * embeds a top fragment supplied by the channel API, then loads every emoji from SeltaDexCore into
 * setData. setData cuts the list into pages, and createSubView fills one BagLayout per page
 * through addEmojiView. A simple PagerAdapter then serves those prebuilt pages, and tapping an
 * emoji or receiving a status event dismisses the panel.
 */
package com.yy.dreamer.seltadex.biz.ui

import ServiceLocator2.ServiceLocator
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.seltadex.biz.bean.SeltaDexConfigBean.EmojiItem
import seltadex.core.SeltaDexCore
import com.yy.dreamer.seltadex.biz.event.ChannelSeltaDexStatusEvent
import com.yy.dreamer.seltadex.biz.widget.BagLayout
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IChannelSeltaDexApi
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.plugin.fennero.ui.utils.ResourceUtil
import com.yy.mobile.ui.widget.indicator.ViewPagerIndicator
import com.yy.mobile.util.NavigationBarUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.baseui.DreamerBaseBottomSheetDialogComponent
import com.yy.peiwan.util.ClickUtils
import com.yy.peiwan.util.ColorUtils
import com.yy.peiwan.util.DimenUtils.clicks
import com.yy.peiwan.util.DimenUtils.dpToPx
import com.yy.peiwan.util.DimenUtils.loadImage
import kotlin.math.min

open class ChannelSeltaDexComponent: DreamerBaseBottomSheetDialogComponent() {


    /**
     * Grid shape of one page; setData multiplies these into the page size, 3 * 5 = 15 emojis.
     */
    val rowCount = 3
    val columnCount = 5

    private var topArea: FrameLayout? = null
    private var viewPager: ViewPager? = null
    private var viewPagerIndicator: ViewPagerIndicator? = null
    private var eventBinder: EventBinder? = null
    /**
     * Stays true unless onCreate finds the hide argument, and it decides in onViewCreated whether
     * the grid is built or hidden.
     */
    private var showEmoji = true


    /**
     * 表情显示的默认宽度参数px
     */
    private var emojiViewWidth = -1
    /**
     * 表情显示的默认高度参数px
     */
    private var emojiViewHeight = -1
    /**
     * 表情中间图像的size参数px
     */
    private var emojiIconSize = -1

    /**
     * 添加表情view
     */
    private fun addEmojiView(containerView: BagLayout, item: EmojiItem){
        // Sizes are computed lazily in pixels on the first emoji added, so dpToPx runs only once
        // the context is available.
        if (emojiViewHeight == -1 || emojiViewWidth == -1){
            calculateEmojiViewSize()
        }
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_seat_emoji, null)
        view.layoutParams = ViewGroup.LayoutParams(emojiViewWidth, emojiViewHeight)

        val icon = view.findViewById<ImageView>(R.id.iv_emoji)
        val params = RelativeLayout.LayoutParams(emojiIconSize, emojiIconSize)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        icon.layoutParams = params

        view.findViewById<TextView>(R.id.tv_name).text = item.name
        icon.loadImage(item.emojiStatic, 1074135709)
        // The click stream is built with a 500 argument, and its subscription is handed to
        // addDisposable so it stays tied to this component.
        val disposable = view.clicks(500)
                .subscribe {
                    StatReporter.reportClick("0003")
                    // A null emoji id is sent as 0; the send happens before the dismiss, so the
                    // panel closes only after the request is issued.
                    ServiceLocator.get(SeltaDexCore::class.java).sendSeltaDex(item.id ?: 0)
                    dismissAllowingStateLoss()
                }
        addDisposable(disposable)
        containerView.addView(view)
    }

    /**
     * 计算表情view的宽度和图片尺寸
     */
    private fun calculateEmojiViewSize() {
        emojiViewWidth = dpToPx(55).toInt()
        emojiIconSize = dpToPx(44).toInt()
    }

    /**
     * 为页面添加具体表情view内容
     */
    private fun createSubView(lists: List<EmojiItem>): ViewGroup {
        val viewPagerAdapter = LayoutInflater.from(mContext)
                .inflate(R.layout.view_seat_emoji, null)
        val bagLayout = viewPagerAdapter.findViewById<BagLayout>(R.id.bagLayout)
        bagLayout.setColumns(columnCount)
        bagLayout.setRow(rowCount)
        bagLayout.setDivider(0)
        bagLayout.setDividerColor(ColorUtils.getColor(R.color.channel_color_B3BDBD))
        //添加view之前，清空bagLayout上的view
        bagLayout.removeAllViews()
        // Each item becomes one cell, and the grid size (15) caps a page, because setData never
        // passes more than rowCount * columnCount items.
        lists.forEach {
            addEmojiView(bagLayout, it)
        }
        return viewPagerAdapter as BagLayout
    }

    private fun createPagerAdapter(allViews: ArrayList<ViewGroup>): PagerAdapter {
        return object : PagerAdapter() {
            override fun getCount(): Int {
                return allViews.size
            }

            /**
             * Each page's key object is the page view itself, so identity comparison is enough to
             * match them.
             */
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }

            /**
             * Pages are all built up front, so this only attaches the stored view; destroyItem
             * detaches it so the same view can be attached again later.
             */
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(allViews[position])
                return allViews[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(allViews[position])
            }
        }
    }


    private fun initTopComponent() {
        val channelSeltaDexApi = CoreApiManager.getInstance().getApi(IChannelSeltaDexApi::class.java) as IChannelSeltaDexApi
        val panelTopComponent = channelSeltaDexApi.getPanelTopComponent()
        Logger.info(TAG, "initTopComponent ->$panelTopComponent")
        if (panelTopComponent != null) {
            // topArea must already be found, which onViewCreated does just before this call; if it
            // is null the id falls back to 0.
            ClickUtils.addFragment(context, topArea?.id?:0, childFragmentManager, null, panelTopComponent, panelTopComponent.simpleName)
        }
    }


    private fun setData(emojis: ArrayList<EmojiItem>?) {
        if(emojis.isNullOrEmpty()){
            Logger.error(TAG, "setData error , emojis = $emojis")
            return
        }
        Logger.info(TAG, "setData , emojis.size = ${emojis.size}")

        // Example: 16 emojis give pageCount 1, so pages 0..1 hold sublists [0,15) and [15,16); 30
        // emojis also give 1, with sublists [0,15) and [15,30).
        val pageItemCount =  rowCount * columnCount
        val allSize = emojis.size
        val pageCount = splitToPageCount(allSize, pageItemCount)
        val allViews = ArrayList<ViewGroup>()
        // The range is inclusive because splitToPageCount returns the last page index, not the
        // number of pages.
        for( page in 0..pageCount){
            allViews.add(createSubView(emojis.subList(pageItemCount * page, min(pageItemCount * (page + 1), allSize))))
        }
        viewPager?.adapter = createPagerAdapter(allViews)
        viewPager?.let { viewPagerIndicator?.setViewPager(it) }
    }

    /**
     * 计算最后一页的下标（页数减一）
     */
    private fun splitToPageCount(allSize: Int, onePage: Int): Int{
        val count = allSize / onePage
        // The count drops by one only when the size divides evenly, since no partial last page
        // exists then; an allSize of 0 would give -1, and setData avoids that case by returning
        // early on empty input.
        return if (allSize % onePage == 0) count - 1 else count
    }

    fun sp2px(spVal: Float): Int {
        val scale: Float = mContext.getResources().getDisplayMetrics().scaledDensity
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 14sp at
        // scaledDensity 2.75 gives 38.5 + 0.5 = 39.0, which becomes 39.
        return (spVal * scale + 0.5f).toInt()
    }

    /**
     * 将状态栏设置为透明
     * @param dialog  当前弹框
     */
    override fun handleStatusBar(dialog: Dialog?, container: View, statusBarHeight: Int): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog?.getWindow()?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog?.getWindow()?.setStatusBarColor(Color.TRANSPARENT)
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.channel_full_view_dialog)
        //参数控制是否隐藏表情面板
        if((getArguments()?.containsKey("EXTRA_HIDE_EMOJI_PANEL"))==true){
            // The flag is inverted, because a true hide value means no emoji grid; if the key is
            // absent, showEmoji keeps its default of true.
            showEmoji = !getArguments()!!.getBoolean("EXTRA_HIDE_EMOJI_PANEL")
        }
        Logger.info(TAG, "showEmoji: $showEmoji")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Dim amount 0 with FLAG_DIM_BEHIND leaves the content behind the panel undarkened.
        dialog.window?.setDimAmount(0.0f)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(R.style.Anim_Bottom)
        dialog.window?.setBackgroundDrawableResource(R.color.channel_color_0)
        dialog.window?.setGravity(Gravity.BOTTOM)
        // The window fills the screen while gravity keeps the panel's content anchored to the
        // bottom.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (NavigationBarUtils.hasNavigationBar()){
            dialog.window?.navigationBarColor = ResourceUtil.getColor(R.color.channel_color_464475)
        }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_channel_seat_emoji, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This clears the creator held in the companion object, which every instance shares, so a
        // creator set for this panel does not outlive its view.
        userCardCenterViewCreator = null
        eventBinder?.unBindEvent()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The proxy is created once per instance and rebound on each view creation, which pairs
        // with the unbind in onDestroyView.
        if(eventBinder == null){
            eventBinder = ChannelSeltaDexEventProxy()
        }
        eventBinder?.bindEvent(this)
        super.onViewCreated(view, savedInstanceState)
        topArea = view.findViewById<FrameLayout>(R.id.fl_top_area)
        initTopComponent()
        // With the grid hidden, viewPager stays null, so setData and the adapter are never used.
        if (showEmoji){
            viewPager = view.findViewById<ViewPager>(R.id.viewPager)
            viewPagerIndicator = view.findViewById<ViewPagerIndicator>(R.id.viewPagerIndicator)
            setData(ServiceLocator.get(SeltaDexCore::class.java).getAllEmojis())
        }else{
            view.findViewById<View>(R.id.tv_row_one_title)?.isVisible = false
            view.findViewById<View>(R.id.rl_emoji)?.isVisible = false
        }
    }

    /**
     * 收到座位表情状态事件时关闭面板
     */
    @BusEvent
    fun onChannelSeltaDexStatusEvent(event: ChannelSeltaDexStatusEvent) {
        Logger.debug(TAG, "onChannelSeltaDexStatusEvent")
        // Any status event closes the panel; the state-loss variant lets it close even after the
        // host state is saved.
        dismissAllowingStateLoss()
    }


    companion object {
        const val TAG = "ChannelSeltaDexComponent"
        /**
         * This creator is static, so it is shared by all instances until it is replaced through
         * the setter or cleared in onDestroyView.
         */
        private var userCardCenterViewCreator: (() -> View?)? = null

        fun setUserCardCenterViewCreator(userCardCenterView: (() -> View?)?) {
            ChannelSeltaDexComponent.userCardCenterViewCreator = userCardCenterView
        }

        fun getUserCardCenterViewCreator(): (() -> View?)? {
            return userCardCenterViewCreator
        }
    }
}
