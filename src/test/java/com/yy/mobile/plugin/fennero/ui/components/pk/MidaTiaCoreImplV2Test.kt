/*
 * Checks that MidaTiaCoreImplV2 keeps the team fight state from the latest key-info broadcast and
 * clears it when the room is left. Each broadcast goes through SmartServer as JSON, and the core
 * is polled until the new values show. A LeaveChannelEvent posted on the bus then empties that
 * state.
 */
package com.yy.mobile.plugin.fennero.ui.components.pk

import channel.LeaveChannelEvent
import com.yy.core.yyp.smart.SmartServer
import com.yy.mobile.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class MidaTiaCoreImplV2Test {

    /** The team-fight key-info broadcast of the server (service 6188, uri 3060), as JSON. */
    private fun keyInfo(json: String) {
        // First waits until some receiver takes an empty key info, so a listener exists before the
        // real JSON is sent.
        HostStart.waitFor { SmartServer.broadcast(6188, 3060, """{"key_info":{}}""") > 0 }
        SmartServer.broadcast(6188, 3060, """{"key_info":$json}""")
    }

    @Test
    fun aRunningFightKeepsTheSidesAndGuestsOfTheLastKeyInfoUntilTheRoomIsLeft() {
        val core = MidaTiaCoreImplV2()
        keyInfo(
            """{"status":1,"compere_team":2,"guest_info":[{"uid":7,"team":1}],
               "battle_info":[{"team":1,"charm":10},{"team":2,"charm":20}],
               "full_user_charm":[{"uid":7,"team":1,"charm_delta":5}]}"""
        )
        HostStart.waitFor { core.getUserCharm(7, 1) == 5L }
        assertEquals(2, core.getAnchorTeam())
        assertEquals(1, core.getGuestTeam(7))
        // A uid that is not in guest_info gets team 0.
        assertEquals(0, core.getGuestTeam(8))
        assertEquals(5L, core.getUserCharm(7, 1))
        // Left is team 1 with charm 10, and right is team 2 with charm 20.
        assertEquals(listOf(10L, 20L), listOf(core.getLeftContributorTeamInfo()?.charm, core.getRightContributorTeamInfo()?.charm))

        // a fight that is no longer playing or punishing has no anchor side
        keyInfo("""{"status":3,"compere_team":2,"battle_info":[{"team":1,"charm":30}]}""")
        HostStart.waitFor { core.getLeftContributorTeamInfo()?.charm == 30L }
        // Status 3 drops the anchor team to 0 although compere_team is still 2. With battle_info
        // holding only team 1, the right side is null.
        assertEquals(0, core.getAnchorTeam())
        assertNull(core.getRightContributorTeamInfo())

        EventBus.getDefault().post(LeaveChannelEvent(null, false))
        // The state is already clear right after the post, with no wait in between.
        assertNull(core.getLeftContributorTeamInfo())
        assertEquals(0, core.getGuestTeam(7))
    }
}
