/*
 * Checks the grab-hat game provider against a fake protobuf service installed on PbServiceAdapter.
 * Outgoing packets are unpacked and parsed as GrabHatPacket. A query for the grab-hat app (uri
 * 3432) is recorded by its sub sid and answered at once with a 3433 packet that carries the
 * query's context back. Pushes from the service are fed in with PbServiceAdapter.receive.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.grabhat

import ServiceLocator2.ServiceLocator
import com.google.protobuf.nano.MessageNano
import com.yy.dreamer.h5protocolservice.adapter.PbServiceAdapter
import com.yy.dreamer.h5protocolservice.impl.PbService
import com.yy.mobile.nano.GrabHatProto.GrabHatGameResult
import com.yy.mobile.nano.GrabHatProto.GrabHatPacket
import com.yy.mobile.nano.GrabHatProto.HatGameHolder
import com.yy.mobile.nano.GrabHatProto.HatGameInfo
import com.yy.mobile.plugin.fennero.ui.components.utils.SvcApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class LantaRenGrabHatProcessorTest {

    @Test
    fun theGrabHatQueryNamesTheRoomsSubChannelAndTakesTheServersAnswer() {
        val asked = mutableListOf<Long>()
        // the grab-hat server: a query (uri 3432) is answered (3433, its context echoed) with game 5 open
        PbServiceAdapter.setServer { appId, packet ->
            val query = GrabHatPacket.parseFrom(PbService().unpack(packet))
            if (appId == SvcApp.GrabHat.appid && query.uri == 3432) {
                asked += query.subSid
                val answer = GrabHatPacket().apply { uri = 3433; context = query.context
                    gameResult = GrabHatGameResult().apply { gameInfo = HatGameInfo().apply { gameId = 5; status = 1 } } }
                PbServiceAdapter.receive(appId, PbService().pack(3433, MessageNano.toByteArray(answer)))
            }
        }
        // Joining room 100/200 first gives the query its sub sid, 200, which is what the fake
        // server records.
        HostStart.joinRoom(100, 200)

        // blockingFirst waits for the answer that the fake server pushed back through receive.
        val game = ServiceLocator.getService(GrabHatGameProvider::class.java).queryGrabHatGameInfo().blockingFirst()
        assertEquals(listOf(200L), asked)
        assertEquals(5L, game.gameId)
    }

    @Test
    fun aSeatListPushWithoutAGameLeavesTheGameClosed() {
        HostStart.joinRoom(100, 200)
        val provider = ServiceLocator.getService(GrabHatGameProvider::class.java)
        // the service pushes the seat list (uri 3431) with no game in it
        val push = GrabHatPacket().apply { uri = 3431; holder = HatGameHolder() }
        // The packet is packed under uri 3431, the same uri it carries inside.
        PbServiceAdapter.receive(SvcApp.GrabHat.appid, PbService().pack(3431, MessageNano.toByteArray(push)))
        assertFalse(provider.isOpenGrabHatGame())
    }
}
