/*
 * Adds a Flow operator that lets a value through when nothing has been recorded yet. It also lets
 * one through when the value differs from the last emitted one and at least periodMillis has
 * passed since that emission. All other values are skipped and logged. Its state lives inside the
 * flow builder, so each collection starts fresh.
 */
package com.duowan.mobile.dispatcher.schedule.inner

import com.yy.mobile.util.log.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

private const val schedulerLogTag = "GameTypeScheduler"

fun <T> Flow<T>.throttleDistinctAtomic(periodMillis: Long): Flow<T> = flow {

    val lock = Any()
    var lastTime = 0L
    var lastEmitted: T? = null

    collect { value ->
        val currentTime = System.currentTimeMillis()

        val shouldEmit = synchronized(lock) {
            val isTimeOut = (currentTime - lastTime) >= periodMillis
            val isNewValue = value != lastEmitted

            // Nothing recorded yet, or a different value once the period has passed
            if (lastEmitted == null || isNewValue && isTimeOut) {
                lastEmitted = value
                lastTime = currentTime
                true
            } else {
                false
            }
        }

        if (shouldEmit) {
            emit(value)
            Logger.info(schedulerLogTag, "Emitted $value at $currentTime")
        } else {
            Logger.debug(schedulerLogTag, "Skipped $value")
        }
    }
}
