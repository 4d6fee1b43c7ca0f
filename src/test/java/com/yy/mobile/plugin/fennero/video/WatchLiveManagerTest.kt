/*
 * Checks that giving WatchLiveManager the same bitmap it already shows as its background does not
 * get that bitmap recycled. The view is placed in an activity's content so it sits in a window.
 * The test calls init with the bitmap, passes the same bitmap to updateBgInfo2, then waits past
 * the delayed recycle. It finally checks that the bitmap is intact and is still the very one
 * behind the view's drawable.
 */
package com.yy.mobile.plugin.fennero.video

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.player.layout.PlayerPosition
import com.duowan.mobile.basemedia.watchlive.template.watch.widget.CornerAudienceMultiVideoView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class WatchLiveManagerTest {

    @Test
    fun theBackgroundGivenAgainIsNotRecycledWhileItIsShown() {
        // the plug-in's start registers the video params factory the manager looks up
        HostStart.startPlugin()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // placed as WatchLiveComponent places it
        val view = CornerAudienceMultiVideoView(activity).apply { layoutParams = FrameLayout.LayoutParams(1, 1) }
        activity.setContentView(FrameLayout(activity).apply { addView(view) })
        val background = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        val manager = WatchLiveManager(view, null)
        manager.init(background, PlayerPosition(360, 200, 0, 0, 0), arrayOf(PlayerPosition(180, 100, 0, 0, 0)))

        manager.updateBgInfo2(background)
        // the replaced background is recycled 150 ms later, off the main thread
        Thread.sleep(500)
        assertFalse(background.isRecycled)
        // assertSame compares identity, so the check fails if the view shows a copy of the bitmap
        // rather than the bitmap itself.
        assertSame(background, (view.background as BitmapDrawable).bitmap)
    }
}
