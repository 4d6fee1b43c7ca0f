/*
 * Gives the room a full-screen container for a background mp4 player and hands that player to
 * MicWelcomeEffectManager. onCreateView builds the container. onViewCreated wraps an Mp4PlayerView
 * in an EffectPlayer adapter, builds a MicWelcomeBgPlayer on the container and attaches it to the
 * manager. Switching sub-channel or leaving the channel only stops playback. The player is
 * released only in onDestroyView.
 */
package com.yy.mobile.plugin.fennero.ui.components.micwelcome

import channel.SubChannelChangeEvent
import channel.LeaveChannelEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.components.welnonia.EffectPlayer
import com.yy.mobile.plugin.fennero.ui.components.welnonia.EffectPlayerListener
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.widget.Mp4PlayerView
import com.yy.mobile.util.log.Logger

/**
 * 麦上引导底层背景组件，提供承载背景 mp4 播放器的容器。
 */
class MicWelcomeBgComponent : BaseRoomComponent() {

    companion object {
        private const val TAG = "MicWelcomeBgComponent"
    }

    /**
     * Set in onCreateView and nulled in onDestroyView; if it is null when onViewCreated runs, no
     * player is built or attached.
     */
    private var containerLayout: FrameLayout? = null
    private var bgPlayer: MicWelcomeBgPlayer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): View {
        containerLayout = FrameLayout(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        return containerLayout!!
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parent = containerLayout ?: return
        // The lambda takes a Context and returns an EffectPlayer adapter; each call makes a new
        // Mp4PlayerView, and every adapter method delegates to that view.
        bgPlayer = MicWelcomeBgPlayer(parent) { ctx ->
            val mp4View = Mp4PlayerView(ctx)
            object : EffectPlayer {
                override fun getMp4View(): View = mp4View
                override fun onDestroy() = mp4View.onDestroy()
                override fun onStop() = mp4View.stopPlayback()
                override fun onStart(filePath: String) = mp4View.playFile(filePath)
                override fun setOnPlayerListener(listener: EffectPlayerListener?) {
                    // A null listener clears the view's callback; otherwise a bridge forwards only
                    // the start and complete events to the given listener.
                    if (listener == null) mp4View.onPlayerListener = null
                    else mp4View.onPlayerListener = object : Mp4PlayerView.PlayerListener {
                        override fun onPlayStart() = listener.onPlayStart()
                        override fun onPlayComplete() = listener.onPlayComplete()
                    }
                }
                override fun setDisPlayModel(model: Int) = mp4View.setDisPlayModel(model)
                override fun setIsNeedReuse(isReuse: Boolean) = mp4View.setIsNeedReuse(isReuse)
            }
        }
        // The !! cannot fail here because bgPlayer was assigned on the line above.
        MicWelcomeEffectManager.attachBgPlayer(bgPlayer!!)
        Logger.info(TAG, "onViewCreated bgPlayer attached")
    }

    override fun onDestroyView() {
        Logger.info(TAG, "onDestroyView detachBgPlayer")
        // The manager is cleared before release, so it is no longer given this player while it is
        // being torn down.
        MicWelcomeEffectManager.clearBgPlayer()
        bgPlayer?.release()
        bgPlayer = null
        containerLayout = null
        super.onDestroyView()
    }

    /**
     * 切换子频道前停止底层播放（轻量，不 release）。
     */
    override fun onChangeSubChannelBefore(event: SubChannelChangeEvent) {
        super.onChangeSubChannelBefore(event)
        Logger.info(TAG, "onChangeSubChannelBefore stop")
        // This only stops playback; the same player stays attached and can play again in the new
        // sub-channel.
        bgPlayer?.stop()
    }

    /** 离开频道 stop。 */
    override fun onLeaveCurrentChannel(event: LeaveChannelEvent) {
        super.onLeaveCurrentChannel(event)
        Logger.info(TAG, "onLeaveCurrentChannel stop")
        bgPlayer?.stop()
    }
}
