/*
 * Routes protobuf messages between the SDK receive callback and coroutine callers, either as
 * one-to-one replies or as broadcasts. sendRequest registers a one-slot channel under the
 * request's context, schedules a timeout that closes it, sends through protocolCodec and suspends
 * until a reply or the timeout. onDateReceive decodes incoming bytes and first tries to match a
 * pending context. If nothing matches, it pushes the message to every channel watching the same
 * "appId-uri" key. startWork is called lazily by sendRequest and watchChannel; stopWork detaches
 * the listener and cancels the scope, which the next startWork replaces.
 */
package com.yy.mobile.plugin.fennero.ui.gameswitch

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.google.protobuf.nano.MessageNano
import com.yy.dreamer.h5protocolservice.adapter.PbServiceAdapter
import com.yy.mobile.sdkwrapper.servicespi.SdkReceiveListener
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * Callback shape matching the class's invoke, which forwards to onDateReceive with a null traceId.
 */
typealias ServiceListener = (Int, ByteArray) -> Unit

class ProtoBufferClient : SdkReceiveListener, ServiceListener {

    companion object {
        private val TAG = "ProtoBufferClient"
    }

    // 超时
    class TimeoutChannel(
        channel: Channel<MessageNano>,
        private val context: Long,
        private val timeoutMillis: Long = 6000L,
    ) {
        val channel: Channel<MessageNano> = channel
            get() {
                LogInjectManager.info("Inject_ProtoBufferClient\$TimeoutChannel", arrayOf<Any?>("getChannel"))
                return field
            }

        // 超时任务
        var timeoutTask: Runnable? = null
            get() {
                LogInjectManager.info("Inject_ProtoBufferClient\$TimeoutChannel", arrayOf<Any?>("getRunnable"))
                return field
            }
            private set

        /**
         * Stores the runnable in timeoutTask so cancelTimeout can later remove it from the
         * executor; calling again overwrites the earlier one.
         */
        fun createTimeoutTask(doAfter: (context: Long) -> Unit): Runnable {
            LogInjectManager.info("Inject_ProtoBufferClient\$TimeoutChannel", arrayOf<Any?>("timeout", doAfter))
            return Runnable {
                timeout(this, doAfter)
            }.also { timeoutTask = it }
        }

        private fun timeout(
            timeout: TimeoutChannel,
            doAfter: (context: Long) -> Unit,
        ) {
            LogInjectManager.info(
                "Inject_ProtoBufferClient\$TimeoutChannel",
                arrayOf<Any?>("timeout\$lambda-0", timeout, doAfter)
            )
            // Closing with a cause makes the pending receive in sendRequest throw this exception.
            // The message reports this object's timeoutMillis (default 6000), while the real delay
            // is set separately in scheduleTimeout.
            timeout.channel.close(RuntimeException("timeout in ${timeout.timeoutMillis}"))
            doAfter(timeout.context)
        }
    }

    // 一个客户端携带一个 CoroutineScope
    private var started = false

    /**
     * SupervisorJob keeps one failed send coroutine from cancelling its siblings; stopWork cancels
     * this scope and startWork builds a fresh one.
     */
    private var clientScope = CoroutineScope(SupervisorJob())

    // 结构 [context,TimeoutChannel]

    private val pendingChannels = ConcurrentHashMap<Long, TimeoutChannel>()

    private val protocolCodec = ProtoBufferDispatchers()

    private fun cancelTimeout(channel: TimeoutChannel) {
        LogInjectManager.info("Inject_ProtoBufferClient", arrayOf<Any?>("removeTimeout", channel))
        // Only unschedules the runnable; if the timeout has already run, this does nothing.
        channel.timeoutTask?.let {
            YYTaskExecutor.removeRunnable(it)
        }
    }

    @ExperimentalCoroutinesApi
    private fun handleResponse1To1(response: MessageNano): Boolean {
        LogInjectManager.info("Inject_ProtoBufferClient", arrayOf<Any?>("response1To1Request", response))
        // Returning false sends the response down the broadcast path: messages with no context or
        // an unknown context are not treated as replies.
        val context = response.tryGetContext() ?: return false
        // remove rather than get: whichever of the reply and the timeout removes the entry first
        // handles it, and a second reply with the same context falls through to broadcast.
        val timeoutChannel = pendingChannels.remove(context) ?: return false
        cancelTimeout(timeoutChannel)
        // At this point the entry is already gone and its timeout cancelled; false routes the
        // response to broadcast.
        if (!clientScope.isActive) {
            Logger.warn(TAG, "mClientScope is not active!!")
            return false
        }
        clientScope.launch {
            // The timeout closes the channel before it removes the map entry, so a reply that
            // arrives in between finds the channel already closed.
            if (!timeoutChannel.channel.isClosedForSend) {
                try {
                    timeoutChannel.channel.send(response)
                    // With capacity 1 the send does not suspend, and the buffered reply can still
                    // be received after close.
                    timeoutChannel.channel.close()
                } catch (throwable: Throwable) {
                    Logger.error(TAG, "channel send:", throwable)
                }
            } else {
                Logger.warn(TAG, "channel:${timeoutChannel.channel} map may remove conflict")
            }
        }
        return true
    }

    // [appId-uri,[channel]]

    private val watchersByKey = ConcurrentHashMap<String, MutableSet<Channel<MessageNano>>>()

    // [channel,key]
    private val keysByChannel = ConcurrentHashMap<Channel<MessageNano>, String>()

    private fun broadcastResponse(appId: Int, response: MessageNano) {
        LogInjectManager.info("Inject_ProtoBufferClient", arrayOf<Any?>("responseBroadcast", appId, response))
        Logger.info(TAG, "responseBroadcast appId:$appId uri:${response.tryGetUri()}")
        // Key example: appId 10 and uri 3 give "10-3". With no watchers for the key, the message
        // is dropped.
        val watchers = watchersByKey["$appId-${response.tryGetUri()}"] ?: return
        watchers.forEach { watcher ->
            if (clientScope.isActive) {
                clientScope.launch {
                    // Watcher channels are rendezvous channels, so each send suspends until that
                    // watcher receives; launching one coroutine per watcher keeps a slow watcher
                    // from blocking the others.
                    watcher.send(response)
                }
            } else {
                Logger.warn(TAG, "mClientScope is not active!!")
                // Leaves the whole broadcast, so the remaining watchers are skipped.
                return
            }
        }
    }

    // 添加超时任务
    private fun scheduleTimeout(
        channel: TimeoutChannel,
        timeoutMillis: Long = 6000,
    ) {
        LogInjectManager.info("Inject_ProtoBufferClient", arrayOf<Any?>("timeout", channel, timeoutMillis))
        val timeoutTask = channel.createTimeoutTask { context ->
            LogInjectManager.info("Inject_ProtoBufferClient\$timeout\$1", arrayOf<Any?>("invoke", context))
            pendingChannels.remove(context)
        }
        // Runs on YYTaskExecutor after the delay; the callback above drops the pending entry for
        // that context.
        YYTaskExecutor.executeDelayed(timeoutTask, timeoutMillis)
    }

    fun cancelWatch(channel: Channel<MessageNano>): Boolean {
        LogInjectManager.info("Inject_ProtoBufferClient", arrayOf<Any?>("cancelWatch", channel))
        // Clears both maps for this channel but does not close it; an emptied watcher set stays
        // under its key.
        val key = keysByChannel.remove(channel)
        key?.let {
            Logger.info(TAG, "remove cancelWatch ${watchersByKey[it]?.remove(channel)}")
        }
        // The keysByChannel entry is removed, so this is true only while the channel was still
        // watched.
        return key != null
    }

    // 触发普通 Service 通知.
    @ExperimentalCoroutinesApi
    override fun invoke(appId: Int, data: ByteArray) {
        LogInjectManager.info("Inject_ProtoBufferClient", arrayOf<Any?>("invoke", appId, data))
        onDateReceive(appId, data, null)
    }

    // 1对1消息，需要超时
    suspend fun sendRequest(appId: Int, request: MessageNano): MessageNano {
        LogInjectManager.info("Inject_ProtoBufferClient", arrayOf<Any?>("send", appId, request))
        // Lazy start, so the listener is registered before the request goes out.
        if (!started) startWork()
        // Capacity 1 lets handleResponse1To1 deliver the reply without waiting for this receive.
        val flow = Channel<MessageNano>(1)
        val context = request.tryGetContext()
        // With no context, nothing is registered and no response can match, so the channel is
        // closed at once.
        if (context != null) {
            Logger.info(TAG, "appId:$appId context:$context")
            val timeoutChannel = TimeoutChannel(flow, context)
            // Registered before sending so that a fast reply can find its entry.
            pendingChannels[context] = timeoutChannel
            scheduleTimeout(timeoutChannel)
        } else {
            Logger.warn(TAG, "no field named context???")
            // The request is still sent, but the receive below throws this exception at once.
            flow.close(RuntimeException("no field named context"))
        }
        protocolCodec.send(appId, request)
        Logger.debug(
            TAG,
            "sendData appId:$appId uri:${request.tryGetUri()} context:${request.tryGetContext()}"
        )
        // Returns the matched reply, or throws the timeout or missing-context exception.
        return flow.receive()
    }

    fun startWork() {
        LogInjectManager.info("Inject_ProtoBufferClient", arrayOf<Any?>("startWork"))
        if (started) {
            return
        }
        // A scope cancelled by stopWork cannot launch coroutines again, so it is replaced.
        if (!clientScope.isActive) {
            clientScope = CoroutineScope(SupervisorJob())
        }
        started = true

        PbServiceAdapter.addListener(this)
        Logger.debug(TAG, "startWork...")
    }

    fun stopWork() {
        LogInjectManager.info("Inject_ProtoBufferClient", arrayOf<Any?>("stopWork"))
        PbServiceAdapter.removeListener(this)
        Logger.debug(TAG, "stopWork...")
        started = false
        // In-flight sends are cancelled; pendingChannels is not cleared here, and scheduled
        // timeouts still run on the executor.
        clientScope.cancel()
    }

    // 必须启动协程，否则Channel会挂起外部协程
    fun watchChannel(appId: Int, uri: Int): Channel<MessageNano> {
        LogInjectManager.info("Inject_ProtoBufferClient", arrayOf<Any?>("watch", appId, uri))
        if (!started) startWork()
        val channel = Channel<MessageNano>()
        val key = "$appId-$uri"
        // Watchers for one key are held in a concurrent set, so adding and removing during a
        // broadcast's iteration is allowed.
        watchersByKey.getOrPut(key) {
            Collections.newSetFromMap(ConcurrentHashMap<Channel<MessageNano>, Boolean>())
        }.add(channel)
        keysByChannel[channel] = key
        return channel
    }

    override fun onChannelState(state: Int) {
        LogInjectManager.info("Inject_ProtoBufferClient", arrayOf<Any?>("onChannelState", state))
        Logger.info(TAG, "onChannelState:$state")
    }

    @ExperimentalCoroutinesApi
    override fun onDateReceive(appId: Int, data: ByteArray?, traceId: ByteArray?) {
        Logger.debug(TAG, "onDateReceive appId:$appId traceId:${traceId?.toString(Charsets.UTF_8)}")
        // Data for appIds that protocolCodec does not know is ignored.
        if (protocolCodec.isNotRegistered(appId)) {
            return
        }
        if (data != null) {
            protocolCodec.onReceive(appId, data)?.let { response ->
                val prefix1To1 = if (handleResponse1To1(response)){ "got 1 to 1 response " } else {
                    broadcastResponse(appId, response)
                    "got broadcast "
                }
                Logger.info(TAG, "$prefix1To1$appId")
                return
            }
            // Reached when decoding returns null.
            Logger.warn(TAG, "onDateReceive convert null")
        } else {
            Logger.warn(TAG, "onDateReceive data null")
        }
    }

    override fun onServiceApIp(ip: String?) {
        LogInjectManager.info("Inject_ProtoBufferClient", arrayOf<Any?>("onServiceApIp", ip))
        Logger.info(TAG, "onServiceApIp:$ip")
    }
}
