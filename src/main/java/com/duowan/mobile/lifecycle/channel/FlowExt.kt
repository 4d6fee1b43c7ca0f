/*
 * Ties channel presence counting and flow collection to a LifecycleOwner's start and stop events.
 * bindPresence raises a key's presence on each start and lowers it on each stop.
 * collectWhenPresent launches a fresh collection in lifecycleScope on each start and cancels it on
 * stop or destroy.
 */
package com.duowan.mobile.lifecycle.channel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import com.duowan.mobile.lifecycle.channel.ChannelMarker as ChannelKey

fun AbsChannelModel.bindPresence(key: ChannelKey, lifecycleOwner: LifecycleOwner) {
    lifecycleOwner.lifecycle.addObserver(
        LifecycleEventObserver { _, event ->
            when (event) {
                // Presence counts up on ON_START and down on ON_STOP.
                Lifecycle.Event.ON_START -> incrementPresence(key)
                // A started owner always stops before it is destroyed, so each increment is
                // matched and the count returns to its earlier value.
                Lifecycle.Event.ON_STOP -> decrementPresence(key)
                else -> {}
            }
        }
    )
}
// 通用 存在时才开启 Flow 协程
fun <T> Flow<T>.collectWhenPresent(lifecycleOwner: LifecycleOwner, block: suspend (T) -> Unit) {
    // Holds the collection for the current started period, and is null while the owner is stopped.
    var collectJob: Job? = null
    lifecycleOwner.lifecycle.addObserver(
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    collectJob = lifecycleOwner.lifecycleScope.launch {
                        // Each start begins a new collect call, so a cold flow emits again from
                        // its beginning.
                        this@collectWhenPresent.collect { block(it) }
                    }
                }
                Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_DESTROY -> {
                    collectJob?.cancel()
                    collectJob = null
                }
                else -> {}
            }
        }
    )
}
