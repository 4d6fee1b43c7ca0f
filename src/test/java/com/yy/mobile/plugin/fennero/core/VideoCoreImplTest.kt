package com.yy.mobile.plugin.fennero.core

import android.Manifest
import android.app.Activity
import android.os.Bundle
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.watchlive.template.watch.IPlayerVideoCore
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.core.room.bean.ChannelOpenMicType
import com.yy.mobile.plugin.fennero.core.room.FenneRoRoomCore
import com.yy.mobile.plugin.fennero.core.room.RoomV2Core
import com.yy.mobile.sdkwrapper.flowmanagement.api.athroom.config.AthRoomConfig
import com.yy.peiwan.util.RoomComponentManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class VideoCoreImplTest {

    private lateinit var room: Activity

    /** In room [sid], a mixed-stream room (with its sub channel sid+1) by the media server's white list, the room's video core started as a template component is (another room each, as the plug-in stays in the last). */
    private fun videoCoreInMixedRoom(sid: Long): IPlayerVideoCore {
        HostStart.startPlugin()
        LoginHelper.signIn(1001)
        AthRoomConfig.getInstance().addMixWhiteList(sid, sid)
        AthRoomConfig.getInstance().addMixWhiteList(sid, sid + 1)
        room = HostStart.enterRoom(sid, sid, extras = Bundle().apply { putBoolean("key_join_channel_remind", false) })
        val core = DartsApi.getDartsNullable(IPlayerVideoCore::class.java)!!
        // nothing in the plug-in starts the video core (onInit): here the room component registry starts it
        RoomComponentManager.getRegistry().register(core)
        assertEquals(true, core.isMixPlay())
        return core
    }

    @Test
    fun aSubChannelMoveResetsTheVideoCore() {
        val core = videoCoreInMixedRoom(200)
        core.setPlayerVideoEnable(false)

        ChannelApi.Factory.get().changeSubChannel(200, 201, false, "", "7", HashMap())
        HostStart.waitFor { RoomV2Core.getInstance().currentSubSid == 201L }

        assertEquals(null, core.isPlayerVideoEnable())
        assertEquals(true, core.isMixPlay())
    }

    @Test
    fun publishingSwitchesTheVideoCoreOffTheMixedStream() {
        val core = videoCoreInMixedRoom(300)

        // the user opens the mic in the room, the audio permission granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        FenneRoRoomCore.getSharedInstance().openSyriRel(room, ChannelOpenMicType.DEFAULT, false, null)
        HostStart.waitFor(1000)

        assertEquals(false, core.isMixPlay())
    }
}
