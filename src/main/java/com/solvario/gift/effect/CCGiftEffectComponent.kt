/*
 * Hosts the gift-effect layout and decides whether the effect-play component is shown inside it or
 * removed, based on the current room display type. That decision is made when the view is created
 * and again on each room detail info event or broadcast, so it follows any later change of display
 * type. When the view is created, the GPU manager is handed the host activity and initialized.
 * Both show and remove go through IEffectPlayApi with this fragment's child fragment manager, and
 * neither does anything while no activity is attached.
 */
package com.solvario.gift.effect

import ServiceLocator2.ServiceLocator
import channel.JoinChannelEvent
import channel.LeaveChannelEvent
import app.room.event.RoomDetailInfoBroadcastEventArgs
import app.room.event.RoomDetailInfoEventArgs
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IEffectPlayApi
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.gpu.GPUManager
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager

open class CCGiftEffectComponent : BaseRoomComponent() {
    companion object {
        @NewFragment
        @JvmStatic
        fun newInstance() = CCGiftEffectComponent()

        private const val TAG = "CCGiftEffectComponent"
    }

    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
    }


    private fun initData() {
        Logger.info(TAG, "init data")
        // Only PC_MINI_GAME removes effect playback; every other display type shows it. Each call
        // applies the choice again from scratch.
        if (ServiceLocator.get(ITemplateManager::class.java).roomDisplayType == RoomDisplayType.PC_MINI_GAME) {
            removeEffectPlayComponent()
        } else {
            showEffectPlayComponent()
        }
    }

    /**
     * Unlike onRoomDetailInfoEvent, this handler runs the base class logic first and then
     * re-applies the show/remove choice.
     */
    override fun onRoomDetailInfoBroadCastEvent(roomDetailInfoEventArgs: RoomDetailInfoBroadcastEventArgs) {
        super.onRoomDetailInfoBroadCastEvent(roomDetailInfoEventArgs)
        initData()
    }

    override fun onRoomDetailInfoEvent(roomDetailInfoEventArgs: RoomDetailInfoEventArgs) {
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_gift_effect_layout, container, false)
        // The show/remove choice is made here, before the view is returned.
        initData()
        return view
    }

    private fun removeEffectPlayComponent() {
        Logger.info(TAG, "remove EffectPlayComponent")
        // Skipped entirely when the fragment has no activity, so the component is left as it was.
        activity?.let {
            CoreApiManager.getInstance().getApi(IEffectPlayApi::class.java)
                .removeEffectPlayComponent(it, childFragmentManager)
        }
    }

    private fun showEffectPlayComponent() {
        Logger.info(TAG, "show EffectPlayComponent")
        activity?.let {
            // Shows the effect-play component in effect_root_container from the inflated layout,
            // passing an empty Bundle as its arguments.
            CoreApiManager.getInstance().getApi(IEffectPlayApi::class.java)
                .showEffectPlayComponent(it, R.id.effect_root_container, childFragmentManager, Bundle())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.info(TAG, "onDestroyView ${hashCode()}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            // The activity is given to GPUManager before initialize() is called on the result.
            GPUManager.setActivity(it).initialize()
        }
        Logger.info(TAG, "onViewCreated ${hashCode()}")
    }

}
