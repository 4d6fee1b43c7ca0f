package com.yy.mobile.plugin.fennero

import ServiceLocator2.ServiceLocator
import android.os.Looper
import channel.menu.factory.MenuActionFactory
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.SmartServer
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePluginApi
import com.yy.mobile.plugin.fennero.core.tuning.AudioTuning
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.PluginStart

/** Jobs that go on through the services the start registers. */
@RunWith(RobolectricTestRunner::class)
class StartJoinsTest {

    @Test
    fun theSoundFilterMenuItemShowsTheTuningCoresSoundMix() {
        PluginStart.start()
        ServiceLocator.get(AudioTuning::class.java).setSoundMix(true)
        val item = MenuActionFactory.createAction(MenuActionFactory.TYPE_SOUND_FILTER)!!
        assertEquals(R.drawable.icon_room_sound_filter_open, item.getData()!!.resId)
    }

    @Test
    fun aFindPlayIsPublishedThroughTheGamePluginApi() {
        PluginStart.start()
        var sent: Any? = null
        SmartServer.register(6188, 269) { call -> sent = call.get("gameId"); BaseEntity() }
        val api = ServiceLocator.getService(GamePluginApi::class.java)
        api.publishFindPlay(100L, 7, "come", listOf(1), emptyList(), emptyList())
        val deadline = System.currentTimeMillis() + 10_000
        while (api.getCacheFindPlayStatus() != 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(7 to 2, sent to api.getCacheFindPlayStatus())
    }
}
