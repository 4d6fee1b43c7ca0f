/*
 * Keeps an active audio publisher in the mode the current room calls for, switching between AUDIO
 * and GROUP by stopping one publisher through the gateway and then starting the other. Callers
 * report environment changes, start and stop requests, and publisher events. Each of these runs
 * under the instance lock, and reconcile then decides whether a switch is needed. A switch is held
 * as one PendingSwitch: the target starts on the matching stopped event, or when the timeout finds
 * no publisher left. A generation counter lets stale events and timeouts be ignored.
 */
package com.yy.mobile.plugin.fennero.core.media

import com.yy.core.room.bean.ChannelOpenMicType

class RoomTypeAudioPublishCoordinator(
    private val gateway: PublishCoordinatorCallback,
    private val timeoutMs: Long = 2_000L,
    private val nowMs: () -> Long = System::currentTimeMillis,
    private val trace: (String) -> Unit = {},
) {
    // Null until the first environment or start request, and again after reset; resolveDesiredMode
    // throws if it is unset.
    private var environment: AudioPublishEnvironment? = null
    private var requestedMode: AudioPublishMode? = null
    private var publishIntentActive: Boolean = false
    // Bumped by each new switch, user stop, reset and superseded start request; a switch or its
    // timeout acts only while its own generation still equals this value.
    private var generation: Long = 0L
    // At most one switch is in flight; reconcile plans no new one while this is set.
    private var pendingSwitch: PendingSwitch? = null
    private var pendingTimeout: ScheduledTimeout? = null
    private var channelOpenMicType: ChannelOpenMicType = ChannelOpenMicType.DEFAULT

    @Synchronized
    fun hasActivePublishIntent(): Boolean = publishIntentActive

    @Synchronized
    fun onEnvironmentChanged(environment: AudioPublishEnvironment) {
        val previous = this.environment
        // Moving to a different room key drops the old room's intent and switch; a first
        // environment, whose previous key is null, keeps current state.
        if (previous?.roomKey != null && previous.roomKey != environment.roomKey) {
            reset()
        }
        this.environment = environment
        reconcile()
    }

    @Synchronized
    fun onLeaveChannel() {
        reset()
    }

    @Synchronized
    fun onPublishFailed(mode: AudioPublishMode) {
        trace(
            "publisherEvent=failed, mode=$mode, generation=$generation, " +
                "publishIntentActive=$publishIntentActive"
        )
        val pending = pendingSwitch
        // Only an event in the target mode ends the switch; events in other modes leave it waiting
        // for its stop event or timeout.
        if (pending?.target == mode) {
            cancelPendingSwitch()
        }
    }

    @Synchronized
    fun onPublisherStarted(mode: AudioPublishMode) {
        trace(
            "publisherEvent=started, mode=$mode, generation=$generation, " +
                "publishIntentActive=$publishIntentActive"
        )
        val pending = pendingSwitch
        if (pending?.target == mode) {
            cancelPendingSwitch()
        }
    }

    @Synchronized
    fun onPublisherStopped(mode: AudioPublishMode) {
        val pending = pendingSwitch ?: return
        // A stop from another mode, or from a superseded generation, must not start the current
        // target.
        if (pending.source != mode || pending.generation != generation) {
            trace(
                "publisherEvent=stoppedIgnored, mode=$mode, generation=$generation, " +
                    "pendingGeneration=${pending.generation}, ignoredReason=staleCallback, " +
                    "publishIntentActive=$publishIntentActive"
            )
            return
        }
        val current = gateway.currentMode()

        // The target is not started while any publisher, video included, still runs; the timeout
        // gets a second chance.
        if (current != ActiveAudioPublishMode.NONE) {
            trace(
                "publisherEvent=stoppedIgnored, mode=$mode, currentMode=$current, " +
                    "generation=$generation, ignoredReason=publisherStillActive, " +
                    "publishIntentActive=$publishIntentActive"
            )
            return
        }

        // elapsedMs counts from the switch request; startedAtMs 1000 and now 1350 give 350.
        trace(
            "publisherEvent=stopped, fromMode=${pending.source}, toMode=${pending.target}, " +
                "generation=${pending.generation}, elapsedMs=${nowMs() - pending.startedAtMs}, " +
                "publishIntentActive=$publishIntentActive"
        )
        startPendingTarget(pending)
    }

    // Returns the mode the caller should publish in; reconcile ignores NONE, VIDEO and VA, so the
    // coordinator starts nothing when no audio or group publisher runs.
    @Synchronized
    fun onStartRequested(
        environment: AudioPublishEnvironment,
        requestedMode: AudioPublishMode,
        channelOpenMicType: ChannelOpenMicType
    ): AudioPublishMode {
        val previous = this.environment
        if (previous?.roomKey != null && previous.roomKey != environment.roomKey) {
            reset()
        }
        this.environment = environment
        this.requestedMode = requestedMode
        this.channelOpenMicType = channelOpenMicType
        publishIntentActive = true

        val desired = resolveDesiredMode()
        val switchingPending = pendingSwitch
        // A switch heading elsewhere is stale: bumping generation voids its stop event and
        // timeout, and clearing it lets reconcile plan anew. Example: pending AUDIO→GROUP, AUDIO
        // now desired and still current, so reconcile does nothing.
        if (switchingPending != null && switchingPending.target != desired) {
            generation += 1L
            cancelPendingSwitch()
        }

        reconcile()
        return desired
    }

    @Synchronized
    fun onUserStopRequested() {
        publishIntentActive = false
        // The bump makes any in-flight stop event or timeout fail its generation check.
        generation += 1L
        cancelPendingSwitch()
    }

    private fun reconcile() {
        if (!publishIntentActive || requestedMode == null) {
            return
        }

        // Only audio and group publishers take part in a switch.
        val currentMode = when (gateway.currentMode()) {
            ActiveAudioPublishMode.AUDIO -> AudioPublishMode.AUDIO
            ActiveAudioPublishMode.GROUP -> AudioPublishMode.GROUP
            ActiveAudioPublishMode.NONE,
            ActiveAudioPublishMode.VIDEO,
            ActiveAudioPublishMode.VA -> return
        }
        val desiredMode = resolveDesiredMode()

        // An in-flight switch is left to finish or time out rather than replaced.
        if (currentMode == desiredMode || pendingSwitch != null) {
            return
        }

        // Example: AUDIO running, GROUP desired, generation 4 becomes 5, PendingSwitch(5, AUDIO,
        // GROUP) is stored, AUDIO is stopped, and a 2000 ms timeout is armed by default.
        generation += 1L
        val pending = PendingSwitch(
            generation = generation,
            source = currentMode,
            target = desiredMode,
            channelOpenMicType = this.channelOpenMicType,
            startedAtMs = nowMs(),
        )
        pendingSwitch = pending

        trace(
            "publisherEvent=switchRequested, fromMode=$currentMode, toMode=$desiredMode, " +
                "generation=$generation, publishIntentActive=$publishIntentActive"
        )

        // The switch is stored before stop is called, so a stopped event arriving during the call
        // can already match it.
        gateway.stop(currentMode)
        pendingTimeout = gateway.scheduleTimeout(timeoutMs) {
            onSwitchTimeout(pending)
        }
    }

    // Throws IllegalArgumentException if environment or requestedMode is null.
    private fun resolveDesiredMode(): AudioPublishMode {
        return PublishModeResolver.resolve(
            videoChannelId = requireNotNull(environment).channelId,
            roomType = requireNotNull(environment).roomType,
            requestedMode = requireNotNull(requestedMode),
        )
    }

    private fun startPendingTarget(pending: PendingSwitch) {
        if (!isPendingValid(pending)) {
            return
        }
        // Clearing the switch and its timeout first means neither the timeout nor a later stop
        // event can start the target twice.
        cancelPendingSwitch()
        gateway.start(pending.target, pending.channelOpenMicType)
    }

    // Runs from the gateway's timeout callback; the lock serializes it with the public methods.
    @Synchronized
    private fun onSwitchTimeout(pending: PendingSwitch) {
        if (!isPendingValid(pending)) {
            return
        }

        val current = gateway.currentMode()
        if (current == ActiveAudioPublishMode.NONE) {
            trace(
                "publisherEvent=timeoutSourceStopped, fromMode=${pending.source}, " +
                    "toMode=${pending.target}, generation=${pending.generation}, " +
                    "elapsedMs=${nowMs() - pending.startedAtMs}, " +
                    "publishIntentActive=$publishIntentActive"
            )
            startPendingTarget(pending)
            return
        }

        trace(
            "publisherEvent=timeoutIgnored, fromMode=${pending.source}, toMode=${pending.target}, " +
                "currentMode=$current, generation=${pending.generation}, " +
                "elapsedMs=${nowMs() - pending.startedAtMs}, " +
                "ignoredReason=sourceStillPublishing, publishIntentActive=$publishIntentActive"
        )
        // The source still publishes, so the switch is abandoned; a later reconcile may request it
        // again.
        cancelPendingSwitch()
    }

    private fun isPendingValid(pending: PendingSwitch): Boolean {
        // This exact switch must still be pending, compared by data class equality over all
        // fields.
        return publishIntentActive &&
            pending.generation == generation &&
            pendingSwitch == pending
    }

    private fun cancelPendingSwitch() {
        pendingTimeout?.cancel()
        pendingTimeout = null
        pendingSwitch = null
    }

    private fun reset() {
        trace("publisherEvent=reset, generation=$generation, publishIntentActive=$publishIntentActive")
        environment = null
        requestedMode = null
        publishIntentActive = false
        channelOpenMicType = ChannelOpenMicType.DEFAULT
        generation += 1L
        cancelPendingSwitch()
    }

    // Captures the open-mic type at request time, so the target starts with it even if later
    // same-target requests change the field.
    private data class PendingSwitch(
        val generation: Long,
        val source: AudioPublishMode,
        val target: AudioPublishMode,
        val channelOpenMicType: ChannelOpenMicType,
        val startedAtMs: Long,
    )
}
