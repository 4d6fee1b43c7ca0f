package com.yy.common.meltavo.biz.ui

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.meltavo.callback.MeltaVoController
import com.flyco.tablayout.SlidingTabLayout
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.meltavo.bean.AudioEffectInfo
import com.yy.common.meltavo.biz.ui.widget.AudioEffectShortCutFloatingView
import com.yy.mobile.plugin.fennero.core.room.FenneRoRoomCore
import com.yy.mobile.lib.dorviria.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import testing.HostStart
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class MusicScreensTest {

    @Before
    fun startThePlugin() {
        HostStart.startPlugin()
    }

    @Test
    fun theMusicLibraryOpensWithItsTabsOverItsPages() {
        val page = Robolectric.buildActivity(MusicLibraryPageActivity::class.java).setup().get()

        val pages = page.findViewById<ViewPager>(R.id.homeapi_music_lib_vp)
        assertEquals(3, pages.adapter!!.count)
        assertEquals("大家在听", page.findViewById<SlidingTabLayout>(R.id.homeapi_top_title_sliding_tab).getTitleView(2).text.toString())
    }

    @Test
    fun aRoomLockedWhileItsMusicLibraryIsOpenRedrawsTheTabs() {
        RoomServer.INSTANCE.setRole(180, 7, 255)
        HostStart.joinRoom(180, 280)
        val page = Robolectric.buildActivity(MusicLibraryPageActivity::class.java).setup().get()
        val tabs = page.findViewById<SlidingTabLayout>(R.id.homeapi_top_title_sliding_tab)
        assertEquals("热门音乐", tabs.getTitleView(1).text.toString())

        FenneRoRoomCore.getSharedInstance().reqChangeChannelPassword(180, 280, "1234")
        HostStart.waitFor { tabs.getTitleView(1).text.toString() == "大家在听" }

        assertEquals(listOf("我的音乐", "大家在听"), (0 until (tabs.getChildAt(0) as android.view.ViewGroup).childCount).map { tabs.getTitleView(it).text.toString() })
        assertEquals(2, page.findViewById<ViewPager>(R.id.homeapi_music_lib_vp).adapter!!.count)
    }

    @Test
    fun theSoundPadShowsOneShortcutPerEffectWhenExpanded() {
        val container = DartsApi.getDartsNullable(MeltaVoController::class.java)!!
            .createAudioEffectShortcutFloatingView(RuntimeEnvironment.getApplication())
        val pad = container.findViewById<AudioEffectShortCutFloatingView>(R.id.homeapi_audio_effect_floating_view)
        pad.setAudioEffectList(listOf(AudioEffectInfo().apply { name = "Applause" }, AudioEffectInfo().apply { name = "Laugh" }))

        pad.show()
        ShadowLooper.idleMainLooper()

        assertEquals("Applause", pad.findViewById<TextView>(R.id.homeapi_tv_audio_effect_1).text.toString())
        assertEquals("Laugh", pad.findViewById<TextView>(R.id.homeapi_tv_audio_effect_2).text.toString())
        assertEquals(View.GONE, pad.findViewById<View>(R.id.homeapi_tv_audio_effect_3).visibility)
    }
}
