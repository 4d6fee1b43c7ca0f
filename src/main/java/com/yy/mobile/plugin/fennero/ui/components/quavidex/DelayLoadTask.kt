/*
 * Delays a data load by 2000 ms when created inside a channel or on scheduleLoad, then notifies
 * the listener; tryStartLoad loads at once only when nothing is pending.
 */
package com.yy.mobile.plugin.fennero.ui.components.quavidex

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.garvato.core.channel.ChannelState

class DelayLoadTask(private val listener: LoadDataListener) {
    /**
     * Clearing the flag after the delayed load lets later tryStartLoad calls load immediately.
     */
    private val delayedTask = Runnable {
        this@DelayLoadTask.listener.onLoadData()
        this@DelayLoadTask.isWaitingTask = false
    }

    /**
     * Starts true, so tryStartLoad does nothing until the delayed task runs or cancelLoad is
     * called, even when init posted nothing.
     */
    private var isWaitingTask = true

    init {
        // 直接 new 如果已经在频道里了, 就直接走了
        if (ChannelApi.Factory.get().getChannelState() == ChannelState.In_Channel) {
            scheduleLoad()
        }
    }

    fun cancelLoad() {
        Logger.debug(TAG, "remove task")
        YYTaskExecutor.removeTask(delayedTask)
        isWaitingTask = false
    }

    fun scheduleLoad() {
        Logger.debug(TAG, "add delay task")
        // Removing first keeps one pending post, so repeated calls restart the wait instead of
        // stacking loads.
        YYTaskExecutor.removeTask(delayedTask)
        YYTaskExecutor.postDelayed(delayedTask, 2000L)
        isWaitingTask = true
    }

    fun tryStartLoad() {
        Logger.debug(TAG, "try start isWaitingTask:${isWaitingTask}")
        if (!isWaitingTask) listener.onLoadData()
    }

    companion object {
        private const val TAG = "#LTPendant# BaseQuaviDexComponent"
    }
}
