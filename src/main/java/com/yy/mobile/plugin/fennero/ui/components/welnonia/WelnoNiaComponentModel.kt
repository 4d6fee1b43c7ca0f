/*
 * Listens for user-enter broadcasts once components are created and sends each one down two paths.
 * An enter-show payload whose effect is enabled is queued on the main thread and cached with the
 * room controller. A mic-welcome payload is posted on the event bus. The message queue follows the
 * UI lifecycle: it is notified when the UI becomes ready or unready and is cleared on destroy. The
 * mock methods build a fixed mic-welcome effect and post the same event type, so the effect path
 * can run without a broadcast.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia

import app.channel.lifecycle.CommonComponentsOwner
import app.queue.ComponentMessageQueue
import app.channel.room.RoomController
import channel.welcome.effect.MicWelcomeEffectEventArgs
import ConfigModule.ConfigService
import ServiceLocator2.ServiceLocator
import user.ChannelInfoProvider

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.ui.data.MicWelcomeEffectInfo
import com.yy.mobile.plugin.fennero.ui.data.ElveZa
import com.yy.mobile.util.log.Logger

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.consumeEach

private const val TAG = "WelnoNiaChannelModel"

class WelnoNiaComponentModel : CommonComponentsOwner() {
    private fun listenUserWelnoNia() {
        Logger.info(TAG, "listenUserWelnoNia")
        // If getScope() returns null, nothing is launched and no broadcast is ever consumed. When
        // the scope is cancelled, consumeEach ends and the exception is logged here instead of
        // rethrown.
        getScope()?.launch {
            //进场事件
            try {
                registerUserEnterShow()
            } catch (e: CancellationException) {
                Logger.info(TAG, "listenUserWelnoNia cancel $e")
            }
        }
    }

    private val viewModel = ComponentMessageQueue()


    // 进场消息挂载异步执行
    private suspend fun registerUserEnterShow() {
        // If no broadcast channel is returned, the elvis branch at the end only logs a warning.
        // Otherwise consumeEach suspends until the channel closes.
        SmartFlyper.instance().create(WelnoNiaBroadcastApi::class.java)
            .userNewEnterBroadcast()?.consumeEach {
                Logger.info(TAG, "listenUserWelnoNia $it")
                // One message can carry both enterShow and micWelcomeShow. Both are handled,
                // enter-show first.
                it.enterShow?.let { userNewEnterBroadCast ->
                    if (userNewEnterBroadCast.isEffectEnabled()) {
                        // withContext suspends the consumer, so the next broadcast is not read
                        // until this main-thread work finishes.
                        withContext(Dispatchers.Main) {
                            viewModel.receive(WelnoNiaMessage(userNewEnterBroadCast))
                            DartsApi.getDartsNullable(RoomController::class.java)
                                ?.updateCachePcUserEnterInfo(userNewEnterBroadCast)
                        }
                    } else {
                        // Disabled effects are only logged, with the config flag and platform
                        // support, for diagnosis.
                        Logger.info(
                            TAG,
                            "listenUserWelnoNia ${
                                DartsApi.getDartsNullable(
                                    ConfigService::class.java
                                )?.zwAuditConfig?.isChannelWelnoNiaEnable
                            },isSupportPlatform:${userNewEnterBroadCast.isSupportPlatform()}"
                        )
                    }
                }
            it.micWelcomeShow?.let { micWelcome ->
                withContext(Dispatchers.Main) {
                    // The ids come from the outer broadcast, not from the micWelcome payload.
                    EventBus.getDefault().post(
                        MicWelcomeEffectEventArgs(
                            it.uid,
                            it.topSid,
                            it.subSid,
                            micWelcome,
                        )
                    )
                }
            }
        } ?: Logger.warn(TAG, "listenUserWelnoNia null")
    }

    fun mockDispatchMicWelcomeShow(
        appBgUrl: String? = "https://media.example/adminweb/admzmaac3fidwra2kfijmjmfmkwxbaxz.mp4",
    ) {
        // With no channel provider, topSid and subSid fall back to 0.
        val channelInfo = ServiceLocator.get(ChannelInfoProvider::class.java)
        val topSid: Long = channelInfo?.currentTopSid ?: 0L
        val subSid: Long = channelInfo?.currentSubSid ?: 0L
        val uid: Long = LoginHelper.getUid()

        // 最后期望传到动效层的链接示意
        val seatSvgaUrls = listOf(
            "http://assets.example/d9263486-84c4-4375-a7e4-870800696665.svga",
            "http://assets.example/aad998ff-79c3-4e2d-9ca8-ff52306b898b.svga",
            "http://assets.example/432836d4-6e1f-40f6-9c08-f276e2101004.svga",
            "http://assets.example/8a5898f6-b6b1-4023-80d5-8d04ea1fc023.svga",
            "http://assets.example/432836d4-6e1f-40f6-9c08-f276e2101004.svga",
            "http://assets.example/d9263486-84c4-4375-a7e4-870800696665.svga",
            "http://assets.example/8a5898f6-b6b1-4023-80d5-8d04ea1fc023.svga",
            "http://assets.example/aad998ff-79c3-4e2d-9ca8-ff52306b898b.svga",
        )

        // Mock：boostPlaySeconds 固定 5 秒
        val info = MicWelcomeEffectInfo(
            appBgUrl = appBgUrl,
            seatEffects = seatSvgaUrls.map {
                // Each of the eight listed URLs, repeats included, becomes one seat effect lasting
                // 5, so the effect always has eight seats.
                ElveZa(
                    url = it,
                    duration = 5,
                )
            },
        )

        Logger.debug(TAG, "mockDispatchMicWelcomeShow appBgUrl=$appBgUrl topSid=$topSid subSid=$subSid uid=$uid")

        EventBus.getDefault().post(
            MicWelcomeEffectEventArgs(
                uid = uid,
                topSid = topSid,
                subSid = subSid,
                effectInfo = info,
            ),
        )
    }

    fun mockDispatchMicWelcomeShowTextOnly() {
        // Same mock but with a null background URL. Only the seat effects are sent.
        mockDispatchMicWelcomeShow(appBgUrl = null)
    }

    override fun createComponents() {
        Logger.info(TAG, "onCreate")
        listenUserWelnoNia()
    }

    override fun destroyComponents() {
        Logger.info(TAG, "onDestroy")
        // Drops queued messages when the component is torn down.
        viewModel.clear()
    }

    override fun onUiComponentReady() {
        Logger.debug(TAG, "onUiComponentReady")
        // Forwards UI readiness so the queue can act on the UI state.
        viewModel.onUiReady()
    }


    override fun onUiComponentUnready() {
        Logger.debug(TAG, "onUiComponentUnready")
        // Forwards loss of UI readiness to the queue.
        viewModel.onUiCancel()
    }

}
