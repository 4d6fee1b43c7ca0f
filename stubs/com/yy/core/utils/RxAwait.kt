// Stand-in for the host core's Rx-to-coroutine helper (com.yy.core.utils.awaitResult): suspends until
// the Observable gives its first item (null when it completes empty); its error is thrown.
package com.yy.core.utils

import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import kotlinx.coroutines.reactive.awaitFirstOrNull

suspend fun <T : Any> Observable<T>.awaitResult(): T? = toFlowable(BackpressureStrategy.BUFFER).awaitFirstOrNull()
