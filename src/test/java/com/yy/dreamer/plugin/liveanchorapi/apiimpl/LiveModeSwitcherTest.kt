/*
 * Exercises the mode switcher's failure path. Every check answers that video may start, but the
 * live engine set here reports a publish failure, and the test expects the switch to fail, the
 * session to stay audio and no live component to remain. The test supplies the engine, the room
 * host, the session's controller and the three suspend callbacks itself. The switcher comes from
 * the LiveFactory registered in Darts after the plugin starts.
 */
package com.yy.dreamer.plugin.liveanchorapi.apiimpl

import android.Manifest
import android.app.Activity
import android.os.Bundle
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.plugin.liveanchorapi.BeautyPanelChoice
import com.yy.dreamer.plugin.liveanchorapi.BizApi
import com.yy.dreamer.plugin.liveanchorapi.CapabilityQuery
import com.yy.dreamer.plugin.liveanchorapi.ConditionChecker
import com.yy.dreamer.plugin.liveanchorapi.LiveAnchorSession
import com.yy.dreamer.plugin.liveanchorapi.LiveCapabilityLauncher
import com.yy.dreamer.plugin.liveanchorapi.LiveComponentHost
import com.yy.dreamer.plugin.liveanchorapi.LiveComponentInjector
import com.yy.dreamer.plugin.liveanchorapi.LiveEntryState
import com.yy.dreamer.plugin.liveanchorapi.LiveFactory
import com.yy.dreamer.plugin.liveanchorapi.LiveStartState
import com.yy.dreamer.plugin.liveanchorapi.LiveType
import com.yy.dreamer.plugin.liveanchorapi.MelveTecEngine
import com.yy.dreamer.plugin.liveanchorapi.NoopMelveTecEngine
import com.yy.dreamer.plugin.liveanchorapi.SwitchResult
import com.yy.dreamer.plugin.liveanchorapi.TraceApi
import com.yy.mobile.util.activity.YYActivityManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.HostStart
import testing.TestRegistry

@RunWith(RobolectricTestRunner::class)
class LiveModeSwitcherTest {

    @Test
    fun aVideoSwitchWhosePublishFailsGoesBackToAudioWithoutTheLiveComponent() {
        HostStart.startPlugin()
        // The expected failure comes from publish, so the camera permission is granted beforehand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        YYActivityManager.INSTANCE
        // setup() takes the activity through create, start and resume.
        Robolectric.buildActivity(Activity::class.java).setup()
        // the host's live engine, whose publish the media server refuses
        MelveTecEngine.setDelegate(object : NoopMelveTecEngine(), LiveComponentInjector {
            // Kept from inject, so startPublish can report into the same TraceApi.
            var trace: TraceApi? = null
            override fun inject(traceApi: TraceApi, bizApi: BizApi) { trace = traceApi }
            override fun release() {}
            // Reports onPublishFailed(1, 500, "refused") synchronously; if inject was never
            // called, trace is null and nothing is reported.
            override fun startPublish() { trace?.onPublishFailed(1, 500, "refused") }
        })
        // Follows the host's add and remove calls; its final value tells whether a live component
        // remains.
        var liveComponentShown = false
        val room = object : LiveComponentHost {
            override fun addLiveComponent() { liveComponentShown = true }
            override fun removeLiveComponent() { liveComponentShown = false }
            override fun addPreviewComponent(arguments: Bundle?) {}
            override fun switchToVideoLayout() {}
            override fun switchToAudioLayout() {}
        }
        val session = object : LiveAnchorSession(1, LiveType.AUDIO, 0) {
            // Every BizApi call on the controller returns null.
            override fun buildController() = TestRegistry.answering(BizApi::class.java) { _, _ -> null }
        }
        // The factory is looked up after startPlugin, and !! makes a missing registration fail
        // here.
        val switcher = DartsApi.getDartsNullable(LiveFactory::class.java)!!.createModeSwitcher(
            object : CapabilityQuery { override suspend fun query(liveContext: LiveAnchorSession) = LiveStartState.Ready },
            object : LiveCapabilityLauncher {
                // Capability is Ready and the launcher picks video live, so the switch goes on
                // toward publishing.
                override suspend fun launchAndWait(capability: LiveStartState, liveContext: LiveAnchorSession) = BeautyPanelChoice.StartVideoLive
            },
            object : ConditionChecker {
                // Entry is Allowed for any type, role and position.
                override suspend fun check(liveType: LiveType, role: Int, position: Int) = LiveEntryState.Allowed
            },
            room)

        // switch is a suspend function; runBlocking runs it on the test thread until it returns.
        val result = runBlocking { switcher.switch(session) }

        // All three outcomes are compared at once, so a failure shows which one differs: the
        // Failed result with its message, the session's type back at AUDIO, and no live component
        // left.
        assertEquals(listOf(SwitchResult.Failed("切换到视频模式失败"), LiveType.AUDIO, false),
            listOf(result, session.getLiveType(), liveComponentShown))
    }
}
