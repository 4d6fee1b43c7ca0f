package com.duowan.mobile.basemedia.watchlive.newslide.preloadvideo

import ServiceLocator2.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class PreloadVideoControllerImplTest {

    /** The preload video controller, as the watch-live component gets it after the start, reaches the room's player core. */
    @Test
    fun thePreloadControllerReachesThePlayerCore() {
        HostStart.startPlugin()
        val controller = ServiceLocator.get(PreloadVideoController::class.java)

        controller.setPlayerAudioEnable(false)
        assertEquals(false, controller.isPlayerAudioEnable())
    }
}
