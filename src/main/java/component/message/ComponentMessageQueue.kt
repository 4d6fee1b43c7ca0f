/*
 * Buffers component messages and runs them only while the UI is ready. receive always enqueues,
 * then drains when the ready flag is set. onUiReady sets the flag and drains the backlog.
 * onUiCancel stops draining without dropping pending messages, and clear discards them. While
 * draining, a message runs only if it matches the current channel; otherwise it is logged and
 * dropped.
 */
package component.message

import ServiceLocator2.ServiceLocator
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger
import java.util.Queue
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicBoolean
import tv.athena.live.channel.IChannelService

private const val TAG = "ComponentMessageQueue"

/**
 * 组件消息队列
 * 由Live框架持有队列
 * 目的是UI和各种Component的Lifecycle的生命周期不一致的情况下，
 * 检查当前用户的频道，若当前不在所属频道内，应该丢弃消息
 * 所有的组件消息，均需要将invoke作为执行主体
 */
class ComponentMessageQueue {
    fun receive(message: ComponentMessage) {
        LogInjectManager.info("Inject_ComponentMessageQueue", arrayOf<Any?>("receive", message))
        Logger.info(TAG, "receive message")

        messages.add(message)

        // When not ready, the message stays queued until onUiReady drains it.
        if (uiReady.get()) {
            consume()
        }
    }

    fun onUiCancel() {
        LogInjectManager.info("Inject_ComponentMessageQueue", arrayOf<Any?>("onUiCancel"))
        Logger.info(TAG, "onUiCancel")
        // Pending messages are kept. Only clear removes them.
        uiReady.set(false)
    }

    //UI准备，queue才开始消费，否则只接受消息，但不执行
    fun onUiReady() {
        LogInjectManager.info("Inject_ComponentMessageQueue", arrayOf<Any?>("onUiReady"))
        Logger.info(TAG, "onUiReady")
        uiReady.set(true)

        consume()
    }

    fun clear() {
        LogInjectManager.info("Inject_ComponentMessageQueue", arrayOf<Any?>("clear"))
        Logger.info(TAG, "clear")
        messages.clear()
    }

    private fun consume() {
        LogInjectManager.info("Inject_ComponentMessageQueue", arrayOf<Any?>("consume"))
        Logger.info(TAG, "consume")

        uiReady.set(true)
        // Messages leave in FIFO order. A dropped message is never re-queued.
        while (!messages.isEmpty()) {
            val m = messages.poll()
            if (m != null) {

                if (isRightChannel(m)) {
                    m.invoke()
                } else {
                    // Looked up again only to log the current channel next to the discarded
                    // message.
                    val channelService =
                        ServiceLocator.get(IChannelService::class.java) as IChannelService?
                    val channelApi = channelService?.getChannelApi()
                    val curChannel = channelApi?.getCurrentChannel()
                    Logger.warn(TAG, "ignore channel:${curChannel?.subSid}, message:${m.ssid()}")

                }
            }
        }
    }

    private fun isRightChannel(message: ComponentMessage): Boolean {
        LogInjectManager.info("Inject_ComponentMessageQueue", arrayOf<Any?>("isRightChannel", message))
        //只有是频道内消息才检查
        if (message.isLimitInChannel()) {
            val channelService =
                ServiceLocator.get(IChannelService::class.java) as IChannelService?
            val channelApi = channelService?.getChannelApi()
            val curChannel = channelApi?.getCurrentChannel()
            // Returns true when the service, the API or the current channel is missing, since no
            // check is possible. Otherwise both ids must match. Example: a message with sid 100
            // and ssid 200, while the current channel is topSid 100 and subSid 201, gives false
            // and is dropped.
            return !(channelService != null && channelApi != null && curChannel != null
                    && (message.sid() != curChannel.topSid || message.ssid() != curChannel.subSid))
        }

        return true
    }

    /**
     * Thread-safe FIFO. poll returns null on empty, which is why consume checks for null.
     */
    private val messages: Queue<ComponentMessage> = LinkedBlockingDeque<ComponentMessage>()
    private val uiReady = AtomicBoolean()
}
