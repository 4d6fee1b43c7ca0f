/*
 * Shows room management for the current room as either a web dialog or this bottom-sheet dialog
 * fragment. The static entry reads the room type and opens a web page for love rooms, for base
 * rooms and for voice rooms with the new detail flag. Each web page gets a SignalMethod that is
 * bound when its web view is created and unbound when it is destroyed. Other cases fall through to
 * showing this fragment. In the fragment, onCreate records the manager role, onCreateDialog sizes
 * the window, and onCreateView swaps a detail child fragment in by room type before initItems sets
 * up either a three-tab pager or a non-draggable app bar.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.RoomType
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.javascript.HafWebDialogParams
import com.yy.dreamer.webview.WebDialogHelper
import com.yy.dreamer.webview.WebViewFragment
import com.yy.dreamer.webview.WebViewLifecycleListener
import com.yy.mobile.dreamer.util.BooleanUtil
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelManagerToolApi
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.webapi.SignalMethod
import com.yy.mobile.plugin.fennero.ui.events.GalraTraManagerCloseEvent
import com.yy.mobile.ui.widget.FixedTouchViewPager
import com.yy.mobile.ui.widget.pager.FixedFragmentStatePagerAdapter
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.util.FragmentUtils2
import user.ChannelInfoProvider
import app.ixridor.GalraTraApi
import app.channel.room.RoomController
import app.seat.RoomSeatManager
import helper.ActivityHelper
import ServiceLocator2.ServiceLocator

/**
 * 房间管理
 * @property viewPager FixedTouchViewPager?
 * @property tabLayout SlidingTabLayout?
 * @property appBarLayout View?
 * @property coordinatorContainer View?
 * @property channelUnVoiceArea View?
 * @property pagerAdapter FragmentStatePagerAdapter?
 * @property isManagerAbove Boolean
 * @property eventBinder EventBinder?
 */
class RoomManagerFragment : DreamerBasePopupComponent() {

    private var viewPager: FixedTouchViewPager? = null
    private var tabLayout: SlidingTabLayout? = null
    /**
     * Kept as a plain View; initItems checks `is AppBarLayout` before touching its behavior.
     */
    private var appBarLayout: View? = null // 记得转型
    private var coordinatorContainer: View? = null
    private var channelUnVoiceArea: View? = null
    private var pagerAdapter: FragmentStatePagerAdapter? = null
    /**
     * Set once in onCreate by checkManagerRole, which runs before onCreateView, so initView and
     * initItems see the value; onCreateDialog queries the provider again instead of reading this
     * field.
     */
    private var isManagerAbove = false
    /**
     * Created lazily on the first onEventBind and kept after unbinding, so later binds reuse the
     * same proxy.
     */
    private var eventBinder: EventBinder? = null

    companion object {
        private const val TAG = "RoomManagerFragment"

        /**
         * autoOpenRoomTagGameId only reaches the fragment path, as "extra_game_id" in its
         * arguments; every web-dialog branch ignores it.
         */
        @JvmStatic
        fun showRoomDetailComponent(
            act: FragmentActivity,
            autoOpenRoomTagGameId: Long = 0
        ) {
            if (ServiceLocator.getImpl(ITemplateManager::class.java)?.roomType == null) return

            val currentRoomType = ServiceLocator.getImpl(ITemplateManager::class.java)?.roomType

            Logger.debug(TAG, "currentRoomType=$currentRoomType")

            // 无 room，就不弹
            if (currentRoomType == RoomType.ROOM_NONE) return

            // Love rooms always end at the return below, so they never reach the fragment path.
            if (currentRoomType == RoomType.ROOM_LOVE) {
                // 处理 ROOM_LOVE 的逻辑
                // web 页面管理
                val currentChannelInfo =
                    ChannelApi.Factory.get().currentChannelInfo
                // The top sid fills the first placeholder of loveRoomPageUrl and the sub sid fills
                // the second; swapping them changes the page opened.
                val loveRoomDetailPageUrl = String.format(
                    ChannelUrlProvider.loveRoomPageUrl,
                    currentChannelInfo.topSid,
                    currentChannelInfo.subSid
                )
                // 构建参数
                val hafWebDialogParams = HafWebDialogParams().apply {
                    // 0.4 dim and 0.65 ratio; the base-room page uses the same dim with a 0.7
                    // ratio.
                    dimAmount = 0.4f
                    ratio = 0.65f
                    actUrl = loveRoomDetailPageUrl
                }
                // If open returns null, no lifecycle listener is attached and no SignalMethod is
                // ever bound.
                val dialog = WebDialogHelper.open(
                    act,
                    loveRoomDetailPageUrl,
                    "haf_window_params",
                    hafWebDialogParams,
                    null,
                    false,
                )

                dialog?.injectWebViewLifecycleListener(object : WebViewLifecycleListener {
                    // One SignalMethod per dialog, held by the listener, so bind and unbind follow
                    // that dialog's web view only.
                    val mSignalWebMethod = SignalMethod()

                    override fun onCreated(fragment: WebViewFragment?) {
                        mSignalWebMethod.onEventBind()
                        fragment?.let {
                            mSignalWebMethod.addMessageTarget(fragment)
                        }
                    }

                    override fun onDestroy() {
                        mSignalWebMethod.onEventUnBind()
                    }
                })
                return
            }

            // 处理 ROOM_VOICE 的逻辑
            if (currentRoomType == RoomType.ROOM_VOICE
                && ServiceLocator.getImpl(GalraTraApi::class.java)?.isUseNewPcDetailFragment() == true
            ) {
                // A missing detail cache gives -1, which fails the check below; the branch then
                // returns without showing anything.
                val roomId =
                    ServiceLocator.getImpl(RoomController::class.java)?.getCachedRoomDetailInfo()?.roomId ?: -1L
                if (roomId > 0) {
                    // Re-reads the same cached roomId, defaulting to 0, for use as the first URL
                    // argument.
                    val currentRoomDetailInfo = ServiceLocator.getImpl(RoomController::class.java)?.getCachedRoomDetailInfo()?.roomId ?: 0L
                    // 拼接参数
                    val theme = 0
                    val isFocusRoom = ServiceLocator.getImpl(RoomController::class.java)?.isFocusRoom() ?: false
                    val yyChannelBound = ServiceLocator.getImpl(RoomController::class.java)?.getCachedRoomDetailInfo()?.yyChannelBound ?: false
                    // Checked in this order, so a user who is both temporary owner and owner gets
                    // 3; without a RoomSeatManager the value stays null and is formatted as such.
                    var loginIdentity: Int? = null
                    ServiceLocator.getImpl(RoomSeatManager::class.java)?.let {
                        loginIdentity =
                            if (it.meIsTempRoomOw()) {
                                // 临时房主
                                3
                            } else if (it.meIsRoomOw()) {
                                // 房主
                                2
                            } else if (it.meIsManager()) {
                                // 管理员
                                1
                            } else {
                                0
                            }
                    }

                    val isUgc = ServiceLocator.getImpl(ITemplateManager::class.java)?.isUGC() ?: false
                    val isUnderManagerAuth = ServiceLocator.getImpl(ChannelInfoProvider::class.java)?.loginUserIsManagerAbove() ?: false
                    // 1 only when the cached roomInfo exists and noneRoomOw is true; a null
                    // roomInfo gives 0.
                    val isForbidden = if (GameCenterDispatcher.getReceiverCache().roomInfo?.noneRoomOw == true) 1 else 0
                    // The arguments are positional and their order must match the placeholders in
                    // roomMainPageUrl. Booleans are turned into 1/0 first.
                    val roomDetailPageUrl = String.format(
                        ChannelUrlProvider.roomMainPageUrl,
                        currentRoomDetailInfo,
                        BooleanUtil.toInt(isFocusRoom),
                        BooleanUtil.toInt(yyChannelBound),
                        loginIdentity,
                        BooleanUtil.toInt(isUgc),
                        BooleanUtil.toInt(isUnderManagerAuth),
                        isForbidden
                    )
                    Logger.debug(
                        TAG,
                        " currentRoomType ${currentRoomType} roomDetailPageUrl: $roomDetailPageUrl"
                    )

                    // web 页面管理
                    val manageDialog = WebDialogHelper.openAnim(
                        act,
                        roomDetailPageUrl,
                        roomDetailPageUrl,
                        "",
                        theme,
                        0,
                        0,
                        0,
                        true
                    )
                    // Created outside the listener object but captured by it; this path uses
                    // addLifecycleListener, while the other two branches use
                    // injectWebViewLifecycleListener.
                    val signalWebMethod = SignalMethod()
                    manageDialog?.addLifecycleListener(object : WebViewLifecycleListener {
                        override fun onCreated(fragment: WebViewFragment?) {
                            signalWebMethod.onEventBind()
                            fragment?.let {
                                signalWebMethod.addMessageTarget(fragment)
                            }
                        }

                        override fun onDestroy() {
                            signalWebMethod.onEventUnBind()
                        }

                    })
                    // Both returns mean a voice room with the new detail flag never falls through
                    // to the fragment, whether or not a room id was found.
                    return
                }
                return
            }

            // 处理 ROOM_BASE 的逻辑
            if (currentRoomType == RoomType.ROOM_BASE) {
                // 获取登录用户角色信息
                val loginIdentity =
                    if (DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.loginUserIsManagerAbove() == true) 1 else 0
                // loginIdentity is 1 for a manager or above and 0 otherwise; a missing
                // ChannelInfoProvider counts as 0.
                val pageUrl = String.format(ChannelUrlProvider.basicChannelPageUrl, loginIdentity)
                Logger.debug(TAG, "currentRoomType:${currentRoomType} , url: $pageUrl")

                val hafWebDialogParams  = HafWebDialogParams().apply {
                    dimAmount = 0.4f
                    ratio = 0.7f
                    actUrl = pageUrl
                }
                // Opened with default options; if this returns null the SignalMethod below is
                // never bound.
                val dialog = WebDialogHelper.openWithDefaults(
                    act,
                    pageUrl,
                    "haf_window_params",
                    hafWebDialogParams
                )
                val signalMethod = SignalMethod()
                dialog?.injectWebViewLifecycleListener(object : WebViewLifecycleListener {
                    override fun onCreated(fragment: WebViewFragment?) {
                        signalMethod.onEventBind()
                        fragment?.let {
                            signalMethod.addMessageTarget(fragment)
                        }
                    }

                    override fun onDestroy() {
                        signalMethod.onEventUnBind()
                    }

                })
                // Base rooms return here, so only voice rooms without the new flag and other room
                // types reach the fragment creation below.
                return
            }

            // 新建一个 room manager
            FragmentUtils2.show(
                ActivityHelper.getActivity(act), ActivityHelper.getFragmentContainer(act.supportFragmentManager),
                bundleOf(
                    "extra_game_id" to autoOpenRoomTagGameId
                ),
                RoomManagerFragment::class.java,
                "RoomManagerFragment"
            )
        }
    }

    /**
     * Any missing provider or a null answer counts as not a manager.
     */
    private fun checkManagerRole() {
        isManagerAbove = ServiceLocator.getImpl(ChannelInfoProvider::class.java)?.loginUserIsManagerAbove() == true
    }

    /**
     * Looked up on every read and defaults to ROOM_NONE, so it reflects the template at the moment
     * it is read.
     */
    private val roomType: RoomType
        get() = ServiceLocator.getImpl(ITemplateManager::class.java)?.roomType ?: RoomType.ROOM_NONE

    private fun getTabTitle(pos: Int): TextView? {
        return tabLayout?.getTitleView(pos)
    }

    private fun initData() {}

    /**
     * Example: a base room with the new flag and manager rights gets the tab pager and keeps the
     * default app bar behavior; every other case leaves the pager empty and makes the app bar
     * non-draggable.
     */
    private fun initItems(view: View) {
//        如果有管理员权限，可以手势上滑，否则不能滑动
        // 基础房间&有管理员权限
        if (isManagerAbove && roomType == RoomType.ROOM_BASE
            && ServiceLocator.getImpl(GalraTraApi::class.java)?.isUseNewPcDetailFragment() == true
        ) {
            // 显示管理列表
            showManagerListView()
            return
        }

        // 非管理员权限
        if (appBarLayout is AppBarLayout) {
            // The cast assumes the app bar's parent is a CoordinatorLayout; any other parent would
            // throw ClassCastException here.
            if (appBarLayout!!.layoutParams != null) {
                val params = appBarLayout!!.layoutParams as CoordinatorLayout.LayoutParams
                val behavior = AppBarLayout.Behavior()
                // canDrag returning false stops drags that start on the app bar from collapsing
                // it.
                behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                        return false
                    }
                })
                params.behavior =  behavior
            }
        }
    }

    /**
     * Views must be looked up before the when block and before initItems, which reads
     * appBarLayout, viewPager and tabLayout.
     */
    private fun initView(view: View) {
        appBarLayout = view.findViewById(R.id.appBarLayout)
        viewPager = view.findViewById(R.id.viewPager)
        tabLayout = view.findViewById(R.id.tabLayout)
        coordinatorContainer = view.findViewById(R.id.coordinator_container)
        channelUnVoiceArea = view.findViewById(R.id.fl_channel_un_voice_area)

        Logger.info(TAG, "initView getRoomType= $roomType")

        // Voice and ROOM_NONE rooms add no child fragment, and both containers keep their layout
        // visibility.
        when (roomType) {
            // 1. 基础频道：新版时按管理权限选择容器加载 ElvoDexDetailFragmentV2，否则加载旧的 ElvoDexDetailFragment
            RoomType.ROOM_BASE -> {
                // 判断是否是新的 PcDetailFragment
                if (ServiceLocator.getImpl(GalraTraApi::class.java)?.isUseNewPcDetailFragment() == true) {
                    // Managers get the coordinator container, with its app bar and pager, and the
                    // detail in fl_channel_area; non-managers get only the un-voice area.
                    if (isManagerAbove) {
                        coordinatorContainer?.visibility = View.VISIBLE
                        channelUnVoiceArea?.visibility = View.GONE
                        // commitAllowingStateLoss does not throw if the fragment's state is
                        // already saved, but the transaction can then be lost on restore.
                        this.childFragmentManager.beginTransaction().replace(
                            com.yy.mobile.lib.dorviria.R.id.fl_channel_area,
                            ElvoDexDetailFragmentV2().apply {
                                // Passes this fragment's arguments, including "extra_game_id", on
                                // to the child.
                                arguments = this@RoomManagerFragment.arguments
                            }
                        ).commitAllowingStateLoss()
                    } else {
                        coordinatorContainer?.visibility = View.GONE
                        channelUnVoiceArea?.visibility = View.VISIBLE
                        // 没有权限
                        this.childFragmentManager.beginTransaction()
                            .replace(R.id.fl_channel_un_voice_area, ElvoDexDetailFragmentV2().apply {
                                arguments = this@RoomManagerFragment.arguments
                            })
                            .commitAllowingStateLoss()
                    }
                } else {
                    // The older detail fragment is added without the arguments Bundle.
                    coordinatorContainer?.visibility = View.GONE
                    channelUnVoiceArea?.visibility = View.VISIBLE
                    this.childFragmentManager.beginTransaction()
                        .replace(R.id.fl_channel_un_voice_area, ElvoDexDetailFragment())
                        .commitAllowingStateLoss()
                }
            }

            // 2. Love 频道
            RoomType.ROOM_LOVE -> {
                // Love rooms use the un-voice area only, with the love room detail fragment.
                coordinatorContainer?.visibility = View.GONE
                channelUnVoiceArea?.visibility = View.VISIBLE
                this.childFragmentManager.beginTransaction().replace(
                    R.id.fl_channel_un_voice_area,
                    YLoveRoomDetailFragment()
                ).commitAllowingStateLoss()
            }

            else -> {}
        }

        initItems(view)
    }


    /**
     * Re-checks ROOM_BASE even though initItems already did, because roomType is read live.
     */
    private fun showManagerListView() {
        if (roomType == RoomType.ROOM_BASE) {
            viewPager?.adapter =
                object : FixedFragmentStatePagerAdapter(this.childFragmentManager) {
                    override fun getItem(position: Int): Fragment {
                        // With getCount fixed at 3, only positions 0 to 2 are requested; the else
                        // branch mirrors position 1.
                        return when(position) {
                            0 -> {
                                // Page 0 comes from IChannelManagerToolApi through CoreApiManager
                                // rather than being built here.
                                CoreApiManager.getInstance().getApi(IChannelManagerToolApi::class.java).managerToolFragment
                            }

                            1 -> {
                                PcSpeakSettingFragment()
                            }

                            2 -> {
                                PcHistoryFragment()
                            }
                            else -> {
                                PcSpeakSettingFragment()
                            }
                        }
                    }

                    override fun getCount(): Int {
                        return 3
                    }

                    // Titles follow the same order as getItem: channel management, speak settings,
                    // management history.
                    override fun getPageTitle(position: Int): CharSequence {
                        return when(position) {
                            0 -> "频道管理"

                            1 -> "发言设置"

                            2 -> "管理历史"

                            else -> "发言设置"
                        }
                    }
                }

            // 设置 slideTab 数据源
            tabLayout?.setViewPager(viewPager)
        }
    }

    /**
     * Delivered through the RoomManagerEventProxy bound in onEventBind, so it only arrives between
     * onEventBind and onEventUnBind.
     */
    @BusEvent(scheduler = 2)
    fun onGalraTraManagerCloseEvent(event: GalraTraManagerCloseEvent){
        // Closes on any posted GalraTraManagerCloseEvent, even after state is saved.
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before onCreateDialog builds the dialog, or the
        // full-screen black style is not applied.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_black_full)
        ServiceLocator.getImpl(GalraTraApi::class.java).setTheme(activity)

        // 检查用户权限
        checkManagerRole()

        // 打点
        WellatoReporter.reportEventWithOptionalCommon("0001")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The dialog is cancelable by back and by touching outside, has no title, and slides in
        // from the bottom with a lighter 0.2 dim than the web dialogs.
        with(dialog) {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setDimAmount(0.2f);
            window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window?.setWindowAnimations(com.yy.mobile.lib.dorviria.R.style.BottomDialogAnim)
            window?.setBackgroundDrawableResource(com.yy.mobile.lib.dorviria.R.drawable.channel_transparent_bg)
            window?.setGravity(Gravity.BOTTOM)

            // Same three-way condition as initItems, but it reads the role from the provider
            // directly rather than from isManagerAbove.
            if (ServiceLocator.getImpl(ChannelInfoProvider::class.java)?.loginUserIsManagerAbove() == true
                && roomType == RoomType.ROOM_BASE
                && ServiceLocator.getImpl(GalraTraApi::class.java)?.isUseNewPcDetailFragment() == true
            ) {
                // Example: a 2400 px tall system display gives 1680 px; with an 80 px notch the
                // window height becomes 1760 px.
                val height = (Resources.getSystem().displayMetrics.heightPixels * 0.7).toInt()
                // Null when the fragment has no context, and 0 without a notch; both add nothing
                // to the height.
                val statusBarHeight = this@RoomManagerFragment.context?.let {
                    if (DisplayHelper.getInstance().hasNotch(it)) {
                        DisplayHelper.getInstance().notchHeight
                    } else 0
                }
                window?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    height + (statusBarHeight ?: 0)
                )
            } else {
                // In every other case the height wraps the content.
                window?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because DialogFragment attaches the returned view to its dialog
        // itself.
        val view = inflater.inflate(R.layout.channel_room_detail_edit, container, false)
        initView(view)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message on the base class handler, so
        // none run after destroy.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            // Created only on the first bind.
            eventBinder = RoomManagerEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // Unbinds but keeps the binder, so a later onEventBind binds the same instance again.
        eventBinder?.unBindEvent()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after onCreateView, so the child fragments and pager are already set up when this
        // is called.
        initData()
    }
}
