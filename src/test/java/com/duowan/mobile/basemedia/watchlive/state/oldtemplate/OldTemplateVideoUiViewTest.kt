/*
 * Shows a mic card in OldTemplateVideoUiView, lays its container out at exactly 720x1280, and
 * checks the geometry of the card and of the play button. The FourGTipsConfig stub answers
 * shouldShow4GTips with true, and the test expects the play layout to be visible under that
 * answer.
 */
package com.duowan.mobile.basemedia.watchlive.state.oldtemplate

import android.view.View
import android.widget.FrameLayout
import app.mic.MicCardInfo
import fourgtips.FourGTipsConfig
import testing.HostStart
import testing.TestRegistry
import com.yy.mobile.lib.dorviria.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OldTemplateVideoUiViewTest {

    @Test
    fun theMicCardOverlayLaysOutWithItsPlayButtonOverTheVideo() {
        // The plugin is started before the FourGTipsConfig stub is served and before the view is
        // built.
        HostStart.startPlugin()
        // the host's mobile-data tips: on, so the play button shows over the card
        TestRegistry.serve(FourGTipsConfig::class.java to TestRegistry.answering(FourGTipsConfig::class.java) { method, _ ->
            if (method == "shouldShow4GTips") true else null
        })
        val container = FrameLayout(RuntimeEnvironment.getApplication())
        val overlay = OldTemplateVideoUiView(container)

        overlay.showMicCard(MicCardInfo("http://localhost/mic-card.png"))
        // EXACTLY specs fix the container at 720x1280, so the layout does not depend on the device
        // screen.
        container.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        container.layout(0, 0, 720, 1280)

        val card = container.findViewById<View>(R.id.iv_mic_card_old_template)
        assertEquals(View.VISIBLE, card.visibility)
        assertTrue(card.width > 0)
        // The card height must be its width times 0.75, truncated to an int; a width of 720, for
        // example, gives 540.
        assertEquals((card.width * 0.75f).toInt(), card.height)
        val play = container.findViewById<View>(R.id.layout_play_video)
        assertEquals(View.VISIBLE, play.visibility)
        // The play layout must match the card's width exactly.
        assertEquals(card.width, play.width)
    }
}
