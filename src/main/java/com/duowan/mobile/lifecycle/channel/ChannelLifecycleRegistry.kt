/*
 * Relays its own channel lifecycle to registered UiComponentLifecycle objects. createSession
 * stores a StateHolder, which keeps the sid that updateSid writes, and onStop drops it again.
 * onStart and onStop send onCreate and onDestroy to every component. A component added while
 * isAlive() is true is caught up at once through attachLifecycle. The uiReady flag makes each
 * ready or unready change reach the components once. Class-based lookups return the first
 * registered instance that fits, for use by other models.
 */
package com.duowan.mobile.lifecycle.channel

import com.yy.common.util.ConfigHolder
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import app.channelstate.ChannelSid as StarLightDartsTarget

/**
 * AbsChannelModel 生命周期转发器。
 *
 * 自身也是一个 AbsChannelModel，将收到的生命周期事件、sid 与 present 状态
 * 转发给所有已注册的 Lifecycle components。
 */
internal class ChannelLifecycleRegistry : AbsChannelModel() {

    // 保存当前 sid 的状态句柄
    private class StateHolder : ChannelHandle {
        /**
         * Starts at sid (0, 0), and updateSid overwrites it while this holder is the current
         * session.
         */
        val sidRef = AtomicReference(StarLightDartsTarget(0L, 0L))
    }

    /**
     * Copy-on-write, so each forEach walks a snapshot: a component added during a dispatch causes
     * no exception but is skipped in that pass. addIfAbsent keeps entries unique by equals.
     */
    private val lifecycles = CopyOnWriteArrayList<UiComponentLifecycle>()
    /**
     * Guards ready and unready dispatch, so components are notified only on a real false/true
     * flip.
     */
    private val uiReady = AtomicBoolean(false)
    private var stateHolder: StateHolder? = null

    /**
     * Falls back to sid (0, 0) before createSession runs or after onStop clears the holder.
     */
    private val currentSid: StarLightDartsTarget
        get() = stateHolder?.sidRef?.get() ?: StarLightDartsTarget(0L, 0L)

    override fun createSession(channelState: StateFlow<StarLightDartsTarget>, scope: CoroutineScope): ChannelHandle {
        return StateHolder().also { stateHolder = it }
    }

    override fun onStart() {
        Logger.d("ComponentsLifecycleRegistry", "onCreate")
        lifecycles.forEach { dispatchLifecycle(it, "onCreate") }
    }

    override fun onStop() {
        Logger.d("ComponentsLifecycleRegistry", "onDestroy")
        lifecycles.forEach { dispatchLifecycle(it, "onDestroy") }
        // Once the holder is dropped, currentSid reads (0, 0) and updateSid no longer stores the
        // sid.
        stateHolder = null
    }

    /**
     * Catches up a late component: onCreate, then ready or unready from the current flag, then,
     * for AbsChannelModel components, the current sid and a present value taken from uiReady.
     */
    private fun attachLifecycle(lifecycle: UiComponentLifecycle) {
        lifecycle.onCreate()
        if (uiReady.get()) {
            lifecycle.onUiComponentReady()
        } else {
            lifecycle.onUiComponentUnready()
        }
        // Push current sid and present to context-aware components
        (lifecycle as? AbsChannelModel)?.onSidChanged(currentSid)
        (lifecycle as? AbsChannelModel)?.onPresentChanged(uiReady.get())
    }

    private fun dispatchLifecycle(lifecycle: UiComponentLifecycle, methodName: String) {
        // Catches Throwable, so a component that fails is logged and the forEach loop goes on to
        // the rest.
        try {
            when (methodName) {
                "onCreate" -> lifecycle.onCreate()
                "onDestroy" -> lifecycle.onDestroy()
                "onUiComponentReady" -> lifecycle.onUiComponentReady()
                "onUiComponentUnready" -> lifecycle.onUiComponentUnready()
                else -> {
                    Logger.w("ComponentsLifecycleRegistry", "unknown lifecycle method:$methodName ${lifecycle::class.java.simpleName}")
                    if (ConfigHolder.get().isDev()) {
                        ToastUtil.showToast("unknown lifecycle method:$methodName")
                    }
                }
            }
        } catch (e: Throwable) {
            Logger.error("ComponentsLifecycleRegistry", "$methodName ${lifecycle::class.java.simpleName} error", e)
        }
    }


    /**
     * 获取已注册的业务模型实例。
     *
     * 未注册时抛出 IllegalStateException。
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getLifecycle(clazz: Class<T>): T {
        return findLifecycle(clazz)
            ?: throw IllegalStateException("dependOn: required room model not registered: ${clazz.name}")
    }

    /**
     * Stores the sid for components attached later, then pushes it to each AbsChannelModel. With
     * no session, only the push happens.
     */
    fun updateSid(sid: StarLightDartsTarget) {
        stateHolder?.sidRef?.set(sid)
        lifecycles.forEach { lifecycle ->
            (lifecycle as? AbsChannelModel)?.onSidChanged(sid)
        }
    }

    /**
     * Present is pushed but not stored, so components attached later get uiReady as their present
     * value.
     */
    fun updatePresent(present: Boolean) {
        lifecycles.forEach { lifecycle ->
            (lifecycle as? AbsChannelModel)?.onPresentChanged(present)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> findLifecycle(clazz: Class<T>): T? {
        // Returns the first registered instance assignable to clazz, so when two match,
        // registration order decides.
        return lifecycles.firstOrNull { clazz.isInstance(it) } as? T
    }

    /**
     * 从另一个已注册的 AbsChannelModel 中选取事件流。
     *
     * 未注册时返回空流。
     */
    @Suppress("UNCHECKED_CAST")
    fun <T, R> flatMapFlow(clazz: Class<T>, selector: (T) -> Flow<R>): Flow<R> {
        val target = findLifecycle(clazz) ?: return emptyFlow<R>()
        val targetFlow = selector(target) ?: return emptyFlow<R>()
        return targetFlow
    }

    fun addLifecycle(lifecycle: UiComponentLifecycle) {
        // A duplicate returns here without attaching again. When isAlive() is false, the component
        // waits for onStart to send onCreate. Errors from attachLifecycle reach the caller.
        if (!lifecycles.addIfAbsent(lifecycle)) {
            return
        }
        if (isAlive()) {
            attachLifecycle(lifecycle)
        }
    }

    /**
     * Registers every new entry before attaching any. Unlike addLifecycle, it logs an attach
     * failure per component, so the rest still attach.
     */
    fun addLifecycles(newLifecycles: List<UiComponentLifecycle>) {
        val addedLifecycles = ArrayList<UiComponentLifecycle>()
        newLifecycles.forEach {
            if (lifecycles.addIfAbsent(it)) {
                addedLifecycles += it
            }
        }
        if (!isAlive()) {
            return
        }
        addedLifecycles.forEach {
            try {
                attachLifecycle(it)
            } catch (e: Throwable) {
                Logger.error(
                    "ComponentsLifecycleRegistry",
                    "addLifecycles ${it::class.java.simpleName} error",
                    e,
                )
            }
        }
    }

    override fun onUiComponentReady() {
        if (!isAlive()) {
            Logger.w("ComponentsLifecycleRegistry", "is not alive")
            return
        }
        Logger.d(
            "ComponentsLifecycleRegistry",
            "AbsChannelModel onUiComponentReady last isReady ${uiReady.get()}",
        )
        // compareAndSet makes repeated calls harmless: the sequence ready, ready, unready
        // dispatches onUiComponentReady once and then onUiComponentUnready once.
        if (uiReady.compareAndSet(false, true)) {
            lifecycles.forEach { dispatchLifecycle(it, "onUiComponentReady") }
        }
    }

    override fun onUiComponentUnready() {
        if (!isAlive()) {
            Logger.w("ComponentsLifecycleRegistry", "is not alive")
            return
        }
        Logger.d(
            "ComponentsLifecycleRegistry",
            "AbsChannelModel onUiComponentReady last isReady ${uiReady.get()}",
        )
        // Only a true-to-false flip dispatches, so unready before any ready sends nothing.
        if (uiReady.compareAndSet(true, false)) {
            lifecycles.forEach { dispatchLifecycle(it, "onUiComponentUnready") }
        }
    }
}
