/*
 * Checks that joining a room makes the party plug-in core ask the server for the room's party
 * binding and keep the answer, which getPWPartyBindInfo then returns.
 */
package app.event

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.yyp.smart.SmartServer
import com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean.QueryRoomPartyBindInfo
import com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean.RoomPartyBindInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class PartyPluginCoreImplTest {

    @Test
    fun theBindingInfoAskedForOnJoinIsKept() {
        // The server's answer to service 6188, uri 756 is compared whole with what the core keeps
        // after the join.
        SmartServer.register(6188, 756) { QueryRoomPartyBindInfo().apply { data = RoomPartyBindInfo(100, 201, "party") } }
        HostStart.joinRoom(100, 200)
        val party = DartsApi.getDartsNullable(PartyPluginApi::class.java)
        HostStart.waitFor { party.getPWPartyBindInfo() != null }
        assertEquals(RoomPartyBindInfo(100, 201, "party"), party.getPWPartyBindInfo())
    }
}
