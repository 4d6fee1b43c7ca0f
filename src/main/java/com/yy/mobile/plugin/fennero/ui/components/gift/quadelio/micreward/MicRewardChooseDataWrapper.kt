/*
 * Keeps a process-wide set of chosen user ids and tells registered listeners after each change.
 * Callers reach the single instance, add or remove ids, and read them back, and listeners receive
 * the live set itself rather than a snapshot. The instance binds to the event bus when it is
 * created, so leaving a channel empties the set.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.util.log.Logger
import channel.LeaveChannelEvent
import java.util.Collections

class MicRewardChooseDataWrapper : EventCompat {

    companion object {
        const val TAG = "MicRewardChooseDataWrapper"

        /**
         * Created on first access under a lock, so a single instance is shared.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MicRewardChooseDataWrapper()
        }
    }

    private var eventBinder: EventBinder? = null

    /**
     * Runs before uids and listeners are set up, because Kotlin initializes members in declaration
     * order.
     */
    init {
        onEventBind()
    }

    /**
     * Because this is a set, adding the same id twice stores it once but still notifies listeners.
     */
    private val uids: MutableSet<Long> = Collections.synchronizedSet(mutableSetOf())
    private var listeners: MutableList<UidChangeListener?> = Collections.synchronizedList(mutableListOf())

    private fun notifyListeners() {
        listeners.forEach { it?.onChanged(uids) }
    }

    fun addUid(uid: Long) {
        uids.add(uid)
        notifyListeners()
    }

    fun addUids(uids: List<Long>) {
        this.uids.addAll(uids)
        notifyListeners()
    }

    fun addUidSet(uids: Set<Long>) {
        this.uids.addAll(uids)
        notifyListeners()
    }

    /**
     * Each listener, including null, is registered at most once.
     */
    fun addListener(listener: UidChangeListener?) {
        if (listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
    }

    fun clearUids() {
        uids.clear()
        notifyListeners()
    }

    fun containsUid(uid: Long): Boolean {
        return uids.contains(uid)
    }

    fun getUids(): Set<Long> {
        return uids
    }

    fun hasNoUids(): Boolean {
        return uids.isEmpty()
    }

    fun joinUids(): String {
        return uids.joinToString()
    }

    @BusEvent(scheduler = 2)
    fun onLeaveChannel(args: LeaveChannelEvent) {
        Logger.info(
                "MicRewardChooseDataWrapper",
                "onLeaveCurrentChannel"
        )
        // Unlike clearUids, this clears the set without notifying listeners.
        uids.clear()
    }

    fun removeUid(uid: Long) {
        uids.remove(uid)
        notifyListeners()
    }

    fun removeListener(listener: UidChangeListener?) {
        listeners.remove(listener)
    }

    interface UidChangeListener {
        fun onChanged(uids: Set<Long>)
    }

    /** The name the reward list and the gift panel implement the listener under. */
    interface ChooseChangedListener : UidChangeListener

    /**
     * Creates the binder only on the first bind and reuses it after onEventUnBind.
     */
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = MicRewardChooseEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }
}
