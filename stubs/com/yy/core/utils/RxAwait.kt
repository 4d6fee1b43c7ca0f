// Stand-in for the host core's Rx-to-coroutine helpers (com.yy.core.utils.awaitResult, await):
// awaitResult suspends until the Observable gives its first item (null when it completes empty)
// and throws its error; Observable.await gives null on an error too; Single.await gives the item
// and throws the error.
package com.yy.core.utils

import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.reactive.awaitFirst
import kotlinx.coroutines.reactive.awaitFirstOrNull

suspend fun <T : Any> Observable<T>.awaitResult(): T? = toFlowable(BackpressureStrategy.BUFFER).awaitFirstOrNull()

suspend fun <T : Any> Observable<T>.await(): T? = try {
    awaitResult()
} catch (e: Exception) {
    if (e is kotlinx.coroutines.CancellationException) throw e
    null
}

suspend fun <T : Any> Single<T>.await(): T = toFlowable().awaitFirst()
