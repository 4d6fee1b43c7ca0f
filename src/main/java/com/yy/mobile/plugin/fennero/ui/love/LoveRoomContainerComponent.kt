/*
 * Shows a fragment obtained from IGalraTraApi inside a room component's view and removes it again
 * on release. onCreateView inflates fragment_love_container, then onViewCreated calls
 * addLoveFragment, which asks IGalraTraApi for the container fragment and adds it under the tag
 * "flutter_love". onRelease sends a PLUGIN_LOVE_DESTROY plugin broadcast, removes whatever
 * fragment carries that tag, and only then calls releaseContainer. The tag string is the only link
 * between the add and the removal, so both places must use the same value. The channel and
 * room-detail callbacks only log their arguments.
 */
package com.yy.mobile.plugin.fennero.ui.love

import app.room.event.RoomDetailInfoEventArgs as RoomDetailInfoEvent

import android.content.Intent
import channel.JoinChannelEvent as JoinChannelSuccessEvent
import channel.LeaveChannelEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.small.BsUploadResponse
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager

/**
 * Hosts the fragment tagged "flutter_love" that holds the container from IGalraTraApi, and
 * hands that container back on release.
 */
class LoveRoomContainerComponent : BaseRoomComponent() {

    override fun onInit() {
        LogInjectManager.info("Inject_LoveRoomContainerComponent", arrayOf("onInit"))
        super.onInit()
    }

    /**
     * The order is broadcast first, then fragment removal, then releaseContainer, so the container
     * has left this component's child FragmentManager before IGalraTraApi is asked to release it.
     */
    override fun onRelease() {
        LogInjectManager.info("Inject_LoveRoomContainerComponent", arrayOf("onRelease"))
        super.onRelease()
        Logger.debug("LoveContainerComponent", "#joinlove##telroto# onRelease")
        BsUploadResponse.sendPluginBroadcast(Intent("PLUGIN_LOVE_DESTROY"), activity)
        childFragmentManager.let {
            val fragment = it.findFragmentByTag("flutter_love")
            // If no fragment has the tag, for example because addLoveFragment returned early on a
            // null container, nothing is removed but releaseContainer is still called.
            if (fragment != null) {
                Logger.debug("LoveContainerComponent", "onDestroyView so release $fragment")
                // commitNowAllowingStateLoss runs the removal synchronously, so it has finished
                // before releaseContainer runs, and allowing state loss lets it go through even
                // after the host state was saved.
                it.beginTransaction()
                    .remove(fragment)
                    .commitNowAllowingStateLoss()
            }
        }
        (CoreApiManager.getInstance().getApi(IGalraTraApi::class.java) as IGalraTraApi).releaseContainer()
    }

    override fun onDestroyView() {
        LogInjectManager.info("Inject_LoveRoomContainerComponent", arrayOf("onDestroyView"))
        super.onDestroyView()
        Logger.debug("LoveContainerComponent", "#joinlove##telroto# onDestroyView :${this}")
    }

    /**
     * Joining, room-detail and leaving events are only logged here and change nothing in this
     * component.
     */
    override fun onJoinChannelSuccess(args: JoinChannelSuccessEvent) {
        LogInjectManager.info("Inject_LoveRoomContainerComponent", arrayOf("onJoinChannelSuccess", args))
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
        LogInjectManager.info("Inject_LoveRoomContainerComponent", arrayOf("onRoomDetailInfoEvent", args))
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        LogInjectManager.info("Inject_LoveRoomContainerComponent", arrayOf("onLeaveCurrentChannel", args))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogInjectManager.info(
            "Inject_LoveRoomContainerComponent",
            arrayOf("onCreateView", inflater, container, savedInstanceState)
        )
        // The view is inflated without attaching (false) because the fragment framework attaches
        // the returned view itself; addLoveFragment expects this layout to contain
        // dreamer_component_container.
        return inflater.inflate(R.layout.fragment_love_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_LoveRoomContainerComponent", arrayOf("onViewCreated", view, savedInstanceState))
        super.onViewCreated(view, savedInstanceState)
        Logger.info("LoveContainerComponent", "#joinlove##telroto# onViewCreated：$this")
        Logger.debug("LoveContainerComponent", "#joinlove##telroto# onInit startAction PLUGIN_LOVE_START")
        // The fragment is added only after the view exists, so the container view id it targets
        // can be found.
        addLoveFragment()
    }

    private fun addLoveFragment() {
        LogInjectManager.info("Inject_LoveRoomContainerComponent", arrayOf("addLoveFragment"))
        Logger.debug("LoveContainerComponent", "#joinlove##telroto# addLoveFragment")
        val container = (CoreApiManager.getInstance().getApi(IGalraTraApi::class.java) as IGalraTraApi).getContainer()
        // With a null container the view stays empty; nothing is added and there is no retry.
        if (container == null) {
            Logger.error("LoveContainerComponent", "addFlutterView error component is null")
            return
        }
        // commitAllowingStateLoss only queues the transaction, so the fragment appears after it
        // runs rather than on return.
        childFragmentManager.beginTransaction()
            .add(R.id.dreamer_component_container, container, "flutter_love")
            .commitAllowingStateLoss()
    }

}
