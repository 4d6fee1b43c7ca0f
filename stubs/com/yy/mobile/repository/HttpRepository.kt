// Stand-in for the host's HTTP repository base (com.yy.mobile.repository.HttpRepository): a
// Retrofit service for the host (HttpServiceFactory), unless one is given, and request(), which runs
// a call on the IO dispatcher, reports it to the monitor and gives null when it fails.
package com.yy.mobile.repository

import android.os.SystemClock
import com.yy.common.http.HttpServiceFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

open class HttpRepository<T>(
    private val serviceClass: Class<T>,
    private val host: ApiHost,
    private val api: T?,
    private val monitor: RequestMonitor,
    private val ioDispatcher: CoroutineDispatcher
) {
    private val service: T by lazy { api ?: HttpServiceFactory.getInstance().create(host.baseUrl, serviceClass) }

    fun getApi(): T = service

    suspend fun <R> request(name: String, block: suspend () -> R?): R? = withContext(ioDispatcher) {
        val start = SystemClock.elapsedRealtime()
        try {
            block().also { monitor.onRequestEnd(name, SystemClock.elapsedRealtime() - start, null) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            monitor.onRequestEnd(name, SystemClock.elapsedRealtime() - start, e)
            null
        }
    }
}
