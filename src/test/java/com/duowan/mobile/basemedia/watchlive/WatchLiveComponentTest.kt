/*
 * Attaches WatchLiveComponent to a Robolectric FragmentActivity and checks which
 * AudienceVideoViewController it uses. Both tests first run the same setup in the same order. They
 * init ContextHelper, serve a DialogManager stub, register IxriDor and IAuthCore stubs in
 * ServiceLocator, and initialize the plugin entry point, all before any activity is built. The
 * first test shows the component adopting a preview controller. The second only requires that
 * turning the video off and on after the live kit leaves throws nothing.
 */
package com.duowan.mobile.basemedia.watchlive

import ServiceLocator2.ServiceLocator
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.ixridor.IxriDor
import com.duowan.mobile.basemedia.watchlive.controller.AudienceVideoViewController
import com.duowan.mobile.basemedia.watchlive.newslide.preloadvideo.PreloadVideoController
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.core.auth.IAuthCore
import com.yy.mobile.EventBus
import com.yy.mobile.ContextHelper
import com.yy.mobile.plugin.fennero.PluginEntryPoint
import dialog.DialogManager
import livekit.RealLiveKitLeaveEvent
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.TestRegistry

@RunWith(RobolectricTestRunner::class)
class WatchLiveComponentTest {

    @Test
    fun theWatchLiveViewTakesOverThePreviewPlayerAndReleasesItsSlot() {
        ContextHelper.init(RuntimeEnvironment.getApplication())
        // The lambda answers getHostName with "yy" and gives null for any other method name it
        // receives.
        TestRegistry.serve(DialogManager::class.java to TestRegistry.answering(DialogManager::class.java) { m, _ -> if (m == "getHostName") "yy" else null })
        ServiceLocator.get().register(arrayOf(
            TestRegistry.answering(IxriDor::class.java) { m, _ -> if (m == "getSubscribeGroupAppId") 1 else null },
            TestRegistry.answering(IAuthCore::class.java) { m, _ -> if (m == "getWebToken") "" else null }
        ))
        // Every IPluginManager call answered by this stub gives null.
        PluginEntryPoint.INSTANCE.initialize(TestRegistry.answering(IPluginManager::class.java) { _, _ -> null })

        // the slide page's preview player, shown in the page, keeps its controller for the page
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val preview = FrameLayout(activity).also { activity.setContentView(it) }
        // Nothing hands previewController to PreloadVideoController directly. The next assertion
        // requires that building the controller on the preview frame makes it the one
        // PreloadVideoController returns.
        val previewController = AudienceVideoViewController(preview, emptyList(), true)
        val preloads = ServiceLocator.get(PreloadVideoController::class.java)
        assertSame(previewController, preloads.getVideoController())

        val component = WatchLiveComponent()
        // commitNow runs the fragment transaction at once, so the component is attached before the
        // assertions that follow.
        activity.supportFragmentManager.beginTransaction().add(component, "watch").commitNow()
        // The component must reuse the very same preview instance, and afterwards no controller
        // remains under the activity's hashCode key.
        assertSame(previewController, component.videoController)
        assertNull(preloads.getVideoController(activity.hashCode()))
    }

    @Test
    fun theVideoTurnedOffAndOnAfterTheLiveKitLeftKeepsTheRoomScreenRunning() {
        ContextHelper.init(RuntimeEnvironment.getApplication())
        TestRegistry.serve(DialogManager::class.java to TestRegistry.answering(DialogManager::class.java) { m, _ -> if (m == "getHostName") "yy" else null })
        ServiceLocator.get().register(arrayOf(
            TestRegistry.answering(IxriDor::class.java) { m, _ -> if (m == "getSubscribeGroupAppId") 1 else null },
            TestRegistry.answering(IAuthCore::class.java) { m, _ -> if (m == "getWebToken") "" else null }
        ))
        PluginEntryPoint.INSTANCE.initialize(TestRegistry.answering(IPluginManager::class.java) { _, _ -> null })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val component = WatchLiveComponent()
        activity.supportFragmentManager.beginTransaction().add(component, "watch").commitNow()
        // With no preview controller present, the component must end up with its own
        // AudienceVideoViewController.
        assertTrue(component.videoController is AudienceVideoViewController)

        // the live kit leaves and the video view goes; then the app's background switch turns the video off and on
        EventBus.getInstance().post(RealLiveKitLeaveEvent())
        // There is no assertion: the order is leave event, then off, then on, and the test passes
        // as long as none of these calls throws.
        component.onSetVideoEnable(false)
        component.onSetVideoEnable(true)
    }
}
