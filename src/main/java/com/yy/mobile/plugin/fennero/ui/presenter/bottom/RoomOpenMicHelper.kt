/*
 * Implements the mic contract for themed rooms through a MicControllerFactory from the service
 * locator. Opening and permission requests run as coroutines on MainScope. Each one fetches the
 * current activity, picks an OpenMicRequest from the room template and creates a controller with
 * the template's interceptors. Closing runs directly on the calling thread. A successful open and
 * any close both post ChannelEventStubF then EmptyPelviNia on the EventBus, then report true to
 * the callback. Failed opens only show a toast.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.bottom

import android.app.Activity

import app.channel.admin.ChannelEventStubF
import app.channel.event3.EmptyPelviNia
import ServiceLocator2.ServiceLocator as CoreServiceLocator

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.media.MicControllerFactory
import com.yy.mobile.plugin.fennero.core.media.OpenMicRequest
import com.yy.mobile.plugin.fennero.core.media.defaultRequest
import com.yy.mobile.plugin.fennero.core.media.loveRequest
import com.yy.mobile.plugin.fennero.core.media.pcZensaTraRequest
import com.yy.mobile.plugin.fennero.core.media.interceptor.Interceptor
import com.yy.mobile.plugin.fennero.core.media.interceptor.MiniGameInterceptor
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.GlobleActivityManager

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 主题类房间上麦模式
 */
class RoomOpenMicHelper : OpenMicHelper {

    private val tag = "RoomOpenMicHelper"

    /**
     * MainScope runs launched work on the Android main thread, so the toasts and EventBus posts
     * inside the launches happen there.
     */
    private var scope = MainScope()

    /**
     * Branches are checked in order, so a love room wins even if other flags are true. A ZensaTra,
     * KTV or mini-game room gets pcZensaTraRequest. A missing ITemplateManager falls through to
     * defaultRequest, because each null-safe check yields false.
     */
    private fun buildOpenMicRequest(activity: Activity): OpenMicRequest { LogInjectManager.info("Inject_RoomOpenMicHelper", arrayOf<Any?>("openMicRequest", activity))
        val templateManager = CoreServiceLocator.getService(ITemplateManager::class.java)
        val openMicRequest = if (templateManager?.isLoveRoom() == true) {
            OpenMicRequest.loveRequest(activity)
        } else if (CoreServiceLocator.getService(ITemplateManager::class.java)?.isZensaTra() == true
            || CoreServiceLocator.getService(ITemplateManager::class.java)?.isKtvRoom() == true
            || CoreServiceLocator.getService(ITemplateManager::class.java)?.isMiniGameRoom() == true) {
            OpenMicRequest.pcZensaTraRequest(activity)
        } else {
            OpenMicRequest.defaultRequest(activity)
        }
        return openMicRequest
    }

    override fun closeMic(showToast: Boolean, callback: OpenMicCallback?) {LogInjectManager.info("Inject_RoomOpenMicHelper", arrayOf<Any?>("closeMic", showToast, callback))
        // If no factory is registered, the close call is skipped, yet the toast, events and
        // callback still follow.
        CoreServiceLocator.getService(MicControllerFactory::class.java)
            ?.create()?.closeMic()
        if (showToast){
            ToastUtil.showToast(R.string.channel_voice_close_mic_tips, 0)
        }

        EventBus.getDefault().post(ChannelEventStubF())
        EventBus.getDefault().post(EmptyPelviNia())

        callback?.onFinish(true)
    }

    override fun getOpenMicInterceptors(): List<Interceptor> {LogInjectManager.info("Inject_RoomOpenMicHelper", arrayOf<Any?>("getOpenMicInterceptors"))

        // This lookup goes through DartsApi rather than the service locator. A missing manager or
        // a room that is not a mini-game room yields no interceptors.
        val templateManager = DartsApi.getDartsNullable(ITemplateManager::class.java)
        return if (templateManager?.isMiniGameRoom() == true){
            listOf(MiniGameInterceptor("还没轮到你发言哦"))
        } else {
            emptyList()
        }
    }

    override fun openMic(callback: OpenMicCallback?) {LogInjectManager.info("Inject_RoomOpenMicHelper", arrayOf<Any?>("openMic", callback))
        scope.launch {
            val activity = GlobleActivityManager.getCurrentActivity()
            // A null factory or controller leaves result null. That falls to the else branch,
            // where the null message counts as blank and the default failure toast is shown.
            val result = CoreServiceLocator.getService(MicControllerFactory::class.java)
                ?.create(getOpenMicInterceptors())?.openMic(buildOpenMicRequest(activity))
            com.yy.mobile.util.log.Logger.info(tag, "MicButtonCloseState onClick result $result")
            when (result?.code) {
                1 -> {
                    //成功
                    ToastUtil.showToast(R.string.channel_voice_open_mic_tips, 0)
                    EventBus.getDefault().post(ChannelEventStubF())
                    EventBus.getDefault().post(EmptyPelviNia())

                    // The callback is reached only on code 1. Every failure branch returns without
                    // notifying it.
                    callback?.onFinish(true)
                }
                -1 -> {
                    //openMic过频繁
                    ToastUtil.showToast(R.string.channel_open_mic_too_often, 0)
                }
                -2 -> {
                    ToastUtil.showToast(R.string.channel_open_mic_deny, 0)
                }
                else -> {
                    // A non-blank message in the result is shown instead of the generic failure
                    // text.
                    if (result?.msg.isNullOrBlank()) {
                        //默认提示
                        ToastUtil.showToast(R.string.open_mic_failed, 0)
                    } else {
                        ToastUtil.showToast(result?.msg ?: "", 0)
                    }
                }
            }
        }
    }

    override fun openPermission() {LogInjectManager.info("Inject_RoomOpenMicHelper", arrayOf<Any?>("openPermission"))
        scope.launch {
            val activity = GlobleActivityManager.getCurrentActivity()
            val result = CoreServiceLocator.getService(MicControllerFactory::class.java)
                ?.create(getOpenMicInterceptors())?.openPermission(buildOpenMicRequest(activity))
            // The permission result is only logged. No toast or callback follows.
            com.yy.mobile.util.log.Logger.info(tag, "openPermission open result $result")
        }
    }
}
