/*
 * Covers the music library's tabs and pages, the volume bar, the local song scan and adding to my
 * music, and the sound pad. The @Before method starts the plugin before each test. DeviceSongs is
 * a fake media-store provider under MediaStore.AUTHORITY. Its rows come from a shared path list,
 * so a test can change what the next scan finds between scans. Tests use HostStart.waitFor where
 * work runs off the main thread, and idle the main looper where only posted UI work is pending.
 */
package com.yy.common.meltavo.biz.ui

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.meltavo.callback.MeltaVoController
import com.flyco.tablayout.SlidingTabLayout
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.meltavo.bean.AudioEffectInfo
import com.yy.common.meltavo.biz.ui.fragment.HotMusicListFragment
import com.yy.common.meltavo.biz.ui.widget.AudioEffectShortCutFloatingView
import com.yy.common.ui.widget.NavigatorBar
import com.yy.mobile.plugin.fennero.core.room.FenneRoRoomCore
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.Md5Util
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import testing.HostStart
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class MusicScreensTest {

    @Before
    fun startThePlugin() {
        // Runs before each test, so every test begins with the plugin started.
        HostStart.startPlugin()
    }

    @Test
    fun theMusicLibraryOpensWithItsTabsOverItsPages() {
        val page = Robolectric.buildActivity(MusicLibraryPageActivity::class.java).setup().get()

        val pages = page.findViewById<ViewPager>(R.id.homeapi_music_lib_vp)
        // An unlocked room's library has three pages. The third tab is titled "大家在听".
        assertEquals(3, pages.adapter!!.count)
        assertEquals("大家在听", page.findViewById<SlidingTabLayout>(R.id.homeapi_top_title_sliding_tab).getTitleView(2).text.toString())
    }

    @Test
    fun aRoomLockedWhileItsMusicLibraryIsOpenRedrawsTheTabs() {
        RoomServer.INSTANCE.setRole(180, 7, 255)
        HostStart.joinRoom(180, 280)
        val page = Robolectric.buildActivity(MusicLibraryPageActivity::class.java).setup().get()
        val tabs = page.findViewById<SlidingTabLayout>(R.id.homeapi_top_title_sliding_tab)
        // Before the lock, the second tab is "热门音乐".
        assertEquals("热门音乐", tabs.getTitleView(1).text.toString())

        // The password change arrives asynchronously, so the test waits for the second title to
        // become "大家在听" instead of checking it at once.
        FenneRoRoomCore.getSharedInstance().reqChangeChannelPassword(180, 280, "1234")
        HostStart.waitFor { tabs.getTitleView(1).text.toString() == "大家在听" }

        // Titles are counted from the children of the tab layout's first child, which holds one
        // view per tab. After the lock there are exactly two: "我的音乐" and "大家在听".
        assertEquals(listOf("我的音乐", "大家在听"), (0 until (tabs.getChildAt(0) as android.view.ViewGroup).childCount).map { tabs.getTitleView(it).text.toString() })
        assertEquals(2, page.findViewById<ViewPager>(R.id.homeapi_music_lib_vp).adapter!!.count)
        // the second page is now the listening list (type 0), not the hot list it was
        assertEquals(listOf(0), page.supportFragmentManager.fragments.filterIsInstance<HotMusicListFragment>()
            .filter { !it.isDetached }.map { it.requireArguments().getInt("KEY_MUSIC_TYPE") })
    }

    @Test
    fun theMusicBarShowsTheVolumeTheUserLeftAtHalfWayAsAHalfBar() {
        // The volume is set before the page is created, so the seek bar reads it when it is built.
        // The expected progress is half of whatever max the bar has, for example 50 of 100.
        DartsApi.getDartsNullable(MeltaVoController::class.java)!!.setCurrentMusicPlayVolume(50)
        val page = Robolectric.buildActivity(MusicLibraryPageActivity::class.java).setup().get()

        val volume = page.findViewById<SeekBar>(R.id.homeapi_music_volume_seekbar)
        assertEquals(volume.max / 2, volume.progress)
    }

    /** The device's audio files, as the system's media store lists them. */
    class DeviceSongs : ContentProvider() {
        /**
         * The list lives in the companion object, so the test can change what scans find without
         * holding the provider instance that Robolectric creates.
         */
        companion object { var paths = listOf<String>() }
        override fun onCreate() = true
        /**
         * Projection, selection, arguments and order are ignored. Each query returns one row per
         * path, with the file name as the title and the full path as the data. An empty list gives
         * an empty cursor.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA)).apply { paths.forEach { addRow(arrayOf(File(it).name, it)) } }
        /**
         * The provider only serves queries: type is null, insert returns null, and delete and
         * update change nothing and return 0.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun aSongFoundAgainAfterAnEmptyRescanIsAddedToMyMusic() {
        // in a room, the music panel open (it starts the music and its store)
        HostStart.joinRoom(100, 200)
        val core = DartsApi.getDartsNullable(MeltaVoController::class.java)!!
        val room = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        core.showMeltaVoControlPanel(room, room.supportFragmentManager)
        HostStart.waitFor { room.supportFragmentManager.findFragmentByTag("MeltaVoControlPanel")?.view != null }
        // The permission is granted before the local-music page opens, so its scan is allowed to
        // read the media store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        // The provider is registered before the page is built, so the page's first scan goes
        // through it.
        Robolectric.setupContentProvider(DeviceSongs::class.java, MediaStore.AUTHORITY)
        // A real, non-empty file is made. Its path is what the provider lists, and the MD5 of that
        // path is the key checked at the end.
        val song = File.createTempFile("song", ".mp3").apply { writeBytes(ByteArray(64)) }
        DeviceSongs.paths = listOf(song.path)
        val page = Robolectric.buildActivity(LocalMusicListPageActivity::class.java).setup().get()
        val songs = page.findViewById<RecyclerView>(R.id.homeapi_local_music_list).adapter!!
        val bottomBar = page.findViewById<ViewGroup>(R.id.homeapi_local_music_bottom_bar)
        // The scan runs off the main thread, so the test waits until the list shows the one song.
        HostStart.waitFor { songs.itemCount == 1 }

        // the song is gone for one rescan (the bare scan bar replaces the add bar), then back for the next
        DeviceSongs.paths = emptyList()
        // (taps while the first scan still runs are ignored, so the user taps until the rescan ends)
        HostStart.waitFor {
            // The scan view is tapped on every poll, because taps made while the first scan still
            // runs are ignored.
            page.findViewById<View>(R.id.home_api_local_music_scan_view).performClick()
            // The wait ends when the bottom bar's first child has a click listener. That is the
            // bare scan bar which replaces the add bar after a scan that found no songs.
            bottomBar.getChildAt(0).hasOnClickListeners()
        }
        DeviceSongs.paths = listOf(song.path)
        // Tapping that bar rescans, and with the path restored the song is found again.
        bottomBar.getChildAt(0).performClick()
        HostStart.waitFor { songs.itemCount == 1 }
        // select all, then add
        page.findViewById<NavigatorBar>(R.id.homeapi_local_music_action_bar).rightView.performClick()
        page.findViewById<View>(R.id.home_api_local_music_add_view).performClick()

        // The core keys local music by the MD5 of the file path. A non-null lookup within 5
        // seconds means the add reached the core.
        assertTrue(HostStart.waitFor(5_000) { core.getLocalMusicInfoByMd5(Md5Util.md5(song.path)) != null })
    }

    @Test
    fun theSoundPadShowsOneShortcutPerEffectWhenExpanded() {
        val container = DartsApi.getDartsNullable(MeltaVoController::class.java)!!
            .createAudioEffectShortcutFloatingView(RuntimeEnvironment.getApplication())
        // The call returns a container, and the pad itself is found inside it by id.
        val pad = container.findViewById<AudioEffectShortCutFloatingView>(R.id.homeapi_audio_effect_floating_view)
        pad.setAudioEffectList(listOf(AudioEffectInfo().apply { name = "Applause" }, AudioEffectInfo().apply { name = "Laugh" }))

        pad.show()
        // show() leaves work on the main looper, and idling applies it before the slots are read.
        ShadowLooper.idleMainLooper()

        assertEquals("Applause", pad.findViewById<TextView>(R.id.homeapi_tv_audio_effect_1).text.toString())
        assertEquals("Laugh", pad.findViewById<TextView>(R.id.homeapi_tv_audio_effect_2).text.toString())
        // Two effects fill the first two slots. The third slot is hidden (GONE), not left blank.
        assertEquals(View.GONE, pad.findViewById<View>(R.id.homeapi_tv_audio_effect_3).visibility)
    }
}
