/*
 * Wraps the microphone image: taps go to a MicStateTracker built around this button, while openMic
 * and closeMic drive a mic controller fetched through DartsApi and then show a toast. After a
 * successful open or any close, the tracker is refreshed and an OpenStateChangedEvent is posted.
 * Call onCreate before openMic, because it creates the main-thread coroutine scope; until then the
 * null-safe launch is skipped. destroy cancels that scope and tears down the tracker.
 */
package com.yy.mobile.plugin.fennero.floatwindow.micphone

import event.OpenStateChangedEvent

import android.view.View
import android.widget.ImageView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.media.MicControllerFactory
import com.yy.core.room.bean.ChannelOpenMicType as MicRequest
import com.yy.mobile.plugin.fennero.core.media.MicRequestFactory
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.tracker.MicStateTracker
import com.yy.mobile.util.log.LogUtil
import com.yy.peiwan.baseui.widget.toast.ToastUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MicrophoneButton(private val micImg: ImageView) {
    private val micStateTracker = MicStateTracker(MicButtonStateFactory(this))
    /**
     * These listeners go only to the controller created in openMic; closeMic builds its controller
     * without them.
     */
    private val stateListeners = listOf(AudioPermissionInterceptor())

    /**
     * This is null before onCreate. After destroy it stays set but cancelled, so coroutines
     * launched on it later do not run their body.
     */
    private var coroutineScope: CoroutineScope? = null

    /**
     * This is shared by both paths, so the tracker and event subscribers refresh after each
     * successful open and each close.
     */
    private fun notifyOpenStateChanged() {
        LogInjectManager.info("Inject_MicrophoneButton", arrayOf<Any?>("notifyOpenStateChanged"))
        micStateTracker.onMicState(null)
        EventBus.getDefault().post(OpenStateChangedEvent())
    }

    fun closeMic() {
        LogInjectManager.info("Inject_MicrophoneButton", arrayOf<Any?>("closeMic"))
        // If DartsApi has no factory, the close call is skipped, but the toast and the
        // notification below still happen.
        DartsApi.getDartsNullable(MicControllerFactory::class.java)
            ?.create()
            ?.closeMicPublish()

        ToastUtil.show(R.string.channel_voice_close_mic_tips, 0)
        notifyOpenStateChanged()
    }

    fun onCreate() {
        LogInjectManager.info("Inject_MicrophoneButton", arrayOf<Any?>("onCreate"))
        micStateTracker.onCreate(micImg)
        coroutineScope = MainScope()
    }

    fun destroy() {
        LogInjectManager.info("Inject_MicrophoneButton", arrayOf<Any?>("onDestroy"))
        coroutineScope?.cancel("MicrophoneButton destroy")
        micStateTracker.onDestroy()
    }

    fun openMic() {
        LogInjectManager.info("Inject_MicrophoneButton", arrayOf<Any?>("openMic"))
        // MainScope dispatches on the main thread, so the toasts and tracker updates that follow
        // the suspending openMic call run on the UI thread.
        coroutineScope?.launch {
            // The result is null when no factory is found; the when then reaches else, where
            // showError is skipped, so nothing is shown.
            val result = DartsApi.getDartsNullable(MicControllerFactory::class.java)
                ?.create(stateListeners)
                ?.let {
                    it.openMic(MicRequestFactory.of(MicRequest.DEFAULT, null))
                }

            LogUtil.debug(TAG, "openMic result $result")

            // 1: opened, -1: too often, -2: denied, -4: nothing to do; any other result is released
            when (result?.code) {
                1 -> {
                    ToastUtil.show(R.string.channel_voice_open_mic_tips, 0)
                    notifyOpenStateChanged()
                }

                -1 -> {
                    ToastUtil.show(R.string.channel_open_mic_too_often, 0)
                }

                -2 -> {
                    ToastUtil.show(R.string.channel_open_mic_deny, 0)
                }

                -4 -> Unit

                else -> {
                    result?.showError()
                }
            }
        }
    }

    fun toggle(view: View) {
        LogInjectManager.info("Inject_MicrophoneButton", arrayOf<Any?>("toggle", view))
        LogUtil.debug(TAG, "onclick")
        micStateTracker.onClick(view)
    }

    companion object {
        private const val TAG = "MicrophoneButton"
    }
}
