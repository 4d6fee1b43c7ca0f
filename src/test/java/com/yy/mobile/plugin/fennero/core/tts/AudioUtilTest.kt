/*
 * Registers a duration for one path with Robolectric's metadata shadow, then checks that AudioUtil
 * gives whole seconds for that path and null for a path with no metadata.
 */
package com.yy.mobile.plugin.fennero.core.tts

import android.media.MediaMetadataRetriever
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaMetadataRetriever

@RunWith(RobolectricTestRunner::class)
class AudioUtilTest {

    @Test
    fun aSongLastsItsWholeSecondsAndOneWithoutDurationHasNone() {
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/AIMusic/rain.mp3", MediaMetadataRetriever.METADATA_KEY_DURATION, "125900")
        // 125900 ms is 125.9 s, which is cut down to 125, not rounded up.
        assertEquals(125L, AudioUtil.getAudioDurationSeconds("/sdcard/AIMusic/rain.mp3"))
        assertNull(AudioUtil.getAudioDurationSeconds("/sdcard/AIMusic/snow.mp3"))
    }
}
