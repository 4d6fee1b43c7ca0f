/*
 * Checks MicRewardListView.sortPlayers for a team battle. From the shuffled input guest, blue,
 * red, host, the result is host first, then red of team 1, blue of team 2, and last the guest with
 * no team, who is kept rather than dropped.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MicRewardListViewTest {

    @Test
    fun aTeamBattleOrdersTheReceiversByTeamAndKeepsAGuestWithoutATeam() {
        // The view needs only a context, here a set-up FragmentActivity.
        val receivers = MicRewardListView(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        val host = MicRewardData(0, 1, "", "host")
        val blue = MicRewardData(1, 2, "", "blue", team = 2)
        val red = MicRewardData(2, 3, "", "red", team = 1)
        val guest = MicRewardData(3, 4, "", "guest")
        assertEquals(listOf(host, red, blue, guest), receivers.sortPlayers(mutableListOf(guest, blue, red, host)))
    }
}
