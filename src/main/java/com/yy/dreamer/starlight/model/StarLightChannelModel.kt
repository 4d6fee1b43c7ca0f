/*
 * Listens for two server push streams about star-light moments while the channel component is
 * alive, and reacts to each notice. createComponents builds a fresh IO coroutine scope and
 * launches one collector per stream. destroyComponents cancels that scope, which ends both
 * collectors. Finished notices become public-screen chat messages through the channel chat API.
 * Reached notices are checked on the main thread and, when enabled, start a StarLightCamera
 * capture, with each outcome sent to StarLightReporter.
 */
package com.yy.dreamer.starlight.model

import app.channel.lifecycle.CommonComponentsOwner
import app.starlight.StarLightMoment as StarLightInfo
import app.starlight.StarLightNotifyApi
import com.yy.common.util.AppContextHolder
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.starlight.StarLightCamera
import com.yy.dreamer.starlight.api.PublicScreenNotifyBroadcast
import com.yy.dreamer.starlight.api.UserTaskUpdateNotice
import com.yy.dreamer.starlight.statistic.StarLightReporter
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import coroutine.Dispatchers2
import app.gift.serial.JsonUtils
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.consumeEach

private const val TAG = "StarLightChannelModel#STARLIGHT#"

class StarLightChannelModel : CommonComponentsOwner() {

    /**
     * Holds the scope of the current create cycle. It is null before the first create, so the
     * listen calls then do nothing.
     */
    private var scope2: CoroutineScope? = null
    /**
     * Written by the UI lifecycle callbacks and read through isUiReady, possibly from other
     * threads, hence atomic.
     */
    private val uiReady = AtomicBoolean(false)

    /**
     * Builds one chat entry from a finished notice: sender identity comes from the broadcast, and
     * the extras carry the cover, the moment id as text and the replay URL.
     */
    private fun addPublicScreenMessage(resp: PublicScreenNotifyBroadcast) {
        Logger.info(TAG, "addChannelMessage")
        val message = ChannelMessage().also {
            it.uid = resp.uid
            it.nickname = resp.getSenderNick()
            it.avatarUrl = resp.getSenderAvatar()
            it.type = 919
            it.userExpandInfo = resp.getUserExpand()
            it.extra = mapOf(
                "starlight_cover_url" to resp.cover,
                "starlight_seq" to resp.getMomentId().toString(),
                "starlight_replay_url" to resp.getReplayUrl()
            )
            // Shareable moments get the localized share text appended after a space, so text "A"
            // becomes "A " followed by that text; the same text is also stored as share_title.
            if (resp.canShare()) {
                it.text = resp.getMessageText() + " " + getShareText()
                it.extra.put("share_title", getShareText())
            } else {
                it.text = resp.getMessageText()
            }
        }
        // If the chat API is not registered, the message is dropped without any log.
        CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)?.addChannelMessage(message)
    }

    private fun listenStarLightFinished() {
        Logger.info(TAG, "listenStarLightFinished")
        // Catching cancellation here only logs it; cancelling or recreating the scope is how
        // stream collection ends.
        scope2?.launch {
            try {
                registerStarLightFinished()
            } catch (e: CancellationException) {
                Logger.info(TAG, "registerStarLightFinished cancel $e")
            }
        }
    }

    private fun listenStarLightReached() {
        Logger.info(TAG, "registerStarLightReached")
        scope2?.launch {
            try {
                registerStarLightReached()
            } catch (e: CancellationException) {
                Logger.info(TAG, "registerStarLightReached cancel $e")
            }
        }
    }

    private suspend fun registerStarLightFinished() {
        val chan = SmartFlyper.getInstance().create(StarLightNotifyApi::class.java).registerStarLightFinished()
        // A null channel leaves nothing to collect, so the coroutine logs and ends without
        // retrying.
        if (chan == null) {
            Logger.error(TAG, "registerStarLightReached null")
        } else {
            // consumeEach suspends until the channel closes or the scope is cancelled, and handles
            // notices one at a time in arrival order.
            chan.consumeEach {
                Logger.info(TAG, "registerStarLightFinished $it")
                addPublicScreenMessage(it)
            }
        }
    }

    private suspend fun registerStarLightReached() {
        val chan = SmartFlyper.getInstance().create(StarLightNotifyApi::class.java).registerStarLightReached()
        if (chan == null) {
            Logger.error(TAG, "registerStarLightReached null")
        } else {
            chan.consumeEach {
                Logger.info(TAG, "registerStarLightReached $it")
                val starLight: StarLightInfo? = it.getStarLight()
                // The null check, camera creation and capture all run on the main thread, while
                // collection itself stays on the IO scope.
                withContext(Dispatchers.Main) {
                    if (starLight == null) {
                        Logger.warn(TAG, "starLight is null!!!!!")
                        // Reports use 0 for a started capture and 3001 for every failure or
                        // skipped notice.
                        StarLightReporter.report(3001, "protocol decode null", null)
                    } else if (starLight.isEnabled()) {
                        try {
                            StarLightReporter.report(0, "start", starLight)
                            // When JSON serialisation returns null, an empty string is passed
                            // instead, so the camera always receives a non-null payload.
                            val camera = StarLightCamera(starLight, it.sid, it.ssid, JsonUtils.toJson(it.starLightJson) ?: "")
                            camera.startCapture()
                        } catch (e: Exception) {
                            Logger.error(TAG, "StarLightCamera capture", e)
                            // 调试环境下直接抛出异常
                            if (AppContextHolder.getInstance().isDebuggable()) {
                                // The rethrown exception leaves withContext and consumeEach, which
                                // cancels the channel. listenStarLightReached catches only
                                // CancellationException, so reached notices stop being processed.
                                throw e
                            } else {
                                StarLightReporter.report(3001, "capture " + e.message, starLight)
                            }
                        }
                    } else {
                        Logger.warn(TAG, "starLight disable usedChannel:${starLight.usedChannel}")
                        StarLightReporter.report(3001, "starLight disable usedChannel:${starLight.usedChannel}", starLight)
                    }
                }
            }
        }
    }

    private fun getShareText(): String {
        return AppContextHolder.getInstance().getAppContext().getString(R.string.starlight_public_chat_share)
    }

    override fun createComponents() {
        Logger.info(TAG, "onCreate")
        // Cancelling any earlier scope first keeps a repeated create from leaving two collectors
        // per stream, which would duplicate chat messages and captures.
        scope2?.cancel("onCreate...warning:you may onCreate multiple times!!")
        scope2 = CoroutineScope(Dispatchers2.IO)
        listenStarLightReached()
        listenStarLightFinished()
    }

    override fun destroyComponents() {
        Logger.info(TAG, "onDestroy")
        // scope2 keeps pointing at the cancelled scope; a later createComponents cancels it again,
        // which has no effect, and then replaces it.
        scope2?.cancel("onDestroy")
    }

    fun isUiReady(): Boolean {
        return uiReady.get()
    }

    override fun onUiComponentReady() {
        Logger.debug(TAG, "onUiComponentReady")
        uiReady.set(true)
    }

    override fun onUiComponentUnready() {
        Logger.debug(TAG, "onUiComponentUnready")
        uiReady.set(false)
    }
}
