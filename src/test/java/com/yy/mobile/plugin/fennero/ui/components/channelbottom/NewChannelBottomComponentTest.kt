package com.yy.mobile.plugin.fennero.ui.components.channelbottom

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.seat.RoomSeatManager
import com.duowan.mobile.dispatcher.model.CompereInfo
import com.duowan.mobile.dispatcher.model.DatingCompereExt
import com.duowan.mobile.dispatcher.model.GameType
import com.duowan.mobile.dispatcher.model.RoomInfo
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import com.duowan.mobile.dispatcher.model.RoomSubInfo
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.yyp.smart.SmartServer
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.ChannelMoreButton
import com.yy.mobile.ylink.bridge.CoreApiManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import testing.RoomInfoHttpServer
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class NewChannelBottomComponentTest {

    private val http = RoomInfoHttpServer.start()

    @After
    fun stop() = http.stop(0)

    /** The basic room entered through the navigator; answers its bottom bar's more button, once the bar is built. */
    private fun enterBasicRoom(sid: Long): Pair<FragmentActivity, () -> ChannelMoreButton?> {
        HostStart.startPlugin()
        LoginHelper.signIn(1001)
        RoomServer.INSTANCE.setTemplate(sid, sid, "7")
        // (a room left for another one asks first, unless the user turned that off)
        val room = HostStart.enterRoom(sid, sid, extras = Bundle().apply { putBoolean("key_join_channel_remind", false) })
        val more = { HostStart.views(room.window.decorView).filterIsInstance<ChannelMoreButton>().singleOrNull() }
        HostStart.waitFor { more() != null }
        return room to more
    }

    @Test
    fun theRoomServicesGameTypeCastRebuildsTheBottomBarsButtons() {
        val (_, more) = enterBasicRoom(100)
        val before = more()!!

        // the room service's room-info cast: the room now plays another game
        SmartServer.broadcast(8088, 8001, RoomInfoUpdateCast(roomType = 3, gameType = GameType.GAME_ZhuiWan.value, oldGameType = -1,
            subGameType = 0, roomInfo = RoomInfo(100, 100), roomSubInfo = RoomSubInfo(),
            compereInfo = CompereInfo(0, null, null, 0, 0, DatingCompereExt()), bigVideo = 0, seq = 1))
        HostStart.waitFor { more() !== before }

        assertNotSame(before, more()!!)
    }

    @Test
    fun theChatsEmojiPanelHidesTheBottomBarUntilItCloses() {
        val (room, more) = enterBasicRoom(200)
        val bar = more()!!.parent as View

        // the host's chat entry opens the room's chat input, where the user picks the emoji panel
        CoreApiManager.getInstance().getApi(IGalraTraApi::class.java).showChannelChatInput(room, room.supportFragmentManager)
        val input = { room.supportFragmentManager.findFragmentByTag("BaseChannelChatEmotionComponent")?.view }
        HostStart.waitFor { input() != null }
        input()!!.findViewById<View>(R.id.emoji_iv_pc_basic).performClick()
        HostStart.waitFor { bar.visibility != View.VISIBLE }
        assertEquals(View.INVISIBLE, bar.visibility)

        // a tap above the input closes it
        input()!!.findViewById<View>(R.id.upper_view).performClick()
        HostStart.waitFor { bar.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, bar.visibility)
    }

    @Test
    fun aUserMadeManagerGetsTheBarRebuiltOnceTheOwnerAndManagerListIsRead() {
        val (_, more) = enterBasicRoom(300)
        val before = more()!!

        // the room's owner makes the user a manager on the room server; the list is read as the room core reads it at sign-in
        RoomServer.INSTANCE.setRole(300, 2, 255)
        RoomServer.INSTANCE.changeRole(2, 1001, 300, 300, 200)
        DartsApi.getDartsNullable(RoomSeatManager::class.java).queryCurrentRoomOwAndManagerList()
        HostStart.waitFor { more() !== before }

        assertNotSame(before, more()!!)
    }
}
