/*
 * Singleton that turns submitted layout configs into listener notifications. submitLayoutConfig
 * hands a config to the GameTypeDataPipeline, and the pipeline's output callback emits into a
 * shared flow. That flow passes through throttleDistinctAtomic(200) and is collected on the IO
 * scope. Each collected value is then delivered on the main thread, IFenveTix listeners before the
 * rest. When the channel state changes to sid and ssid both zero, the pipeline is reset, and a new
 * listener gets the pipeline's current config as soon as it is added.
 */
package com.duowan.mobile.dispatcher.schedule

import android.os.Looper
import app.channelstate.ChannelStateListener
import app.channelstate.ChannelStateManager
import com.duowan.mobile.basemedia.watchlive.activity.IFenveTix
import com.duowan.mobile.dispatcher.model.LayoutConfig
import com.duowan.mobile.dispatcher.schedule.inner.GameInfoDataProcessor
import com.duowan.mobile.dispatcher.schedule.inner.GameTypeDataPipeline
import com.duowan.mobile.dispatcher.schedule.inner.throttleDistinctAtomic
import com.yy.mobile.util.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Description：游戏类型调度中心，处理数据分发
 */
object GameTypeScheduler : ChannelStateListener{
    private const val TAG = "#组件#GameTypeScheduler"

    /**
     * Copy-on-write lists, so listeners can be added or removed from any thread while
     * notifyListeners iterates over a snapshot.
     */
    private val listeners: MutableList<LayoutConfigListener> = CopyOnWriteArrayList()
    private val fenveTixListeners: MutableList<LayoutConfigListener> = CopyOnWriteArrayList()

    private val layoutConfig: LayoutConfig?
        get() = dataProcessPipeline.currentLayoutConfig

    private val scope = CoroutineScope(Dispatchers.IO)
    private val layoutConfigFlow = MutableSharedFlow<LayoutConfig?>()
    @OptIn(FlowPreview::class)
    private val debouncedLayoutConfigFlow = layoutConfigFlow.throttleDistinctAtomic(200)

    /**
     * The emit starts at once on the calling thread, so emits keep their call order, and resumes
     * on the IO scope. The shared flow has no replay, so a value emitted while
     * nothing collects is dropped. New listeners get the current config from the pipeline in
     * addChild instead.
     */
    private val dataProcessPipeline = GameTypeDataPipeline {
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            layoutConfigFlow.emit(it)
        }
    }.apply {
        addProcessor(GameInfoDataProcessor())
    }

    /**
     * Runs on first access of the object. It registers for channel state and starts the only
     * collector, which nothing here cancels.
     */
    init {
        ChannelStateManager.addChannelStateListener(this)
        scope.launch {
            Logger.d(TAG, "consume job launch")
            debouncedLayoutConfigFlow.collect {
                Logger.d(TAG, "consume job collect $it")
                // withContext suspends the collector until every listener returns, so a slow
                // listener delays the next value.
                withContext(Dispatchers.Main) {
                    notifyListeners(it)
                }
            }
        }
    }

    /**
     * IFenveTix listeners are called first. Every value, including null, reaches both lists.
     */
    private fun notifyListeners(layoutConfig: LayoutConfig?) {
        fenveTixListeners.forEach {
            it.onLayoutConfigChanged(layoutConfig)
        }
        listeners.forEach {
            it.onLayoutConfigChanged(layoutConfig)
        }
    }

    private fun addChild(
        listeners: MutableList<LayoutConfigListener>,
        listener: LayoutConfigListener
    ) {
        // A duplicate registration only logs, and the listener stays in the list once.
        if (listeners.contains(listener)) {
            Logger.w(TAG, "$listener registered already")
        } else {
            listeners.add(listener)
            Logger.i(TAG, "$listener register")
            // When the current config is null nothing is sent, and the listener waits for the next
            // dispatched value.
            layoutConfig?.let { data ->
                (if (Looper.myLooper() == Looper.getMainLooper())
                    listener.onLayoutConfigChanged(data)
                else {
                    Logger.w(TAG, "register out of main thread")
                    scope.launch(Dispatchers.Main) {
                        // Rechecks the config after the switch to main and skips the call if it
                        // became null. The captured data is what gets sent.
                        if (layoutConfig != null) {
                            listener.onLayoutConfigChanged(data)
                        }
                    }
                })
            }
        }
    }

    private fun removeChild(
        listeners: MutableList<LayoutConfigListener>,
        listener: LayoutConfigListener
    ) {
        if (listeners.remove(listener)) {
            Logger.i(TAG, "$listener unregister")
        } else {
            Logger.w(TAG, "$listener not exists")
        }
    }

    fun addProcessor(processor: LayoutConfigProcessor) {
        dataProcessPipeline.addProcessor(processor)
    }

    fun removeProcessor(processor: LayoutConfigProcessor) {
        dataProcessPipeline.removeProcessor(processor)
    }


    fun addListener(listener: LayoutConfigListener) {
        // IFenveTix listeners are kept in their own list so they are notified first. The
        // warning only logs; registration still proceeds.
        if (listener is IFenveTix) {
            addChild(fenveTixListeners, listener)
            if (listeners.isNotEmpty()) {
                Logger.w(
                    TAG,
                    "FBI WARNING！！！IFenveTix should be add at first"
                )
            }
        } else {
            addChild(listeners, listener)
        }
    }

    /**
     * Picks the list the same way addListener does, so an IFenveTix listener is searched only in
     * fenveTixListeners.
     */
    fun removeListener(listener: LayoutConfigListener) = if (listener is IFenveTix) {
        removeChild(fenveTixListeners, listener)
    } else {
        removeChild(listeners, listener)
    }

    fun resend() {
        Logger.i(TAG, "triggerResend")
        dataProcessPipeline.redispatchLatest()
    }

    fun submitLayoutConfig(layoutConfig: LayoutConfig?) {
        dataProcessPipeline.processAndDispatch(layoutConfig, true)
    }

    override fun onChannelStateChange(sid: Long, ssid: Long) {
        // The pipeline is reset only when both ids are zero. Any other channel change leaves it as
        // it is.
        if (sid == 0L && ssid == 0L) {
            dataProcessPipeline.reset()
        }
    }
}
