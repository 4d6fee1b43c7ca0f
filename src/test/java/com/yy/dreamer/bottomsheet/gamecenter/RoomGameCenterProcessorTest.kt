/*
 * Runs the game-centre processor against a fake protobuf server installed in PbServiceAdapter. The
 * channel is made to report the friend template. A room game-type update then leads to an entry
 * query on uri 9980, answered on 9981 with two entries, and a request on 10009 or 10015, answered
 * with a red dot on entry 2 and no bubbles. The test polls the game list until a red dot shows or
 * 10 seconds pass. It then checks the sub type each query carried and each entry's red-dot status,
 * and removes the fake server in a finally block.
 */
package com.yy.dreamer.bottomsheet.gamecenter

import android.os.Handler
import android.os.Looper
import com.duowan.mobile.basemedia.api.channel.ApiManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.google.protobuf.nano.MessageNano
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.h5protocolservice.adapter.PbServiceAdapter
import com.yy.dreamer.h5protocolservice.impl.PbService
import com.yy.mobile.nano.EntityProto
import com.yy.mobile.nano.NanoGameReports
import com.yy.mobile.plugin.fennero.core.config.RoomIdentityProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostStart
import testing.TestRegistry

@RunWith(RobolectricTestRunner::class)
class RoomGameCenterProcessorTest {

    /** The server's reply arrives later, as from the network. */
    private fun answer(appId: Int, uri: Int, message: MessageNano) = Handler(Looper.getMainLooper()).post {
        // The reply is packed with its uri the same way the server's packets are, then handed to
        // the adapter as received data.
        PbServiceAdapter.receive(appId, PbService().pack(uri, MessageNano.toByteArray(message)))
    }

    @Test
    fun theGameEntryQueryCarriesTheRoomsSubTypeAndThePanelGetsTwoEntriesAndARedDot() {
        HostStart.startPlugin()
        // a love room, as the host's channel tells its template
        ApiManager.setChannelApi(TestRegistry.answering(ChannelApi::class.java) { name, _ ->
            if (name == "getTemplateId") DreamerTemplate.TEMPLATE_FRIEND.tpl else null
        })
        // the game-centre server: two entries, a red dot on the second, no bubbles
        val subTypesAsked = mutableListOf<Int>()
        PbServiceAdapter.setServer { appId, packet ->
            val body = PbService().unpack(packet)
            when (PbService().uriOf(packet)) {
                // The reply echoes the query's context on uri 9981.
                9980 -> {
                    val query = EntityProto.DynamicEntryEnvelope.parseFrom(body)
                    subTypesAsked += query.bizInfo.gameInfo.subGameType
                    answer(appId, 9981, EntityProto.DynamicEntryEnvelope().apply {
                        uri = 9981
                        context = query.context
                        resp = EntityProto.DynamicEntryResp().apply {
                            // Entries 1 and 2, both with showType 1 and status 1, go in the
                            // bottom-left slot.
                            bottomLeftEntry = arrayOf(1, 2).map { id -> EntityProto.Entity().apply { entryId = id; showType = 1; status = 1 } }.toTypedArray()
                        }
                    })
                }
                // The inner reply uri is the request's uri plus one, so 10009 gets 10010 and 10015
                // gets 10016. The packed uri passed to answer is 0.
                10009, 10015 -> {
                    val query = NanoGameReports.SwitchRequest.parseFrom(body)
                    answer(appId, 0, NanoGameReports.SwitchRequest().apply {
                        uri = query.uri + 1
                        context = query.context
                        redPointResp = NanoGameReports.RedPointResp().apply {
                            // Only entry 2 has a red-dot state of 1.
                            redPointInfos = arrayOf(NanoGameReports.RedPointEntry().apply { entryId = 2; state = 1 })
                        }
                        // An empty bubble response means no bubbles are returned.
                        bubbleResp = NanoGameReports.BubbleResp()
                    })
                }
            }
        }
        try {
            // the room's game type arrives: game 21, sub type 2
            DartsApi.getDartsNullable(RoomIdentityProvider::class.java)!!.updateRoomGameType(21, 2)
            val gameCenter = DartsApi.getDartsNullable(ChannelGameApi::class.java)!!
            val deadline = System.currentTimeMillis() + 10_000
            // Each pass sleeps and then idles the main looper, so the posted replies run. The loop
            // stops once any entry has redDotStatus 1 or when the 10 second deadline passes.
            while (gameCenter.getGameList(1).none { it.redDotStatus == 1 } && System.currentTimeMillis() < deadline) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }

            // Exactly one entry query was sent, and it carried sub type 2.
            assertEquals(listOf(2), subTypesAsked)
            // Both entries are kept in server order. Entry 1 has no red dot (0) and entry 2 has
            // one (1).
            assertEquals(listOf(1 to 0, 2 to 1), gameCenter.getGameList(1).map { it.entity.entryId to it.redDotStatus })
        } finally {
            // Clears the fake server, so later code using the adapter does not reach this test's
            // handler.
            PbServiceAdapter.setServer(null)
        }
    }
}
