/*
 * Keeps a mic button's UI state in step with channel permission, mic open/closed events and the
 * layout room type. onCreate starts a MicPermissionTrackerImpl with this object as its observer,
 * picks an open, closed or no-power button from the factory, then registers for mic events and
 * layout changes. onDestroy undoes these steps. Every event replaces micState with the state its
 * handler returns, so if no button was given to onCreate, later events have nothing to change.
 * Clicks are passed to the current state.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.tracker

import android.os.Looper
import android.view.View
import audio.AudioDeviceApi
import ServiceLocator2.ServiceLocator
import app.stream.listener.AudioMicListener
import app.stream.model.MicState as MicStateInfo
import uithread.UiThreadRunner
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.dispatcher.model.LayoutConfig
import com.duowan.mobile.dispatcher.schedule.GameTypeScheduler
import com.duowan.mobile.dispatcher.schedule.LayoutConfigListener
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.plugin.liveanchorapi.MicApi
import com.yy.mobile.plugin.fennero.core.media.IMicControlCenterCreator
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PowerStateItem
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PowerStateObserver
import com.yy.mobile.plugin.fennero.ui.micphone.MicButtonFactory
import com.yy.mobile.plugin.fennero.ui.micphone.MicHideState
import com.yy.mobile.plugin.fennero.ui.micphone.MicNoPowerState
import com.yy.mobile.plugin.fennero.ui.micphone.MicState
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import tv.athena.live.streamanagerchor.bean.AudioMicCaptureDataInfo

/**
 * 用于追踪麦克风状态（以及调整麦克风相关UI）。
 */
class MicStateTracker<Button>(
    private val factory: MicButtonFactory<Button>
) : PowerStateObserver,
    AudioMicListener,
    View.OnClickListener,
    LayoutConfigListener {

    /**
     * The current button state; transitions return the next state, which replaces this one.
     */
    private var micState: MicState<Button>? = null
    /**
     * The last room type seen from the layout config; it stays null until a config arrives.
     */
    private var roomType: Int? = null

    /**
     * Built with this object as observer, so its power changes arrive in onUpdatePowerBy.
     */
    private val permissionTracker = MicPermissionTrackerImpl(this)


    fun onCreate(micBtn: Button? = null) {
        LogInjectManager.info("Inject_MicStateTracker", arrayOf<Any?>("onCreate", micBtn))

        // The permission tracker has to start first, so that hasPower reflects the current channel
        // mode when the initial button is chosen.
        permissionTracker.onCreate()
        if (micBtn != null) {
            micState = if (permissionTracker.hasPower()) {
                val isMicOpen = DartsApi.getDartsNullable(AudioDeviceApi::class.java)?.isOpenMic() ?: false
                if (isMicOpen) {
                    factory.createOpenButton(micBtn)
                } else {
                    factory.createCloseButton(micBtn)
                }
            } else {
                factory.createNoPowerButton(micBtn)
            }
        }
        DartsApi.getDartsNullable(MicApi::class.java)?.registerMicEventHandler(this)
        GameTypeScheduler.addListener(this)
    }

    fun onDestroy() {
        LogInjectManager.info("Inject_MicStateTracker", arrayOf<Any?>("onDestroy"))

        permissionTracker.onDestroy()
        ServiceLocator.getCore(MicApi::class.java).unRegisterMicEventHandler(this)
        GameTypeScheduler.removeListener(this)
        // Clearing both fields lets a later onCreate start with no button and no room type.
        micState = null
        roomType = null
    }



    /**
     * Only logs the call; the capture status does not change the button state.
     */
    fun onAudioCaptureStatus(status: Int) {
        LogInjectManager.info("Inject_MicStateTracker", arrayOf<Any?>("onAudioCaptureStatus", status))

    }

    override fun onAudioCaptureVolume(p0: Int, p1: Int, p2: Int) {
        LogInjectManager.info("Inject_MicStateTracker", arrayOf<Any?>("onAudioCaptureVolume", p0, p1, p2))

    }

    override fun onAudioMicCaptureDataInfo(p0: AudioMicCaptureDataInfo?) {
        LogInjectManager.info("Inject_MicStateTracker", arrayOf<Any?>("onAudioMicCaptureDataInfo", p0))

    }

    override fun onClick(v: View?) {
        LogInjectManager.info("Inject_MicStateTracker", arrayOf<Any?>("onClick", v))

        if (v != null) {
            micState?.onClick(v)
        }
    }

    override fun onLayoutConfigChanged(layoutConfig: LayoutConfig?) {
        LogInjectManager.info("Inject_MicStateTracker", arrayOf<Any?>("onLayoutConfigChanged", layoutConfig))

        Logger.debug("MicStateTracker", "onLayoutConfigChanged: layoutConfig=$layoutConfig")
        // A null config gives a null room type. Example in the no-power state: the stored value is
        // null and a config with roomType 2 arrives, so the types differ, the field becomes 2 and
        // a new no-power button wraps the same view; a repeat config with 2 changes nothing.
        val newRoomType = layoutConfig?.roomType
        // Only the no-power and hidden states depend on the room type. In the other states the
        // value is just recorded, so later comparisons start from it.
        if (micState is MicNoPowerState<*> || micState is MicHideState<*>) {
            
            // roomType 变化时重建无权限按钮
            if (roomType != newRoomType) {
                Logger.debug("MicStateTracker", "onLayoutConfigChanged: roomType changed from $roomType to $newRoomType")
                roomType = newRoomType
                // 直接创建新按钮
                micState?.getButton()?.let { micBtn ->
                    micState = factory.createNoPowerButton(micBtn)
                }
            } 
        } else {
            roomType = newRoomType
        }
    }

    /**
     * Only logs the call; the MicStateInfo overload below drives the state changes.
     */
    fun onMicState(p0: Int) {
        LogInjectManager.info("Inject_MicStateTracker", arrayOf<Any?>("onMicState", p0))

    }

    override fun onMicState(info: MicStateInfo?) {
        LogInjectManager.info("Inject_MicStateTracker", arrayOf<Any?>("onMicState", info))

        Logger.debug("MicStateTracker", "onMicState state:${info?.value}")
        // Calls made off the main thread are re-posted to it, so the button state changes only on
        // the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            YYTaskExecutor.postToMainThread { onMicState(info) }
            return
        }

        // The open/closed decision reads the audio device rather than the event value; a missing
        // AudioDeviceApi counts as a closed mic.
        val isOpenMicNow = DartsApi.getDartsNullable(AudioDeviceApi::class.java)?.isOpenMic() ?: false
        micState = if (isOpenMicNow) {
            micState?.onMicOpen()
        } else {
            micState?.onMicClosed()
        }
    }

    override fun onMusicDetectResult(p0: Boolean) {
        LogInjectManager.info("Inject_MicStateTracker", arrayOf<Any?>("onMusicDetectResult", p0))

    }

    override fun onUpdatePowerBy(element: PowerStateItem) {
        LogInjectManager.info("Inject_MicStateTracker", arrayOf<Any?>("onUpdatePowerBy", element))

        UiThreadRunner.runOnUi {
            LogInjectManager.info("Inject_MicStateTracker\$onUpdatePowerBy\$1", arrayOf<Any?>("invoke"))
            Logger.debug("MicStateTracker", "onUpdatePowerBy canSpeak:" + element.canSpeak)
            // Losing speak permission also stops mic publishing before the button state is
            // updated.
            if (!element.canSpeak) {
                val micController =
                    ServiceLocator.getCore(IMicControlCenterCreator::class.java).getMicController()
                micController.closeMicPublish()
            }
            micState = micState?.onPermissionChanged(element.canSpeak)
        }
    }
}
