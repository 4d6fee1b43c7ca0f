/*
 * Checks that the online list of a room shows its members a page at a time. The room server gets
 * 260 other members of room 100/100 before the signed-in user 1001 joins by entering. SmartServer
 * answers the profile query with a nick for each uid asked. The list opened from the seat's pick
 * action then shows 250 members, and loading more adds the remaining 11.
 */
package com.yy.mobile.plugin.fennero.ui.components.online

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yy.core.yyp.smart.SmartServer
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.baseroom.bean.OnlineUserInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryChannelOnlineUserInfo
import com.yy.mobile.plugin.fennero.ui.ChannelNavigator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class ChannelOnlineSelectActivityTest {

    @Test
    fun theOnlineListShowsTheRoomsMembersAPageAtATime() {
        val server = RoomServer.INSTANCE
        server.setTemplate(100, 100, "7")
        // 5001..5260 is 260 uids; onEach joins each one and keeps the range as the expected order.
        val others = (5001L..5260L).onEach { server.join(it, 100, 100, "") }
        // the user service answers the profiles of the uids asked
        SmartServer.register(6188, 190) { call ->
            QueryChannelOnlineUserInfo().apply { users = (call.get("uids") as List<*>).map { uid -> OnlineUserInfo().apply { this.uid = uid as Long; nick = "user $uid" } } }
        }
        HostStart.startPlugin()
        LoginHelper.signIn(1001)
        val room = HostStart.enterRoom(100, 100)

        // the seat's "pick a user" opens the room's online list
        ChannelNavigator.instance.toChannelOnlineSelect(room, 1, false)
        val list = HostStart.opened(room) as ChannelOnlineSelectActivity
        // Only rows with a positive uid are counted, so rows with uid 0 or less are left out.
        fun shown() = list.mAdapter!!.data.filter { it.uid > 0 }.map { it.uid }
        HostStart.waitFor { shown().size == 250 }
        // The first page is the first 250 joiners, in join order.
        assertEquals(others.take(250), shown())

        // the next page: the rest, the user who joined last among them
        list.onLoadMore(list.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout))
        HostStart.waitFor { shown().size == 261 }
        // 261 is the 260 others plus user 1001. That user joined last, on entering, so it ends the
        // list.
        assertEquals(others + 1001L, shown())
    }
}
