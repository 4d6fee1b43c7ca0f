/*
 * Checks that ProtoBufferClient routes replies coming in through PbServiceAdapter. A reply
 * carrying a request's context completes that sendRequest call, and an unrequested packet goes to
 * the channel of watchers for its uri. The fake server echoes each packet back, so a request's
 * reply carries the same context. The server is removed after the test.
 */
package com.yy.mobile.plugin.fennero.ui.gameswitch

import com.google.protobuf.nano.MessageNano
import com.yy.dreamer.h5protocolservice.adapter.PbServiceAdapter
import com.yy.dreamer.h5protocolservice.impl.PbService
import com.yy.mobile.nano.NanoGameReports
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProtoBufferClientTest {

    private val appId = 60035

    private fun message(context: Long) = NanoGameReports.SwitchRequest().apply { uri = 2; this.context = context }

    @After
    fun noServer() {
        PbServiceAdapter.setServer(null)
    }

    @Test
    fun aReplyReachesTheRequestOfItsContextAndAnUnaskedOneTheWatchersOfItsUri() = runBlocking {
        val client = ProtoBufferClient()
        // the service answers each request with the request itself
        PbServiceAdapter.setServer { id, packet -> PbServiceAdapter.receive(id, packet) }

        val reply = withTimeout(5_000) { client.sendRequest(appId, message(77)) }
        assertEquals(77L, reply.tryGetContext())

        val watching = client.watchChannel(appId, 2)
        // Context 78 was never sent as a request, so this packet can reach the test only through
        // the uri 2 watcher.
        PbServiceAdapter.receive(appId, PbService().pack(2, MessageNano.toByteArray(message(78))))
        assertEquals(78L, withTimeout(5_000) { watching.receive() }.tryGetContext())
        client.stopWork()
    }
}
