/*
 * Opens the music control panel through the music controller and checks two behaviours. A
 * play-state event posted from a worker thread reaches the song-name label only after the main
 * looper runs. The panel's switch toggles the sound pad's visibility. Both tests start the plugin
 * and open the panel on a Robolectric activity, then idle the paused main looper so the fragment
 * commit runs before the panel is looked up by the tag "MeltaVoControlPanel".
 */
package com.yy.common.meltavo.biz.ui

import android.os.Looper
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.meltavo.callback.MeltaVoController
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.meltavo.bean.MusicInfo
import com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class MeltaVoControlPanelTest {

    @Test
    fun aPlayStateChangePostedFromAWorkerReachesTheOpenMusicPanelOnTheMainThread() {
        HostStart.startPlugin()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        DartsApi.getDartsNullable(MeltaVoController::class.java)!!.showMeltaVoControlPanel(activity, activity.supportFragmentManager)
        // Robolectric keeps the main looper paused, so the panel's commit runs only here, and
        // without this idle the tag lookup below returns null.
        shadowOf(Looper.getMainLooper()).idle()
        val panel = activity.supportFragmentManager.findFragmentByTag("MeltaVoControlPanel")!!
        val songName = panel.requireView().findViewById<TextView>(R.id.tv_homeapi_current_music_name)
        // The label text from before the event is kept, so the next check can show that the
        // worker's post alone did not change it.
        val before = songName.text.toString()

        // the music player reports a song's play state from its worker thread
        val song = MusicInfo().apply { title = "Rain"; artist = "Band" }
        // The post is made from a separate thread. The join makes sure the post has returned
        // before the label is read.
        val worker = Thread { EventBus.get().post(HotMusicPlayStateChangeEvent(song, null)) }
        worker.start()
        worker.join()
        // The main looper has not run since the post, so an unchanged label means the update was
        // queued for the main thread rather than applied on the worker.
        assertEquals(before, songName.text.toString())

        shadowOf(Looper.getMainLooper()).idle()
        // The label is the title, a space, a hyphen and then the artist with no space after it, so
        // "Rain" and "Band" give "Rain -Band".
        assertEquals("Rain -Band", songName.text.toString())
    }

    @Test
    fun theMusicPanelsSwitchHidesAndShowsTheSoundPad() {
        HostStart.startPlugin()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val music = DartsApi.getDartsNullable(MeltaVoController::class.java)!!
        // the pad as its host makes it, on the host's page
        val pad = music.createAudioEffectShortcutFloatingView(activity)
        // The pad is made the page's content, so its visibility belongs to a view attached to a
        // window.
        activity.setContentView(pad)
        music.showMeltaVoControlPanel(activity, activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        val switch = activity.supportFragmentManager.findFragmentByTag("MeltaVoControlPanel")!!
            .requireView().findViewById<Switch>(R.id.homeapi_audio_effect_widget_switch)
        // Idling first lets any visibility change that the switch's handler posted take effect
        // before the pad is read.
        fun padShown(): Boolean {
            shadowOf(Looper.getMainLooper()).idle()
            return pad.findViewById<View>(R.id.homeapi_dragged_layout).visibility == View.VISIBLE
        }
        // The starting state is not fixed by the test. It only requires the switch's checked state
        // to match whether the pad is visible at first, and then that each click flips the pad.
        val shown = padShown()
        assertEquals(shown, switch.isChecked)

        switch.performClick()
        assertEquals(!shown, padShown())
        switch.performClick()
        assertEquals(shown, padShown())
    }
}
