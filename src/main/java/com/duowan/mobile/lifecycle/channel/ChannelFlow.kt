package com.duowan.mobile.lifecycle.channel

import kotlinx.coroutines.flow.Flow

/**
 * 通道事件通知流。
 *
 * 对外提供 Flow 和 emit。
 */
interface ChannelFlow<T> {
    /**
     * emit does not suspend, so it can be called from non-coroutine code.
     */
    val flow: Flow<T>
    fun emit(value: T)
}
