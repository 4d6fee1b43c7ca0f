/*
 * Defines the request and response messages for fetching channel config, both tagged with one
 * shared command id plus a separate request or response sub id. The request writes its extendInfo
 * string map; the response reads a result code, a list of string maps and an extendInfo map.
 * registerProtocols hands both classes to EntRegistry, and LanbeTixConfigCoreImpl calls it in its
 * init block.
 */
package lanbetix

import protocol.FirstFrameEvent
import com.yy.mobile.yyprotocol.core.ProtoBuffer
import com.yy.mobile.yyprotocol.core.ProtoMarshal
import com.yy.mobile.yyprotocol.core.ProtoPacker
import com.yy.mobile.yyprotocol.core.ProtoUnmarshal
import com.yy.mobile.yyprotocol.core.ProtoUnpacker
import com.yy.mobile.yyprotocol.core.Uint32
import com.garvato.core.ent.EntRegistry

class PChannelConfigProto {
    companion object ProtocolRegistrar {
        fun registerProtocols() {
            EntRegistry.registerProtocols(arrayOf<Class<*>>(PChannelConfigReq::class.java, PChannelConfigResp::class.java))
        }
    }

    object ChannelConfigCmdId {
        private val CMD_ID = Uint32(2013)

        val cmdId: Uint32
            get() = CMD_ID
    }

    object ChannelConfigCmdIds {
        private val REQ_CMD_ID = Uint32(1301)
        private val RESP_CMD_ID = Uint32(1302)

        val reqCmdId: Uint32
            get() = REQ_CMD_ID

        val respCmdId: Uint32
            get() = RESP_CMD_ID
    }

    class PChannelConfigReq : FirstFrameEvent(ChannelConfigCmdId.cmdId, ChannelConfigCmdIds.reqCmdId) {
        var extendInfo: Map<String, String> = HashMap()

        override fun toString(): String {
            return "PChannelConfigReq(extendInfo=" + extendInfo + ")"
        }

        /**
         * Packs the map into a separate ProtoPacker, then copies its bytes into the given buffer.
         */
        override fun toString(bs: ProtoBuffer) {
            val p = ProtoPacker()
            ProtoMarshal.putStringMap(p, extendInfo)
            bs.writeBytes(p.toBytes())
        }
    }

    class PChannelConfigResp : FirstFrameEvent(ChannelConfigCmdId.cmdId, ChannelConfigCmdIds.respCmdId) {
        var result: Uint32 = Uint32(0)
        var configList: List<Map<String, String>> = ArrayList()
        var extendInfo: Map<String, String> = HashMap()

        override fun toString(): String {
            return "PChannelConfigResp(result=" + result + ", configList=" + configList + ", extendInfo=" + extendInfo + ")"
        }

        /**
         * Fields are read in a fixed order: result, then configList, then extendInfo. Each map in
         * configList carries the startTime, endTime, topCid and subCid keys that
         * handleConfigResponse reads.
         */
        override fun unString(bs: ProtoBuffer) {
            val up = ProtoUnpacker(bs.bytes)
            result = up.popUint32()
            ProtoUnmarshal.unmarshalMapList(up, configList)
            ProtoUnmarshal.unmarshalStringMap(up, extendInfo)
        }
    }
}
