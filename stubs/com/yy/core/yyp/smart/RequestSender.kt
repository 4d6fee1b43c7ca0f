// Stand-in for the smart protocol library's RequestSender (com.yy.core.yyp.smart): sends a
// SmartRequest through SmartServer, the in-process replacement of the servers.
package com.yy.core.yyp.smart

import io.reactivex.Observable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

object RequestSender {
    /**
     * A request gives an Observable of the response, run when it is subscribed to; a broadcast
     * subscription (a BaseSubscriber among the values) gives the id that removeBroadCast takes;
     * a broadcast request without one gives a channel of the broadcasts, as register does.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> send(request: SmartRequest): T {
        val call = SmartServer.of(request, request.isBroadcast)
        return (if (request.isBroadcast && call.subscriber == null) channel<Any?>(call) else dispatch(call)) as T
    }

    /** The response itself (or the subscription id), on the calling thread. */
    @JvmStatic
    fun sendSync(request: SmartRequest): Any? = answer(SmartServer.of(request))

    @Suppress("UNCHECKED_CAST")
    suspend fun <T> sendSuspend(request: SmartRequest): T? = answer(SmartServer.of(request)) as T?

    @Suppress("UNCHECKED_CAST")
    suspend fun <T> sendAwait(request: SmartRequest): T? = answer(SmartServer.of(request)) as T?

    @Suppress("UNCHECKED_CAST")
    suspend fun <T> sendRequest(request: SmartRequest): T? = answer(SmartServer.of(request)) as T?

    /** A channel that receives what is broadcast to the request's (service, broadcast URI). */
    @JvmStatic
    fun <T> register(request: SmartRequest): ReceiveChannel<T>? = channel(SmartServer.of(request, true))

    @JvmStatic
    fun <T> getResult(request: SmartRequest): ReceiveChannel<T>? = register(request)

    /** Cancelling the channel ends the subscription. */
    @Suppress("UNCHECKED_CAST")
    internal fun <T> channel(call: SmartServer.Call): ReceiveChannel<T> {
        val channel = Channel<T>(Channel.UNLIMITED)
        val id = SmartServer.subscribe(call.service, call.uri, object : BaseSubscriber<Any?>() {
            override fun onNext(t: Any?) {
                channel.trySend(t as T)
            }
        })
        channel.invokeOnClose { SmartServer.unsubscribe(id) }
        return channel
    }

    internal fun dispatch(call: SmartServer.Call): Any =
        if (call.subscriber != null) SmartServer.subscribe(call) else observe(call)

    internal fun answer(call: SmartServer.Call): Any? =
        if (call.subscriber != null) SmartServer.subscribe(call) else SmartServer.call(call)

    internal fun observe(call: SmartServer.Call): Observable<Any> = Observable.create { emitter ->
        try {
            val response = SmartServer.call(call)
            if (response != null) {
                emitter.onNext(response)
            }
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }
}
