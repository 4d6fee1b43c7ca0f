/*
 * Checks MicCardProtocol's mic card query. register puts the request and response classes into
 * ProtocolRegistry. The request writes its fields to a Packet in a fixed order, and the response
 * reads a hand-packed answer back into its fields. The asserted type numbers are compared exactly
 * as given.
 */
package app.live.network

import com.garvato.core.ent.ProtocolRegistry
import com.yy.mobile.yyprotocol.core.MarshalContainer
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Packet
import com.yy.mobile.yyprotocol.core.Uint32
import com.yy.mobile.yyprotocol.core.Unpack
import com.yy.mobile.yyprotocol.core.UnmarshalContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MicCardProtocolTest {

    @Test
    fun aMicCardQueryIsRegisteredAndGoesOverTheWireAndBack() {
        MicCardProtocol.register()
        assertTrue(ProtocolRegistry.isRegistered(MicCardProtocol.QueryMicCardReq::class.java))
        assertTrue(ProtocolRegistry.isRegistered(MicCardProtocol.QueryMicCardRsp::class.java))

        val req = MicCardProtocol.QueryMicCardReq()
        req.topCid = Uint32(100)
        req.subCid = Uint32(200)
        // A value above the signed int range shows that the id travels as an unsigned 32-bit
        // value, out and back.
        req.anchorId = Uint32(4_000_000_000L)
        req.extendInfo["from"] = "seat"
        val sent = Packet()
        req.toString(sent)
        assertEquals(Uint32(3110), req.maxType)
        assertEquals(Uint32(253), req.minType)

        val read = Unpack(sent.bytes)
        // The request's bytes hold the top id, sub id and anchor id as three Uint32 values in that
        // order, then the extend map.
        assertEquals(listOf(100L, 200L, 4_000_000_000L), List(3) { read.popUint32().toLong() })
        val extend = HashMap<String, String>()
        UnmarshalContainer.unmarshalStringMap(read, extend)
        assertEquals(mapOf("from" to "seat"), extend)

        // the answer: result, the three ids, the card maps, then the extend map
        val answer = Pack()
        listOf(0L, 100L, 200L, 4_000_000_000L).forEach { answer.push(Uint32(it)) }
        // The count of card maps that follow, here two; each map is written as a Uint32-to-string
        // map.
        answer.push(Uint32(2))
        MarshalContainer.marshalUint32StringMap(answer, mapOf(Uint32(1) to "card1"))
        MarshalContainer.marshalUint32StringMap(answer, mapOf(Uint32(2) to "card2", Uint32(3) to ""))
        MarshalContainer.marshalStringMap(answer, mapOf("k" to "v"))
        val received = Packet()
        received.setBytes(answer.toBytes())

        val rsp = MicCardProtocol.QueryMicCardRsp()
        rsp.unString(received)
        // Reading must follow the packing order exactly. The card maps come out as a list in
        // packed order, and an empty string value is kept.
        assertEquals(Uint32(254), rsp.minType)
        assertEquals(Uint32(0), rsp.result)
        assertEquals(Uint32(100), rsp.topCid)
        assertEquals(Uint32(200), rsp.subCid)
        assertEquals(Uint32(4_000_000_000L), rsp.anchorId)
        assertEquals(
            listOf(mapOf(Uint32(1) to "card1"), mapOf(Uint32(2) to "card2", Uint32(3) to "")),
            rsp.maiCardInfo
        )
        assertEquals(mapOf("k" to "v"), rsp.extendInfo)
    }
}
