/*
 * Keeps three independent pieces of shared state: the room object, the swipe flag and the loading
 * view. For the room object and the loading view, setters overwrite the value and the clearing
 * calls only null it when the caller's instance still matches. Swipe changes go from
 * updateSwipeViewSwipeAbility to every listener in the list. A newly registered listener is first
 * told the current flag. Room-host listeners are wrapped in adapters that are remembered by key,
 * so unregistering removes the same adapter that registration added.
 */
package com.yy.mobile.plugin.fennero.core.alvoria

import ServiceLocator2.ServiceLocator
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.template.FakeLoadingView
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.plugin.fennero.ui.channeltemplate.DreamerBaseFenveTix
import com.yy.mobile.util.log.Logger
import user.ChannelInfoProvider
import fenvetix.SwipeAbilityListener
import fenvetix.FenveTixHost
import dreamer.swipe.view.DreamerRoomHost
import dreamer.swipe.view.SwipeAbilityListener as RoomHostSwipeListener

/**
 * Process-wide holder of the current viewing room, the swipe flag and the active fake loading
 * view. Swipe changes are pushed to registered listeners. It is the room host under both its names.
 */
@DartsRegister(dependent = FenveTixHost::class)
class AlvoRiaCore : FenveTixHost, DreamerRoomHost, EventCompat {

    /**
     * Set by updateFakeLoadingView and cleared only by removeFakeLoadingView with the same
     * instance.
     */
    private var fakeLoadingView: FakeLoadingView? = null

    /**
     * The last fenveTix passed to updateDreamerBaseFenveTix; a later update replaces it outright.
     */
    private var baseFenveTix: DreamerBaseFenveTix? = null
    /**
     * Starts false, so listeners registered before any update are told false.
     */
    private var canSwipe = false
    /**
     * Holds each listener once, because registration skips entries already present.
     */
    private val swipeAbilityListeners = ArrayList<SwipeAbilityListener>()
    /**
     * Monitor for every read and write of swipeAbilityListeners; canSwipe itself is written
     * outside it.
     */
    private val swipeAbilityListenerLock = "mSwipeAbilityListenerList_Lock"

    /**
     * onEventBind only logs here.
     */
    init {
        onEventBind()
    }

    override fun onDreamerBaseFenveTixDestroy(fenveTix: DreamerBaseFenveTix) {
        LogInjectManager.info("Inject_AlvoRiaCore", arrayOf<Any?>("onDreamerBaseFenveTixDestroy", fenveTix))
        Logger.debug(TAG, "[onDreamerBaseFenveTixDestroy] ${fenveTix::class.java.simpleName} ${fenveTix.hashCode()}")
        // Only clears when the destroyed fenveTix is still current: after update(A), update(B),
        // destroy(A), B stays.
        if (baseFenveTix == fenveTix) {
            baseFenveTix = null
        }
    }

    override fun updateDreamerBaseFenveTix(fenveTix: DreamerBaseFenveTix) {
        LogInjectManager.info("Inject_AlvoRiaCore", arrayOf<Any?>("updateDreamerBaseFenveTix", fenveTix))
        Logger.debug(TAG, "[updateDreamerBaseFenveTix] ${fenveTix::class.java.simpleName} ${fenveTix.hashCode()}")
        baseFenveTix = fenveTix
    }

    override fun currentBaseFenveTix(): DreamerBaseFenveTix? {
        LogInjectManager.info("Inject_AlvoRiaCore", arrayOf<Any?>("currentBaseFenveTix"))
        return baseFenveTix
    }

    override fun loginUserIsOWer(): Boolean {
        LogInjectManager.info("Inject_AlvoRiaCore", arrayOf<Any?>("loginUserIsOWer"))
        return ServiceLocator.get(ChannelInfoProvider::class.java).loginUserIsOWer()
    }

    override fun updateSwipeViewSwipeAbility(canSwipe: Boolean) {
        LogInjectManager.info("Inject_AlvoRiaCore", arrayOf<Any?>("updateSwipeViewSwipeAbility", canSwipe))
        // Stored before notifying, so a listener that calls getSwipeViewSwipeAbility in its
        // callback sees the new value; listeners are told even when the value did not change.
        this.canSwipe = canSwipe
        // Callbacks run on the caller's thread while the lock is held.
        synchronized(swipeAbilityListenerLock) {
            swipeAbilityListeners.forEach {
                it.onSwipeChanged(this.canSwipe)
            }
        }
    }

    override fun getSwipeViewSwipeAbility(): Boolean {
        LogInjectManager.info("Inject_AlvoRiaCore", arrayOf<Any?>("getSwipeViewSwipeAbility"))
        return canSwipe
    }

    override fun registerSwipeAbilityListener(listener: SwipeAbilityListener) {
        LogInjectManager.info("Inject_AlvoRiaCore", arrayOf<Any?>("registerSwipeAbilityListener", listener))
        synchronized(swipeAbilityListenerLock) {
            // Registering an equal listener twice is a no-op and does not replay the flag.
            if (!swipeAbilityListeners.contains(listener)) {
                swipeAbilityListeners.add(listener)
                // Replays the current flag so the new listener starts in step with the host.
                listener.onSwipeChanged(canSwipe)
            }
        }
    }

    override fun unregisterSwipeAbilityListener(listener: SwipeAbilityListener) {
        LogInjectManager.info("Inject_AlvoRiaCore", arrayOf<Any?>("unregisterSwipeAbilityListener", listener))
        synchronized(swipeAbilityListenerLock) {
            // Removing a listener that was never added leaves the list unchanged.
            swipeAbilityListeners.remove(listener)
        }
    }

    /** The room host's own listeners, each told through a host listener that hands the change on. */
    private val roomHostListeners = HashMap<RoomHostSwipeListener, SwipeAbilityListener>()

    /**
     * getOrPut returns the adapter already stored for this listener, so the duplicate check above
     * sees the same object and skips it; a fresh adapter each time would be added again.
     */
    override fun registerSwipeAbilityListener(listener: RoomHostSwipeListener) =
        registerSwipeAbilityListener(roomHostListeners.getOrPut(listener) {
            object : SwipeAbilityListener {
                override fun onSwipeChanged(canSwipe: Boolean) = listener.onSwipeChanged(canSwipe)
            }
        })

    override fun unregisterSwipeAbilityListener(listener: RoomHostSwipeListener) {
        // Unregisters the exact adapter created at registration; an unknown listener does nothing.
        roomHostListeners.remove(listener)?.let { unregisterSwipeAbilityListener(it) }
    }

    override fun getFakeLoadingView(): FakeLoadingView? {
        LogInjectManager.info("Inject_AlvoRiaCore", arrayOf<Any?>("getFakeLoadingView"))
        return fakeLoadingView
    }

    override fun updateFakeLoadingView(fakeLoadingView: FakeLoadingView?) {
        LogInjectManager.info("Inject_AlvoRiaCore", arrayOf<Any?>("updateFakeLoadingView", fakeLoadingView))
        Logger.debug(TAG, "[updateFakeLoadingView] $fakeLoadingView")
        this.fakeLoadingView = fakeLoadingView
    }

    override fun removeFakeLoadingView(fakeLoadingView: FakeLoadingView?) {
        LogInjectManager.info("Inject_AlvoRiaCore", arrayOf<Any?>("removeFakeLoadingView", fakeLoadingView))
        Logger.debug(TAG, "[removeFakeLoadingView] $fakeLoadingView coreFake:${this.fakeLoadingView}")
        // Clears only when the caller's view is still current: after update(A), update(B),
        // remove(A), B stays registered.
        if (this.fakeLoadingView == fakeLoadingView) {
            this.fakeLoadingView = null
        }
    }


    override fun onEventBind() {
        LogInjectManager.info("Inject_AlvoRiaCore", arrayOf<Any?>("onEventBind"))
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_AlvoRiaCore", arrayOf<Any?>("onEventUnBind"))
    }

    companion object {
        private const val TAG = "AlvoRiaCore"
        const val LIMIT = 10
        const val ERROR_CODE = -10086
    }
}
