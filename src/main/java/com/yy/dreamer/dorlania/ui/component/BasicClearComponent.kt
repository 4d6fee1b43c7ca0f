/*
 * Room component that inflates the clear-screen layout and connects its ClearElementsLayout to
 * views in the hosting activity. After the view is created, a posted task gives the layout the
 * activity's container_rl view as its content. The same task also passes on a
 * SwipeVerticalContentLayout when one is found as the delegate of container_root. The quit button
 * asks the layout to leave clear mode. The join, leave and room-detail hooks only log.
 */
package com.yy.dreamer.dorlania.ui.component

import app.room.event.RoomDetailInfoEventArgs

import channel.JoinChannelEvent as JoinChannelSuccessEventArgs

import channel.LeaveChannelEvent as LeaveChannelEventArgs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.ui.widget.NestedDelegateFrameLayout
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.widget.clearelements.ClearElementsLayout
import com.yy.mobile.plugin.fennero.ui.widget.slip.SwipeVerticalContentLayout
import com.yy.mobile.util.log.LogUtil

class BasicClearComponent : BaseRoomComponent() {

    /**
     * Does not call super, so the base class's join handling does not run for this component.
     */
    override fun onJoinChannelSuccess(args: JoinChannelSuccessEventArgs) {
        LogInjectManager.info("Inject_BasicClearComponent", "onJoinChannelSuccess", args)
    }

    /**
     * Does not call super, so the base class's leave handling does not run for this component.
     */
    override fun onLeaveCurrentChannel(args: LeaveChannelEventArgs) {
        LogInjectManager.info("Inject_BasicClearComponent", "onLeaveCurrentChannel", args)
    }

    /**
     * Does not call super, so the base class's room-detail handling does not run for this
     * component.
     */
    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {
        LogInjectManager.info("Inject_BasicClearComponent", "onRoomDetailInfoEvent", args)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogInjectManager.info("Inject_BasicClearComponent", "onCreateView", inflater, parent, savedInstanceState)
        // Inflated with attachToRoot false, leaving the caller to attach the returned view.
        return inflater.inflate(R.layout.fragment_channel_clear, parent, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_BasicClearComponent", "onViewCreated", view, savedInstanceState)
        super.onViewCreated(view, savedInstanceState)
        // clear_layout is looked up on every click rather than cached, and the click does nothing
        // if no view has that id.
        view.findViewById<View>(R.id.quit_clear_btn).setOnClickListener {
            LogInjectManager.info("Inject_BasicClearComponent", "onViewCreated\$lambda-0", view, it)
            val layout = view.findViewById<ClearElementsLayout>(R.id.clear_layout)
            layout?.quitClear()
        }
        // Deferred with post so the activity's views are searched after the current message has
        // been handled, not during view creation.
        view.post {
            LogInjectManager.info("Inject_BasicClearComponent", "onViewCreated\$lambda-2", view, this)
            val layout = view.findViewById<ClearElementsLayout>(R.id.clear_layout)
            val content = activity?.findViewById<View>(R.id.container_rl)
            if (content != null)
                layout.setContent(content)
            else LogUtil.warn(TAG, "I can't find target clear view")

            (activity?.findViewById<View>(R.id.container_root)).apply {
                // When container_root is missing or is not a NestedDelegateFrameLayout, nothing is
                // set and nothing is logged. Only a delegate of the wrong type produces a warning.
                if (this is NestedDelegateFrameLayout) {
                    if (this.delegate is SwipeVerticalContentLayout) {
                        layout.swipeLayout = this.delegate as SwipeVerticalContentLayout
                    } else LogUtil.warn(TAG, "SwipeVerticalContentLayout not ready")
                }
            }
        }
    }

    companion object {
        private const val TAG = "BasicClearComponent"
    }
}
