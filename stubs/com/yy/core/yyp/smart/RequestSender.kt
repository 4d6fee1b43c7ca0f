// Stand-in for the smart protocol library's RequestSender (com.yy.core.yyp.smart): sends a
// SmartRequest through SmartServer, the in-process replacement of the servers. As a network client,
// it hands each answer (or failure) on later, on the main thread; sendSync alone answers at once.
package com.yy.core.yyp.smart

import android.os.Handler
import android.os.Looper
import io.reactivex.Observable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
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
    suspend fun <T> sendSuspend(request: SmartRequest): T? = answerLater(SmartServer.of(request)) as T?

    @Suppress("UNCHECKED_CAST")
    suspend fun <T> sendAwait(request: SmartRequest): T? = answerLater(SmartServer.of(request)) as T?

    @Suppress("UNCHECKED_CAST")
    suspend fun <T> sendRequest(request: SmartRequest): T? = answerLater(SmartServer.of(request)) as T?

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

    /** The server answers the request now; the answer (or its failure) reaches the caller later, on the main thread. */
    private fun later(call: SmartServer.Call, deliver: (Result<Any?>) -> Unit) {
        val result = try {
            Result.success(SmartServer.call(call))
        } catch (e: Exception) {
            Result.failure(e)
        }
        Handler(Looper.getMainLooper()).post { deliver(result) }
    }

    internal suspend fun answerLater(call: SmartServer.Call): Any? =
        if (call.subscriber != null) SmartServer.subscribe(call) else suspendCancellableCoroutine<Any?> { continuation ->
            later(call) { result -> result.fold({ continuation.resume(it) }, { continuation.resumeWithException(it) }) }
        }

    internal fun observe(call: SmartServer.Call): Observable<Any> = Observable.create { emitter ->
        later(call) { result ->
            result.fold({ response ->
                if (response != null) {
                    emitter.onNext(response)
                }
                emitter.onComplete()
            }, { emitter.tryOnError(it) })
        }
    }
}
