/*
 * Checks that an emoji sent through SeltaDexCore reaches room 100/200 on the room server as a
 * public chat text from the sender. A SmartServer handler answers each send with a bean whose data
 * echoes the requested id and gives the name "[smile]". The test sends, then polls for up to five
 * seconds, turning the main looper, until the room has any text.
 */
package seltadex.core

import android.os.Looper
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.yyp.smart.SmartServer
import com.yy.dreamer.seltadex.biz.bean.SendEmotionBean
import com.yy.dreamer.seltadex.biz.bean.ShowEmojiMsg
import com.yy.mobile.bizmodel.login.LoginHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostStart
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class SeltaDexCoreImplTest {

    @Test
    fun aSentRoomEmojiReachesTheRoomAsAPublicChatText() {
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        ChannelApi.Factory.get().joinChannel(100L, 200L, "", HashMap())
        // the emoji server answers a send with the emoji to show
        SmartServer.register(6288, 546) { call ->
            SendEmotionBean().apply { data = ShowEmojiMsg().apply { id = call.get("id") as Int; name = "[smile]" } }
        }

        // The 3 reaches the handler through call.get("id"), and the handler's cast expects an Int
        // there.
        DartsApi.getDartsNullable(SeltaDexCore::class.java).sendSeltaDex(3)
        val deadline = System.currentTimeMillis() + 5_000
        // The loop ends at the first text or at the deadline, and the assertion below then runs on
        // whatever texts exist.
        while (RoomServer.INSTANCE.getTexts(100, 200).isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // Exactly one text is expected. Its key is the signed-in user 7, and its value is the name
        // the handler gave, not the id.
        assertEquals(listOf(7L to "[smile]"), RoomServer.INSTANCE.getTexts(100, 200).map { it.key to it.value })
    }
}
