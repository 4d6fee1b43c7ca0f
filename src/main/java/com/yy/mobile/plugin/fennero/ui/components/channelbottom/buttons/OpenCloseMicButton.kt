/*
 * Bottom-bar button that opens or closes the microphone through a state tracker built with
 * OpenCloseMicButtonFactory, whose states set the button's look and handle its clicks. Throttled
 * clicks go to the tracker, and attaching or detaching the view drives the tracker's create and
 * destroy. Opening the mic runs on a main-thread coroutine scope that detach cancels and the next
 * attach recreates. The request carries the registered interceptors and is chosen by room type.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import app.channel.event3.EmptyPelviNia
import com.yy.mobile.MessageBus
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.media.MicrophoneOpener
import com.yy.mobile.plugin.fennero.core.media.OpenMicRequest
import com.yy.mobile.plugin.fennero.core.media.defaultRequest
import com.yy.mobile.plugin.fennero.core.media.loveRequest
import com.yy.mobile.plugin.fennero.core.media.pcZensaTraRequest
import com.yy.mobile.plugin.fennero.core.media.interceptor.Interceptor
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.base.ChannelBottomButtonBase
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.tracker.MicStateTracker
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ClickUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ServiceLocator2.ServiceLocator

public class OpenCloseMicButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ChannelBottomButtonBase(context, attrs, defStyleAttr) {

    private val tracker: MicStateTracker<OpenCloseMicButton> =
        MicStateTracker(OpenCloseMicButtonFactory())

    /**
     * registerOpenMicInterceptors replaces this list as a whole, and detach empties it, so callers
     * must register again after each reattach.
     */
    private val interceptors: MutableList<Interceptor> = mutableListOf()

    /**
     * This is a var because a cancelled scope cannot be restarted, so onAttachedToWindow swaps in
     * a fresh one.
     */
    private var scope: CoroutineScope = MainScope()

    // 入麦序号
    public var openMicNoGetter: MicNoProvider? = null

    init {
        // Clicks pass through an 800 ms throttle before they reach the tracker.
        ClickUtils.throttleClicks(this, 800L)
            .subscribe {
                tracker.onClick(this)
            }
    }

    /**
     * Left empty because the throttled subscription above handles clicks instead.
     */
    override fun onButtonClick() {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // After a detach has cancelled the scope, a new one is needed, or the coroutine launched
        // by openMic would never run.
        if (!scope.isActive) {
            scope = MainScope()
        }
        buttonImageView.contentDescription = "btn_room_bottom_mic"
        tracker.onCreate(this)
        // 埋点，曝光上报
        WellatoReporter.reportEvent("0019")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        interceptors.clear()
        tracker.onDestroy()
        scope.cancel()
    }

    public fun notifyOpenStateChanged() {
        tracker.onMicState(null)
        MessageBus.getDefault().post(EmptyPelviNia())
    }

    /**
     * 发起开麦
     */
    public fun openMic() {
        Logger.info(MICTAG, "openMic click")
        Logger.info(MICTAG, "#音频态#点击开麦")

        scope.launch {
            // If the context is not an Activity, for example a wrapper, the coroutine ends
            // silently without opening the mic.
            val activity = context as? Activity ?: return@launch
            MicrophoneOpener(interceptors).openMic(openMicRequest(activity))
        }
    }

    /**
     * 注册请求麦位的拦截器
     */
    public fun registerOpenMicInterceptors(interceptors: List<Interceptor>) {
        // Clearing first makes each call replace the set rather than add to it.
        this.interceptors.clear()
        this.interceptors.addAll(interceptors)
    }

    public fun reportClickEvent(afterState: Int) {
        WellatoReporter.reportSidEvent(
            "0006",
            mapOf("swth_ste" to "$afterState")
        )
    }

    private fun openMicRequest(activity: Activity): OpenMicRequest {
        val request = when {
            // The checks run in order and the first true one wins. If ITemplateManager is missing,
            // every check fails and the default request is used. For example, a KTV room that is
            // neither a love room nor a ZensaTra room gets pcZensaTraRequest.
            ServiceLocator.getService(ITemplateManager::class.java)?.isLoveRoom() == true -> OpenMicRequest.loveRequest(activity)
            ServiceLocator.getService(ITemplateManager::class.java)?.isZensaTra() == true -> OpenMicRequest.pcZensaTraRequest(activity)
            ServiceLocator.getService(ITemplateManager::class.java)?.isKtvRoom() == true -> OpenMicRequest.pcZensaTraRequest(activity)
            ServiceLocator.getService(ITemplateManager::class.java)?.isMiniGameRoom() == true -> OpenMicRequest.pcZensaTraRequest(activity)
            else -> OpenMicRequest.defaultRequest(activity)
        }
        return request
    }
}
