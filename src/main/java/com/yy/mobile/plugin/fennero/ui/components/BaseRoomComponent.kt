/*
 * Base fragment for room sub-components. It registers with ComponentRegistry from onCreate to
 * onDestroy. It attaches a lazily built ChannelEventProxy to itself in onEventBind and detaches it
 * in onEventUnBind. It also provides channel and room event hooks that only log until a subclass
 * overrides them, and posts RoomComponentOnResumeEvent on every resume. Status-bar padding is
 * opt-in: handleStatusBar only acts when isNeedTopPadding returns true.
 */
package com.yy.mobile.plugin.fennero.ui.components

import user.ChannelInfoProvider
import channel.JoinChannelEvent as JoinChannelSuccessEvent
import channel.JoinSameChannelEvent
import channel.SubChannelChangeEvent as SubChannelChangeArgs
import channel.LeaveChannelEvent
import ServiceLocator2.ServiceLocator
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import app.channel.bean.RoomComponentOnResumeEvent
import app.room.event.RoomDetailInfoBroadcastEventArgs as RoomDetailInfoBroadCastEventArgs
import app.room.event.RoomDetailInfoEventArgs
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.garvato.core.channel.ChannelState
import com.yy.mobile.EventBus
import com.yy.mobile.sdkwrapper.flowmanagement.base.util.ActivityUtils
import com.yy.peiwan.baseui.BaseMainFragmentWithScope
import com.yy.peiwan.util.ComponentRegistry

/**
 * @des 房间页子组件基类
 *
 */
abstract class BaseRoomComponent :
    BaseMainFragmentWithScope(),
    ComponentRegistry.ComponentRegistryListener {

    /**
     * Stays null until the first onEventBind, then is reused for every later bind and unbind.
     * Because of that, an onEventUnBind before any bind does nothing.
     */
    private var eventBinder: EventBinder? = null

    /**
     * True only while the fragment is added, not detached, and its host activity is alive per
     * ActivityUtils. Check it before touching the activity or views from async callbacks.
     */
    protected fun checkComponentStateValid(): Boolean {
        LogInjectManager.info("Inject_BaseRoomComponent", arrayOf<Any?>("checkComponentStateValid"))
        return isAdded && !isDetached && ActivityUtils.isActivityAlive(activity)
    }

    fun isInChannel(): Boolean {
        LogInjectManager.info("Inject_BaseRoomComponent", arrayOf<Any?>("inChannel"))
        // A missing provider gives null, which never equals In_Channel, so the result is false
        // rather than an exception.
        return ServiceLocator.getService(ChannelInfoProvider::class.java)?.channelState == ChannelState.In_Channel
    }

    /**
     * The default is false, so handleStatusBar never pads unless a subclass overrides this.
     */
    open fun isNeedTopPadding(): Boolean {
        LogInjectManager.info("Inject_BaseRoomComponent", arrayOf<Any?>("isNeedTopPadding"))
        return false
    }

    /**
     * This hook and the five below only log here. Subclasses override them to react to channel and
     * room events.
     */
    @BusEvent(scheduler = 2)
    open fun onChangeSubChannelBefore(args: SubChannelChangeArgs) {
        LogInjectManager.info("Inject_BaseRoomComponent", arrayOf<Any?>("onChangeSubChannelBefore", args))
    }

    @BusEvent(scheduler = 2)
    open fun onJoinChannelSuccess(args: JoinChannelSuccessEvent) {
        LogInjectManager.info("Inject_BaseRoomComponent", arrayOf<Any?>("onJoinChannelSuccess", args))
    }

    @BusEvent(scheduler = 2)
    open fun onJoinSameChannel(args: JoinSameChannelEvent) {
        LogInjectManager.info("Inject_BaseRoomComponent", arrayOf<Any?>("onJoinSameChannel", args))
    }

    @BusEvent(scheduler = 2)
    open fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        LogInjectManager.info("Inject_BaseRoomComponent", arrayOf<Any?>("onLeaveCurrentChannel", args))
    }

    @BusEvent(scheduler = 2)
    open fun onRoomDetailInfoBroadCastEvent(args: RoomDetailInfoBroadCastEventArgs) {
        LogInjectManager.info("Inject_BaseRoomComponent", arrayOf<Any?>("onRoomDetailInfoBroadCastEvent", args))
    }

    @BusEvent(scheduler = 2)
    open fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {
        LogInjectManager.info("Inject_BaseRoomComponent", arrayOf<Any?>("onRoomDetailInfoEvent", args))
    }

    /**
     * Applies the status bar height as top padding in portrait; returns whether this component handles it.
     */
    protected open fun handleStatusBar(container: View?, statusBarHeight: Int): Boolean {
        LogInjectManager.info("Inject_BaseRoomComponent", arrayOf<Any?>("handleStatusBar", container, statusBarHeight))
        // The method returns true whenever padding is needed, even if nothing was padded. For
        // example, in landscape with statusBarHeight 60, or with a null container or activity, the
        // padding is unchanged but the result is still true.
        if (isNeedTopPadding()) {
            activity?.resources?.configuration?.let { configuration ->
                container?.apply {
                    if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // Only the top padding is replaced; the existing left, right and bottom
                        // padding are kept.
                        setPadding(paddingLeft, statusBarHeight, paddingRight, paddingBottom)
                    }
                }
            }
            return true
        }
        return false
    }

    /** 隐藏自己（根视图 GONE） */
    open fun hideSelf() {
        // A null view, before the view is created or after it is destroyed, makes this and
        // showSelf no-ops.
        view?.visibility = View.GONE
    }

    /** 显示自己 */
    open fun showSelf() {
        view?.visibility = View.VISIBLE
    }

    open fun getType(): String {
        LogInjectManager.info("Inject_BaseRoomComponent", arrayOf<Any?>("getType"))
        // Uses the runtime subclass's simple name, so each subclass gets its own type without
        // overriding.
        return javaClass.simpleName
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        LogInjectManager.info("Inject_BaseRoomComponent", arrayOf<Any?>("onConfigurationChanged", newConfig))
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_BaseRoomComponent", arrayOf<Any?>("onCreate", savedInstanceState))
        super.onCreate(savedInstanceState)
        // Registration follows super.onCreate, and unregistering follows super.onDestroy. The
        // registry therefore holds this component for its whole create-to-destroy span.
        ComponentRegistry.getInstance().register(this)
    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_BaseRoomComponent", arrayOf<Any?>("onDestroy"))
        super.onDestroy()
        ComponentRegistry.getInstance().unregister(this)
    }

    /** A room part counts as loaded once its view is created: its container then attaches the next level. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onComponentLoad(0)
    }

    override fun onDestroyView() {
        LogInjectManager.info("Inject_BaseRoomComponent", arrayOf<Any?>("onDestroyView"))
        super.onDestroyView()
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_BaseRoomComponent", arrayOf<Any?>("onEventBind"))
        super.onEventBind()
        // The binder is created once. Repeated onEventBind calls reuse it and call bindEvent
        // again.
        if (eventBinder == null) {
            eventBinder = ChannelEventProxy()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_BaseRoomComponent", arrayOf<Any?>("onEventUnBind"))
        super.onEventUnBind()
        // The binder instance is kept after unbinding, so the next onEventBind reuses it.
        eventBinder?.unBindEvent()
    }

    override fun onInit() {
        LogInjectManager.info("Inject_BaseRoomComponent", arrayOf<Any?>("onInit"))
    }

    override fun onRelease() {
        LogInjectManager.info("Inject_BaseRoomComponent", arrayOf<Any?>("onRelease"))
    }

    override fun onResume() {
        LogInjectManager.info("Inject_BaseRoomComponent", arrayOf<Any?>("onResume"))
        super.onResume()
        // This fires on every resume, including returns from the background. It carries the
        // concrete subclass's Class, so listeners can tell which component resumed.
        EventBus.getDefault().post(RoomComponentOnResumeEvent(javaClass))
    }
}
