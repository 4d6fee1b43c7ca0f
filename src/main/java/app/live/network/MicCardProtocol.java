/*
 * Defines the mic-card query messages on service 3110, URIs 253 and 254. The request encodes
 * topCid, subCid, anchorId and a string map. The response decodes a result code, the same three
 * ids, a list of Uint32-to-String maps and a string map. register adds both classes to
 * ProtocolRegistry with no host check.
 */
package app.live.network;

import protocol.FirstFrameEvent;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Packet;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtocolRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MicCardProtocol {
    public static void register() {
        ProtocolRegistry.register(
                new Class[]{
                        QueryMicCardReq.class,
                        QueryMicCardRsp.class
                });
    }


    public static final class MicCardServiceId {
        /**
         * Shares service id 3110 with AlvoRioProtocol. The URIs 253 and 254 do not overlap its
         * 250–252 or 302–303, so the URI is what tells the two apart.
         */
        public static final Uint32 SERVICE_ID = new Uint32(3110);
    }

    public static class MicCardUri {
        public static final Uint32 QUERY_MIC_CARD_REQ_URI = new Uint32(253);
        public static final Uint32 QUERY_MIC_CARD_RSP_URI = new Uint32(254);
    }

    /**
     * The ids start at zero and extendInfo starts empty, so any field left unset is sent as zero
     * and the map is sent empty.
     */
    public static class QueryMicCardReq extends FirstFrameEvent {
        public Uint32 topCid = new Uint32(0);
        public Uint32 subCid = new Uint32(0);
        public Uint32 anchorId = new Uint32(0);

        public Map<String, String> extendInfo;

        public QueryMicCardReq() {
            super(MicCardServiceId.SERVICE_ID, MicCardUri.QUERY_MIC_CARD_REQ_URI);
            extendInfo = new HashMap<>();
        }


        @Override
        public void toString(Packet pack) {
            Pack marshall = new Pack();
            marshall.push(topCid);
            marshall.push(subCid);
            marshall.push(anchorId);
            MarshalContainer.marshalStringMap(marshall, extendInfo);
            pack.setBytes(marshall.toBytes());
        }
    }


    public static class QueryMicCardRsp extends FirstFrameEvent {

        public Uint32 result = new Uint32(0);    ///< 结果返回
        public Uint32 topCid = new Uint32(0);        ///< 当前频道ID
        public Uint32 subCid = new Uint32(0);        ///< 当前子频道ID
        public Uint32 anchorId = new Uint32(0);      ///< 主播ID


        public List<Map<Uint32, String>> maiCardInfo;   ///< 麦卡数据
        public Map<String, String> extendInfo;          ///< 扩展字段

        /**
         * result and the ids are set where they are declared. The constructor only creates the
         * containers that unString fills.
         */
        public QueryMicCardRsp() {
            super(MicCardServiceId.SERVICE_ID, MicCardUri.QUERY_MIC_CARD_RSP_URI);
            maiCardInfo = new ArrayList<>();
            extendInfo = new HashMap<>();
        }


        @Override
        public String toString() {
            return "queryMicCardRsp{" +
                    "result=" + result +
                    ", topCid=" + topCid +
                    ", subCid=" + subCid +
                    ", anchorId=" + anchorId +
                    ", maiCardInfo=" + maiCardInfo +
                    ", extendInfo=" + extendInfo +
                    '}';
        }


        @Override
        public void unString(Packet pack) {
            Unpack unmarshall = new Unpack(pack.getBytes());
            result = unmarshall.popUint32();
            topCid = unmarshall.popUint32();
            subCid = unmarshall.popUint32();
            anchorId = unmarshall.popUint32();
            UnmarshalContainer.unmarshalMapList(unmarshall, maiCardInfo);
            UnmarshalContainer.unmarshalStringMap(unmarshall, extendInfo);
        }
    }
}
