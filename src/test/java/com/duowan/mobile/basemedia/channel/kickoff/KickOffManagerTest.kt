/*
 * Checks the entertainment kick-off handler from KickOffManager against an answering ChannelApi
 * that reports being in channel 100/200 and records leaveChannel and joinChannel calls. Three
 * kicks with different codes are sent, the last while getChangSubChanneling answers true. Together
 * they must produce exactly one leave, followed by one rejoin of the same channel carrying its
 * template and extend info.
 */
package com.duowan.mobile.basemedia.channel.kickoff

import com.duowan.mobile.basemedia.api.channel.ApiManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.constantdata.LinkChannelConstants
import com.garvato.core.channel.ChannelInfo
import com.garvato.core.channel.ChannelState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.TestRegistry

@RunWith(RobolectricTestRunner::class)
class KickOffManagerTest {

    @Test
    fun aReconnectKickLeavesAndRejoinsTheSameChannelUnlessASwitchRuns() {
        val calls = mutableListOf<String>()
        // Read on each getChangSubChanneling call; set to true before the third kick.
        var switching = false
        val current = ChannelInfo().apply {
            topSid = 100
            subSid = 200
        }
        ApiManager.setChannelApi(TestRegistry.answering(ChannelApi::class.java) { name, args ->
            when (name) {
                "getChannelState" -> ChannelState.In_Channel
                "getCurrentChannelInfo" -> current
                "getChangSubChanneling" -> switching
                "getExtendInfo" -> hashMapOf("from" to "list")
                "getTemplateId" -> "template"
                else -> {
                    // Only leave and join calls are recorded, with their arguments; every other
                    // method answers null.
                    if (name == "leaveChannel" || name == "joinChannel") calls += "$name ${args.toList()}"
                    null
                }
            }
        })
        // Registers the handlers so getKickOff can find one for the type's ordinal.
        KickOffManager.registerDefaults()
        val kickOff = KickOffManager.getKickOff(LinkChannelConstants.LinkChannelType.ENTERTAINMENT.ordinal)

        // The byte array is empty in every kick; only the second argument differs.
        kickOff.channelLinkKickOff(ByteArray(0), 3)
        kickOff.channelLinkKickOff(ByteArray(0), 10)
        switching = true
        kickOff.channelLinkKickOff(ByteArray(0), 12)

        // The rejoin passes the same top and sub sid, then the template id and the extend map the
        // API reported.
        assertEquals(listOf("leaveChannel []", "joinChannel [100, 200, template, {from=list}]"), calls)
    }
}
