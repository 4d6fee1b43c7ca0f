/*
 * Checks SlideInterceptorRegistry against a LiveChannelModel whose size is the rooms variable and
 * a SlideChannelManager that records every enableSlide argument. With one room, the registry
 * intercepts the slide, shows a toast, and turns sliding off and later on again. With five rooms
 * it neither intercepts nor touches sliding.
 */
package com.duowan.mobile.basemedia.api.slidechannel

import android.os.Looper
import com.duowan.mobile.basemedia.watchlive.newslide.LiveChannelModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.TestRegistry

@RunWith(RobolectricTestRunner::class)
class SlideInterceptorRegistryTest {

    @After
    fun takeServicesAway() {
        // Runs after each test so later tests are not served either answering service.
        TestRegistry.serve(LiveChannelModel::class.java to null, SlideChannelManager::class.java to null)
    }

    @Test
    fun aSlideWithNoOtherRoomIsHeldToldAndLetGoAgainLater() {
        // Read on each size call, so changing it later changes what the registry sees.
        var rooms = 1
        val slideEnabled = mutableListOf<Boolean>()
        TestRegistry.serve(
            LiveChannelModel::class.java to TestRegistry.answering(LiveChannelModel::class.java) { name, _ ->
                if (name == "size") rooms else null
            },
            SlideChannelManager::class.java to TestRegistry.answering(SlideChannelManager::class.java) { name, args ->
                if (name == "enableSlide") slideEnabled += args[0] as Boolean
                null
            }
        )
        val context = RuntimeEnvironment.getApplication()

        assertTrue(SlideInterceptorRegistry.onIntercept(true))
        SlideInterceptorRegistry.onHandle(context, true)
        // Runs queued main-looper work so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The exact toast text is compared, so changing that string fails this test.
        assertEquals("没有可切换的频道", ShadowToast.getTextOfLatestToast())
        // The re-enable arrives later, so the test polls every 50 ms until both calls are in or 5
        // s pass; the assert then fails if the second never came.
        val deadline = System.currentTimeMillis() + 5_000
        while (slideEnabled.size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(50)
        // Off first, then on again, and nothing more.
        assertEquals(listOf(false, true), slideEnabled)

        // with rooms to go to, nothing holds the slide and nothing is handled
        rooms = 5
        assertFalse(SlideInterceptorRegistry.onIntercept(false))
        SlideInterceptorRegistry.onHandle(context, false)
        // Unchanged: a slide that is not intercepted adds no enableSlide call when handled.
        assertEquals(listOf(false, true), slideEnabled)
    }
}
