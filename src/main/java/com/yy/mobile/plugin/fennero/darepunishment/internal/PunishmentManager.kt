/*
 * Tracks which users currently carry a punishment effect, using the repository's push callbacks,
 * and keeps one countdown timer per user. Trigger, deduct and room-snapshot callbacks all write
 * punishmentMap and restart a timer in timerMap. Each tick rewrites the stored seconds and
 * publishes it, and a finished timer removes the entry. A leave-channel or sub-channel-change
 * event tears everything down and publishes a null effect for every cached uid. The next
 * watchStateChange call then registers the listeners again.
 */
package com.yy.mobile.plugin.fennero.darepunishment.internal

import punishment.PunishmentApi
import punishment.PunishmentChangeEvent
import punishment.PunishmentEffect
import channel.SubChannelChangeEvent
import channel.LeaveChannelEvent
import android.os.CountDownTimer
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.EventBus
import com.yy.mobile.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap

@DartsRegister(dependent = PunishmentApi::class)
class PunishmentManager : PunishmentApi {
    private val tag = "TruthOrDare_PunishmentManager"

    /**
     * Read without the lock as a fast path in ensureStarted, so the write must be visible across
     * threads.
     */
    @Volatile
    private var started = false

    private val repository = TruthOrDareProtoRepo()
    private val punishmentMap = ConcurrentHashMap<Long, PunishmentEffect>()
    private val timerMap = ConcurrentHashMap<Long, CountDownTimer>()
    /**
     * A PublishSubject replays nothing, so a new subscriber only sees later changes and must call
     * getState for the current value.
     */
    private val stateSubject = PublishSubject.create<PunishmentChangeEvent>()
    private val disposables = CompositeDisposable()

    init {
        ensureStarted()
    }

    override fun watchStateChange(): Observable<PunishmentChangeEvent> {
        ensureStarted()
        return stateSubject.hide()
    }

    override fun getState(uid: Long): PunishmentEffect? {
        return punishmentMap[uid]
    }

    /**
     * Double-checked locking means concurrent callers register the proto and lifecycle listeners
     * only once per start.
     */
    private fun ensureStarted() {
        if (started) return
        synchronized(this) {
            if (started) return
            startInternal()
            started = true
        }
    }

    private fun startInternal() {
        LogUtil.i(tag, "startInternal")
        registerProtoListeners()
        registerLifecycleListeners()
    }

    private fun stopInternal() {
        LogUtil.i(tag, "stopInternal")
        unregisterProtoListeners()
        disposables.clear()
        reset(emitClearEvent = true)
        // Clearing the flag lets a later watchStateChange call restart the listeners after a
        // channel change.
        started = false
    }

    private fun registerProtoListeners() {
        repository.registerPunishListener { uid, effectUrl, _, _, seconds ->
            onPunishmentTriggered(uid, effectUrl, seconds)
        }

        repository.registerDeductPunishDurationListener { uid, seconds ->
            onPunishmentDurationDeducted(uid, seconds)
        }

        repository.registerRoomPunishListener { list ->
            onRoomPunishStateUpdated(list)
        }
    }

    private fun registerLifecycleListeners() {
        // Cleared first so a restart does not stack duplicate bus subscriptions.
        disposables.clear()
        disposables.add(
            EventBus.getDefault().observe(LeaveChannelEvent::class.java)
                .subscribe({
                    stopInternal()
                }, {
                    LogUtil.e(tag, "leaveCurrentChannel event error", it)
                })
        )
        disposables.add(
            EventBus.getDefault().observe(SubChannelChangeEvent::class.java)
                .subscribe({
                    stopInternal()
                }, {
                    LogUtil.e(tag, "changeSubChannel event error", it)
                })
        )
    }

    private fun unregisterProtoListeners() {
        repository.unregisterAllListeners()
    }

    /**
     * A cached uid with non-positive seconds goes through the deduct path and is removed. An
     * uncached uid always gets a new entry, a timer and an event.
     */
    private fun onPunishmentTriggered(receiverUid: Long, effectUrl: String, seconds: Long = 0L) {
        val cached = punishmentMap[receiverUid]
        if (cached != null) {
            if (seconds <= 0L) {
                onPunishmentDurationDeducted(receiverUid, seconds)
                return
            }

            LogUtil.i(
                tag,
                "onPunishmentTriggered refresh uid=$receiverUid newSeconds=$seconds " +
                    "remainingSeconds=$seconds effectUrl=$effectUrl"
            )
            // Keeps the cached effect and changes only its seconds, and publishes nothing here.
            // Subscribers see the new value on the next tick.
            updatePunishmentCountdown(cached.copy(seconds = seconds))
        } else {
            val newPunishment = PunishmentEffect(receiverUid, seconds, effectUrl)
            LogUtil.i(
                tag,
                "onPunishmentTriggered uid=$receiverUid newSeconds=$seconds " +
                    "remainingSeconds=$seconds effectUrl=$effectUrl"
            )
            updatePunishment(newPunishment)
        }
    }

    /**
     * For example, remaining 0 removes a cached uid and publishes null. Remaining 30 for a cached
     * uid rebuilds the effect with its cached effectUrl and restarts a 30 s timer. Remaining 30
     * for an unknown uid is ignored.
     */
    private fun onPunishmentDurationDeducted(uid: Long, remainingSeconds: Long) {
        val existing = punishmentMap[uid]
        if (existing == null && remainingSeconds <= 0L) {
            LogUtil.i(tag, "onPunishmentDurationDeducted skip: no active punishment for uid=$uid")
            return
        }

        LogUtil.i(tag, "onPunishmentDurationDeducted uid=$uid remaining=$remainingSeconds")
        if (remainingSeconds <= 0L) {
            removePunishment(uid)
            return
        }

        if (existing == null) {
            return
        }

        val effectUrl = existing.effectUrl ?: return
        updatePunishmentCountdown(
            PunishmentEffect(uid, remainingSeconds, effectUrl)
        )
    }

    /**
     * Treats the list as the full room state. For example, with cache {1, 2} and a list of 1
     * active, 3 active and 2 inactive, uid 1 has its timer restarted, 3 is added with an event,
     * and 2 is removed with a null event.
     */
    private fun onRoomPunishStateUpdated(states: List<PunishmentEffect>) {
        val activeUids = linkedSetOf<Long>()
        states.forEach { state ->
            if (!state.isActive) {
                return@forEach
            }

            activeUids.add(state.uid)
            if (punishmentMap.containsKey(state.uid)) {
                updatePunishmentCountdown(state)
            } else {
                updatePunishment(state)
            }
        }

        // The keys are copied first because removePunishment changes the map during the loop.
        punishmentMap.keys.toList().forEach { uid ->
            if (uid !in activeUids) {
                removePunishment(uid)
            }
        }

        LogUtil.i(tag, "onRoomPunishStateUpdated serverCount=${states.size} cachedCount=${punishmentMap.size}")
    }

    /**
     * Unlike updatePunishmentCountdown, this publishes an event right away. It is used only when
     * the uid is new to the cache.
     */
    private fun updatePunishment(state: PunishmentEffect) {
        punishmentMap[state.uid] = state
        startCountDown(state.uid, state.seconds)
        stateSubject.onNext(PunishmentChangeEvent(state.uid, state))
    }

    private fun updatePunishmentCountdown(state: PunishmentEffect) {
        punishmentMap[state.uid] = state
        startCountDown(state.uid, state.seconds)
    }

    private fun removePunishment(uid: Long) {
        if (punishmentMap.remove(uid) == null) {
            LogUtil.i(tag, "removePunishment skip: no active punishment for uid=$uid")
            return
        }

        LogUtil.i(tag, "removePunishment uid=$uid")
        // Cancelling stops further ticks from rewriting an entry that no longer exists.
        timerMap[uid]?.cancel()
        timerMap.remove(uid)
        stateSubject.onNext(PunishmentChangeEvent(uid, null))
    }

    private fun startCountDown(uid: Long, seconds: Long) {
        LogUtil.i(tag, "startCountDown uid=$uid seconds=$seconds")
        // Any previous timer is cancelled, so each uid has at most one live countdown.
        timerMap[uid]?.cancel()

        // The duration is given in milliseconds with a one-second interval.
        val timer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 29,400 ms left becomes 29 seconds.
                val remaining = millisUntilFinished / 1000L
                val current = punishmentMap[uid]
                // If the uid was removed meanwhile, the tick changes nothing and publishes
                // nothing.
                val updated = current?.copy(seconds = remaining)
                if (updated != null) {
                    punishmentMap[uid] = updated
                    stateSubject.onNext(PunishmentChangeEvent(uid, updated))
                }
            }

            override fun onFinish() {
                LogUtil.i(tag, "countDown finished uid=$uid")
                removePunishment(uid)
            }
        }

        timerMap[uid] = timer
        timer.start()
    }

    /**
     * Timers are cancelled before the maps are cleared. The uids are captured first so the null
     * events can still name them.
     */
    private fun reset(emitClearEvent: Boolean) {
        timerMap.values.forEach { it.cancel() }
        timerMap.clear()
        val removedUids = punishmentMap.keys.toList()
        punishmentMap.clear()
        if (emitClearEvent) {
            removedUids.forEach { uid ->
                stateSubject.onNext(PunishmentChangeEvent(uid, null))
            }
        }
    }
}
