/*
 * Runs a room sidebar and fills its content container with a child fragment, but only when the
 * inflated root view is a ChannelSideBarLayout. The layout's open, close, drag and start callbacks
 * show or hide the content and arrow views, post ChannelSidebarEvent and reset the fragment to the
 * wonderful one. Bus events open or close the layout from code, and they pick the recommend
 * fragment when the bundle asks to show the top. The view references are set while the view is
 * created and cleared in onDestroyView, so every use goes through safe calls. A runnable posted
 * after view creation installs the wonderful fragment, unless an explicit fragment switch cancels
 * it first.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelside

import app.room.event.RoomDetailInfoEventArgs
import app.ixridor.GalraTraApi
import channel.ui.event.ChannelSidebarEvent
import ServiceLocator2.ServiceLocator
import channel.JoinChannelEvent
import channel.LeaveChannelEvent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.duowan.mobile.basemedia.ui.widget.NestedDelegateFrameLayout
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.lifecycle.RxAndroidViewModelFactory
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.components.channelside.fragment.ChannelSidebarListener
import com.yy.mobile.plugin.fennero.ui.components.channelside.fragment.SideBarRecommendFragment
import com.yy.mobile.plugin.fennero.ui.components.channelside.fragment.SideBarWonderfulFragment
import com.yy.mobile.plugin.fennero.ui.components.channelside.viewmodel.SideBarViewModel
import com.yy.mobile.plugin.fennero.ui.dlc.FragmentUtils
import com.yy.mobile.plugin.fennero.ui.events.ChannelSideBarStateEventArgs
import com.yy.mobile.plugin.fennero.ui.widget.sidebar.ChannelSideBarLayout
import com.yy.mobile.plugin.fennero.ui.widget.slip.SwipeVerticalContentLayout
import com.yy.mobile.util.KeyboardUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.util.StatusBarUtil

open class ChannelSideBarComponent : BaseRoomComponent() {

    companion object {
        private const val LOG_TAG = "ChannelSideBarComponent#侧边栏#"
    }

    /**
     * This is looked up again on every read, so it always gives the fragment left by the latest
     * replaceFragment call, with no cached copy to keep in sync.
     */
    private val curFragment: Fragment?
        get() = FragmentUtils.findFragmentByContainer(childFragmentManager, contentView?.id ?: 0)

    private var sideBarLayout: ChannelSideBarLayout? = null

    private var contentView: View? = null

    private var arrowView: View? = null

    /**
     * It is posted once, in onViewCreated. Both set*Fragment methods and onDestroyView cancel it,
     * so it never replaces a fragment that was chosen on purpose.
     */
    private val delayInitRunnable = Runnable { runDelayInit() }

    /**
     * Passing false installs the fragment without making the content or arrow visible while the
     * sidebar may still be closed.
     */
    private fun runDelayInit() {
        Logger.info(LOG_TAG, "delayInitRunnable")
        setWonderfulFragment(false)
    }

    /**
     * The listener is attached only when the root view is a ChannelSideBarLayout that is not
     * already held. Calling this from both onViewCreated and onJoinChannelSuccess therefore
     * registers one listener per layout, not two.
     */
    private fun ensureSideLayoutListener() {
        view?.let {
            if (it is ChannelSideBarLayout && sideBarLayout !== it) {
                sideBarLayout = it
                Logger.info(
                    LOG_TAG,
                    "[ZHUIYAAN-9452] ensureSideLayoutListener sideBarLayout assigned, class=${javaClass.simpleName}"
                )
                sideBarLayout?.addSideBarListener(object : ChannelSideBarLayout.SideBarListener {
                    // setWonderfulFragment is called with visible=true, which makes the content
                    // visible. The views are hidden after that call, so the closed sidebar ends up
                    // with its content and arrow gone.
                    override fun onClose() {
                        Logger.info(LOG_TAG, "onClose")
                        EventBus.getDefault().post(ChannelSidebarEvent(false, null, true))
                        curFragment?.setUserVisibleHint(false)
                        // Resetting here means the next open starts on the wonderful fragment,
                        // even if the recommend fragment was showing.
                        setWonderfulFragment()
                        activity?.let { KeyboardUtils.hideKeyboard(it) }
                        contentView?.visibility = View.GONE
                        arrowView?.visibility = View.GONE
                    }

                    override fun onOpen() {
                        Logger.info(LOG_TAG, "onOpen")
                        EventBus.getDefault().post(ChannelSidebarEvent(true, null, true))
                        contentView?.visibility = View.VISIBLE
                        arrowView?.visibility = View.VISIBLE
                        curFragment?.setUserVisibleHint(true)
                    }

                    // This runs repeatedly while the layout moves. Parents are asked to lay out
                    // only on the first call after the content was GONE, not on every step.
                    override fun onIng() {
                        val needLayout = contentView?.visibility == View.GONE
                        contentView?.visibility = View.VISIBLE
                        arrowView?.visibility = View.VISIBLE
                        // The content was hidden until now, so its parents have to lay out again
                        if (needLayout) requestParentLayout()
                    }

                    // A fragment is installed here only if none exists yet, for example when a
                    // drag starts before the delayed runnable has run.
                    override fun onStart() {
                        Logger.info(LOG_TAG, "onStart")
                        EventBus.getDefault().post(ChannelSidebarEvent(true, null, true))
                        contentView?.visibility = View.VISIBLE
                        arrowView?.visibility = View.VISIBLE
                        requestParentLayout()
                        if (curFragment == null) {
                            setWonderfulFragment()
                        }
                    }
                })
            }
        }
    }

    /**
     * The swipe layout is looked up in a posted task, after the current main-thread work. It is
     * attached only when the activity's container root is a NestedDelegateFrameLayout whose
     * delegate is a SwipeVerticalContentLayout.
     */
    private fun ensureSwipeLayout() {
        if (sideBarLayout?.getSwipeLayout() == null) {
            view?.post {
                val container = activity?.findViewById<View?>(R.id.container_root)
                if (container is NestedDelegateFrameLayout && container.delegate is SwipeVerticalContentLayout) {
                    sideBarLayout?.setSwipeLayout(container.delegate as SwipeVerticalContentLayout)
                    Logger.info(LOG_TAG, "ensureSwipeLayout")
                }
            }
        }
        // The white-rect delegate is set again on every call. It reads curFragment at query time
        // and returns null when that fragment does not provide rects.
        sideBarLayout?.setWhiteRectDelegate(object : ChannelSideBarLayout.WhiteRectProvider {
            override fun onWhiteRectList(): List<Rect>? {
                return (curFragment as? ChannelSideBarLayout.WhiteRectProvider)?.onWhiteRectList()
            }
        })
    }

    /**
     * ViewModelProvider keyed on this component returns the same SideBarViewModel for as long as
     * this component's ViewModelStore lives. Repeated calls therefore share the same fetched data.
     */
    private fun getViewModel(): SideBarViewModel {
        val viewModelFactory = RxAndroidViewModelFactory.getInstance(requireActivity().application)
        return ViewModelProvider(this, viewModelFactory).get(SideBarViewModel::class.java)
    }

    private fun initView() {
        // The top padding equals the status bar height, so the sidebar content starts below the
        // status bar.
        contentView?.setPadding(0, StatusBarUtil.getStatusBarHeight(context), 0, 0)

        val api = ServiceLocator.get(GalraTraApi::class.java)
        // Falls back to tab id 0 when GalraTraApi is not registered.
        preLoadRecommendData(api?.sideBarWonderfulId() ?: 0)
    }

    /**
     * The top list is fetched for every tab. Only the recommend-info request depends on tabId.
     */
    private fun preLoadRecommendData(tabId: Int) {
        Logger.info(LOG_TAG, "preLoadRecommendData")
        getViewModel().fetchTopList()
        getViewModel().fetchRecommendInfo(tabId, false)
    }

    /**
     * This walks up the ancestors and calls requestLayout only on the nearest one that has no
     * layout pending, then stops. For example, if the parent already has a layout pending but the
     * grandparent does not, only the grandparent gets the request.
     */
    private fun requestParentLayout() {
        var parent = contentView?.parent
        while (parent != null) {
            if (!parent.isLayoutRequested) {
                parent.requestLayout()
                return
            }
            parent = parent.parent
        }
    }

    /**
     * Unlike setWonderfulFragment, this always shows the content and arrow. The early return skips
     * refetching and recreating the fragment when it is already shown.
     */
    private fun setRecommendFragment() {
        Logger.info(LOG_TAG, "setRecommendFragment")
        YYTaskExecutor.cancelTask(delayInitRunnable)
        contentView?.visibility = View.VISIBLE
        arrowView?.visibility = View.VISIBLE
        if (curFragment is SideBarRecommendFragment) {
            Logger.info(LOG_TAG, "RecommendFragment exist")
            return
        }
        val api = ServiceLocator.get(GalraTraApi::class.java)
        preLoadRecommendData(api?.sideBarRecommendId() ?: 0)

        Logger.info(LOG_TAG, "replace SideBarRecommendFragment")
        FragmentUtils.replaceFragment(
            childFragmentManager,
            SideBarRecommendFragment(),
            contentView?.id ?: 0,
            true
        )
    }

    /**
     * Only the delayed runnable passes false. Every other caller wants the content shown.
     */
    private fun setWonderfulFragment(visible: Boolean = true) {
        Logger.info(LOG_TAG, "setWonderfulFragment")
        YYTaskExecutor.cancelTask(delayInitRunnable)
        if (visible) {
            contentView?.visibility = View.VISIBLE
            arrowView?.visibility = View.VISIBLE
        }
        if (curFragment is SideBarWonderfulFragment) {
            Logger.info(LOG_TAG, "WonderfulFragment exist")
            return
        }
        val api = ServiceLocator.get(GalraTraApi::class.java)
        preLoadRecommendData(api?.sideBarWonderfulId() ?: 0)

        Logger.info(LOG_TAG, "replace SideBarWonderfulFragment")
        FragmentUtils.replaceFragment(
            childFragmentManager,
            SideBarWonderfulFragment(),
            contentView?.id ?: 0,
            true
        )
    }

    /**
     * The listener and swipe layout are checked again on each join, then the sidebar is closed so
     * every channel starts with it shut.
     */
    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
        Logger.info(LOG_TAG, "onJoinChannelSuccess")
        ensureSideLayoutListener()
        ensureSwipeLayout()

        sideBarLayout?.closeSideBar()
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.debug(LOG_TAG, "onLeaveCurrentChannel")
        sideBarLayout?.closeSideBar()
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {
        Logger.debug(LOG_TAG, "onRoomDetailInfoEvent")
    }

    @BusEvent(scheduler = 2)
    fun onChannelSidebarStateEvent(args: ChannelSideBarStateEventArgs) {
        Logger.info(LOG_TAG, "onChannelSidebarStateEvent: enable: ${args.enable}")
        // This has no effect until the posted lookup in ensureSwipeLayout has attached a swipe
        // layout.
        sideBarLayout?.getSwipeLayout()?.enableSwipeHorizontal = args.enable
    }

    @BusEvent(scheduler = 2)
    fun onChannelSidebarEvent(args: ChannelSidebarEvent) {
        // With no bundle or no key, the event animates and shows the wonderful fragment.
        val isNeedAnim = args.bundle?.getBoolean("KEY_ANIM", true) ?: true
        val showTop = args.bundle?.getBoolean("KEY_SHOW_TOP", false) ?: false
        Logger.info(
            LOG_TAG,
            "onChannelSidebarEvent: isOpen: ${args.isOpen}, needAnim: $isNeedAnim, showTop: $showTop"
        )
        if (args.isOpen) {
            // Requests flagged fromUser are ignored whether they open or close the sidebar; only
            // the other requests move the layout here.
            if (args.fromUser) {
                Logger.info(LOG_TAG, "onChannelSidebarEvent: fromUser, skip")
                return
            }
            // The fragment is chosen before openSideBar is called, so the onStart callback
            // normally finds a fragment already in place.
            if (showTop) {
                WellatoReporter.reportEvent("0001")
                setRecommendFragment()
            } else {
                setWonderfulFragment()
            }
            (curFragment as? ChannelSidebarListener)?.onChannelSidebarEvent(args)
            Logger.info(
                LOG_TAG,
                "[ZHUIYAAN-9452] before openSideBar, sideBarLayoutNull=${sideBarLayout == null}, isOpen=${sideBarLayout?.isOpen}"
            )
            sideBarLayout?.openSideBar(isNeedAnim)
        } else {
            if (args.fromUser) {
                Logger.info(LOG_TAG, "onChannelSidebarEvent: fromUser, skip")
                return
            }
            // Closing leaves the current fragment alone here; the onClose callback resets it.
            sideBarLayout?.closeSideBar(isNeedAnim)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The content and arrow views are kept because the layout callbacks and fragment switches
        // toggle their visibility.
        val view = inflater.inflate(R.layout.fragment_channel_sidebar, container, false)
        contentView = view.findViewById(R.id.content_sidebar)
        arrowView = view.findViewById(R.id.channel_sidebar_arrow)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info(LOG_TAG, "onViewCreated")
        ensureSideLayoutListener()
        ensureSwipeLayout()
        initView()
        // Posting defers the default fragment until after the current main-thread work. A bus
        // event that picks a fragment first cancels this post.
        YYTaskExecutor.postToMainThread(delayInitRunnable)
    }

    /**
     * The delegate and listeners are removed before the references are dropped, so the layout
     * cannot call back into this component's cleared views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Logger.info(LOG_TAG, "onDestroyView")
        YYTaskExecutor.cancelTask(delayInitRunnable)
        sideBarLayout?.setWhiteRectDelegate(null)
        sideBarLayout?.clearSideBarListeners()
        sideBarLayout = null
        contentView = null
        arrowView = null
    }

    /**
     * When the sidebar is open, Back closes it with animation and consumes the press. Otherwise
     * the base component handles the press.
     */
    override fun onHandleBackPressed(): Boolean =
        if (sideBarLayout?.isOpen == true) {
            sideBarLayout?.closeSideBar(true)
            true
        } else super.onHandleBackPressed()

    private var eventBinder: EventBinder? = null

    /**
     * The binder is created once and reused for later bind cycles after onEventUnBind.
     */
    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = ChannelSideBarEventProxy()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }
}
