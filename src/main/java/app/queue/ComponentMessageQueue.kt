package app.queue

import com.yy.mobile.util.log.Logger
import java.util.Queue
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicBoolean
import servicehub.ServiceHub
import tv.athena.live.channel.IChannelService

private const val TAG = "ComponentMessageQueue"

/**
 * Holds messages until the UI is ready, then runs them in arrival order; while ready, each new
 * message runs at once.
 */
class ComponentMessageQueue {
    private val pendingMessages: Queue<QueuedMessage> = LinkedBlockingDeque()
    private val uiReady = AtomicBoolean(false)

    fun receive(message: QueuedMessage) {
        Logger.info(TAG, "receive message")
        pendingMessages.add(message)
        if (uiReady.get()) {
            consumeMessages()
        }
    }

    fun onUiReady() {
        Logger.info(TAG, "onUiReady")
        uiReady.set(true)
        consumeMessages()
    }

    /**
     * Only stops immediate delivery; messages keep queuing and nothing is discarded.
     */
    fun onUiCancel() {
        Logger.info(TAG, "onUiCancel")
        uiReady.set(false)
    }

    fun clear() {
        Logger.info(TAG, "clear")
        pendingMessages.clear()
    }

    private fun consumeMessages() {
        Logger.info(TAG, "consume")
        uiReady.set(true)
        while (!pendingMessages.isEmpty()) {
            // poll can still return null if another thread drained the queue after isEmpty; the
            // loop then re-checks.
            val message = pendingMessages.poll() ?: continue
            if (!shouldIgnore(message)) {
                message.invoke()
            } else {
                val channelService =
                    ServiceHub.getService(IChannelService::class.java)
                val channelInfo = channelService?.channelApi?.currentChannel
                Logger.warn(
                    TAG,
                    "ignore channel:${channelInfo?.subSid}, message:${message.ssid()}"
                )
            }
        }
    }

    /**
     * 消息限定在频道内且与当前频道的 sid / ssid 不一致时忽略；
     * 拿不到当前频道信息时照常处理
     */
    private fun shouldIgnore(message: QueuedMessage): Boolean {
        if (!message.isLimitInChannel) {
            return false
        }
        val channelService =
            ServiceHub.getService(IChannelService::class.java)
                ?: return false
        val channelInfo = channelService.channelApi?.currentChannel
            ?: return false
        // Both topSid and subSid must match; a mismatch in either drops the message.
        if (message.sid() != channelInfo.topSid) {
            return true
        }
        if (message.ssid() != channelInfo.subSid) {
            return true
        }
        return false
    }
}
