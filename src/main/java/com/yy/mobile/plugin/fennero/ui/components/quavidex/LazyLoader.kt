/*
 * Runs a data load after a delay of 1 s on Wi-Fi or 2 s otherwise, using one Runnable posted to
 * YYTaskExecutor. It lets a later trigger reload at once when no delayed load is pending.
 * isWaiting is true from construction and after each scheduleLoad; the task and cancelLoad clear
 * it. tryStartLoad calls the listener directly only when isWaiting is false.
 */
package com.yy.mobile.plugin.fennero.ui.components.quavidex

import network.NetworkState
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.garvato.core.channel.ChannelState

class LazyLoader(private val listener: LoadDataListener) {
    /**
     * The task clears isWaiting after loading, so later tryStartLoad calls load straight away.
     */
    private val mLoadTask = Runnable {
        LogInjectManager.info("Inject_LazyLoader", arrayOf("mLoadTask\$lambda-0", this@LazyLoader))
        listener.onLoadData()
        isWaiting = false
    }

    /**
     * Starts true, so tryStartLoad does nothing until a delayed load has run or been cancelled,
     * even when init posts nothing.
     */
    private var isWaiting = true

    fun scheduleLoad() {
        LogInjectManager.info("Inject_LazyLoader", arrayOf("onJoinChannelSuccess"))
        //延迟加载
        Logger.d("#LTPendant# BaseQuaviDexComponent", "add delay task")
        // Cancelling first makes repeated calls restart the delay instead of queuing a second
        // load.
        YYTaskExecutor.cancel(mLoadTask)
        if (!NetworkState.INSTANCE.isWifi()) {
            YYTaskExecutor.postDelayed(mLoadTask, 2000L)
        } else {
            YYTaskExecutor.postDelayed(mLoadTask, 1000L)
        }
        isWaiting = true
    }

    fun cancelLoad() {
        LogInjectManager.info("Inject_LazyLoader", arrayOf("onLeaveChannel"))
        Logger.d("#LTPendant# BaseQuaviDexComponent", "remove task")
        YYTaskExecutor.cancel(mLoadTask)
        isWaiting = false
    }

    fun tryStartLoad() {
        LogInjectManager.info("Inject_LazyLoader", arrayOf("onRoomDetailInfoEvent"))
        Logger.d("#LTPendant# BaseQuaviDexComponent", "try start isWaitingTask:$isWaiting")
        if (!isWaiting) {
            listener.onLoadData()
        }
    }

    /**
     * Placed after the property declarations, so mLoadTask and isWaiting are already set when
     * scheduleLoad runs.
     */
    init {
        if (ChannelApi.Factory.get()
                .getChannelState() == ChannelState.In_Channel
        ) {
            scheduleLoad()
        }
    }
}
