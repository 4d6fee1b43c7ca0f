/*
 * Listens for user-enter broadcasts while the given coroutine scope lives and turns each message
 * into up to two main-thread effects. An enter show reaches the model only if it reports itself
 * enabled and, when the user is in a channel, its top and sub ids match the current channel state.
 * A mic-welcome payload is posted to the app event bus. Collection starts as soon as the object is
 * constructed.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia

import com.garvato.core.channel.ChannelState

import ConfigModule.ConfigService as AuditConfigApi

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.lifecycle.channel.ChannelSession
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.AppEventBus
import com.yy.mobile.util.log.Logger

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.StateFlow

import micwelcome.MicWelcomeEffectEvent

internal class WelnoNiaSession(
    private val model: WelnoNiaComponentModel,
    private val channelState: StateFlow<ChannelState>,
    scope: CoroutineScope
) : ChannelSession {
    init {
        // The job runs until the scope is cancelled; only cancellation is caught and logged, so
        // any other exception reaches the scope.
        scope.launch {
            try {
                listenUserWelnoNia()
            } catch (e: CancellationException) {
                Logger.info(TAG, "WelnoNiaSession cancelled $e")
            }
        }
    }


    private suspend fun listenUserWelnoNia() {
        LogInjectManager.info("Inject_WelnoNiaSession", "listenUserWelnoNia")
        Logger.info(TAG, "listenUserWelnoNia")
        // consumeEach reads the channel until it closes and then cancels it; the elvis branch runs
        // only when no broadcast channel is returned, because consumeEach itself returns Unit.
        SmartFlyper.Companion.getInstance().create(EnterBroadcastApi::class.java).userNewEnterBroadcast()
            ?.consumeEach {
                Logger.info(TAG, "listenUserWelnoNia $it")
                val show = it.enterShow
                if (show != null) {
                    // Example: with the user in channel (100, 200), a show for (100, 201) is
                    // dropped; with the user in no channel, any enabled show passes.
                    val shouldProceed = if (show.isWelnoNiaEnabled()) {
                        val state = channelState.value
                        // Only show effects for the channel the user is currently in
                        if (state.isInChannel) {
                            val sameChannel = show.topSid == state.topSid &&
                                show.subSid == state.subSid
                            if (!sameChannel) {
                                Logger.info(
                                    TAG,
                                    "listenUserWelnoNia ignore wrong channel, " +
                                        "expected=(${state.topSid},${state.subSid}) " +
                                        "got=(${show.topSid},${show.subSid})"
                                )
                                false
                            } else {
                                true
                            }
                        } else {
                            true
                        }
                    } else {
                        // The config value and platform flag are only logged here and do not
                        // change the decision.
                        Logger.info(TAG, "listenUserWelnoNia disabled, " +
                            "isChannelWelnoNiaEnable=${DartsApi.getDartsNullable(AuditConfigApi::class.java)?.zwAuditConfig?.isChannelWelnoNiaEnable}, isSupportPlatform:${show.isSupportPlatform()}")
                        false
                    }
                    if (shouldProceed) {
                        // Collection waits until the main-thread call returns, so messages are
                        // handled one at a time, in order.
                        withContext(Dispatchers.Main) {
                            model.showWelnoNia(show)
                        }
                    }
                }
                // Handled regardless of the enter-show decision, with no channel check, using the
                // message's own uid and channel ids.
                val micWelcomeShow = it.micWelcomeShow
                if (micWelcomeShow != null) {
                    withContext(Dispatchers.Main) {
                        AppEventBus.getDefault().post(
                            MicWelcomeEffectEvent(
                                it.uid,
                                it.topSid,
                                it.subSid,
                                micWelcomeShow,
                            )
                        )
                    }
                }
            } ?: Logger.warn(TAG, "listenUserWelnoNia null")
    }

    companion object {
        private const val TAG = "WelnoNiaSession"
    }
}
