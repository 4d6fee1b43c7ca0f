// Stand-in for the host app's plug-in launcher (com.yy.mobile.plugin.PluginLauncher): runs work once a host
// plug-in is active, activating it through CustomPluginManager. A task not yet run can be cancelled.
package com.yy.mobile.plugin

import android.os.Handler
import android.os.Looper
import com.yy.mobile.plugin.manager.CustomPluginManager
import com.yy.mobile.plugin.manager.DreamerPlugin
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

object PluginLauncher {
    private val handler = Handler(Looper.getMainLooper())
    private val nextTaskId = AtomicLong()
    private val pending = ConcurrentHashMap<Long, Runnable>()

    /** Activates the plug-in and then runs onResult on the main thread; returns the task's id. */
    @JvmStatic
    fun activatePlugin(plugin: DreamerPlugin, onResult: () -> Unit): Long {
        val id = nextTaskId.incrementAndGet()
        val task = Runnable {
            if (pending.remove(id) != null) CustomPluginManager.runWhenActive(plugin.id, onResult)
        }
        pending[id] = task
        handler.post(task)
        return id
    }

    @JvmStatic
    fun launch(plugin: DreamerPlugin, onResult: () -> Unit) {
        activatePlugin(plugin, onResult)
    }

    @JvmStatic
    fun runWithPlugin(plugin: DreamerPlugin, action: () -> Unit) {
        activatePlugin(plugin, action)
    }

    @JvmStatic
    fun cancelTask(taskId: Long) {
        pending.remove(taskId)?.let { handler.removeCallbacks(it) }
    }
}

/** Runs the action once the plug-in is active. */
fun DreamerPlugin.runWhetherPluginLoaded(action: () -> Unit) = PluginLauncher.launch(this, action)
