/*
 * Defines the binary messages for querying a channel's mic queue under service id 3110. The
 * request carries channel ids, a count and a string map. Two responses decode a result code,
 * channel ids, a list of uid/nick entries and a string map. After decoding, each response reads
 * every string-map value as a packed Uint32-to-String map and stores it under the same key in its
 * noble-info map. The order of the fields in each encode or decode method is the wire layout.
 */
package app.alvorio;

import protocol.FirstFrameEvent;

import dialog.DialogManager;

import ServiceLocator2.ServiceLocator;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Packet;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtocolRegistry;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class AlvoRioProtocol {

    public static void register(){
        // The literal is on the left, so a null host name skips registration instead of throwing.
        // Any host other than "yy" registers none of the three classes.
        if("yy".equals(ServiceLocator.getService(DialogManager.class).getHostName())){
            ProtocolRegistry.register(
                    new Class[] {
                            AlvoRioProtocol.QueryAlvoRioReq.class,
                            AlvoRioProtocol.QueryAlvoRioRsp.class,
                            AlvoRioProtocol.MicQueueRsp.class,
                    });
        }
    }

    public static final class AlvoRioServiceId {
        public static final Uint32 SERVICE_ID = new Uint32(3110);
    }

    // 接口的进出协议
    public static class AlvoRioUris {
        /**
         * 250 and 251 are the QueryAlvoRioReq and QueryAlvoRioRsp pair, and 252 is the URI of
         * MicQueueRsp.
         */
        public static final Uint32 QUERY_MIC_INFO_REQ_URI = new Uint32(250);
        public static final Uint32 QUERY_MIC_INFO_RSP_URI = new Uint32(251);
        public static final Uint32 MIC_QUEUE_RSP_URI = new Uint32(252);
        public static final Uint32 EXTRA_REQ_URI = new Uint32(302);
        public static final Uint32 EXTRA_RSP_URI = new Uint32(303);
    }

    public static class AlvoRio implements Marshallable {

        public Uint32 uid;
        public String nick;

        @Override
        public String toString() {
            return "AlvoRioMarshall{" +
                    "uid=" + uid +
                    ", nick='" + nick + '\'' +
                    '}';
        }

        /**
         * Copies references, not values: the Uint32 and String objects are shared with the source.
         * A null source leaves this entry unchanged.
         */
        public void copyFrom(AlvoRio source) {
            if (source == null) {
                return;
            }
            uid = source.uid;
            nick = source.nick;
        }

        public AlvoRio() {
            uid = new Uint32(0);
            nick = "";
            copyFrom(this);
        }

        public void reset() {
            uid = new Uint32(0);
            nick = "";
        }

        public void marshall(Pack pack) {
        }

        /**
         * Pops uid then nick in wire order. Popping in any other order would misread this entry
         * and every entry after it in the list.
         */
        public void unmarshall(Unpack unpack) {
            uid = unpack.popUint32();
            nick = unpack.popString();
        }

        public String getNick() {
            return nick;
        }

        public long getUid() {
            return uid.longValue();
        }

    }


    /**
     * Event for URI 252 holding a top channel's mic queue. nobleInfoMap is filled only by
     * unString, from extendInfo after that map is decoded.
     */
    public static class MicQueueRsp extends FirstFrameEvent {

        public Uint32 result;    ///< 结果返回
        public Uint32 topCid;        ///< 当前频道ID
        public LinkedList<AlvoRio> micQueueList;
        public Map<String, String> extendInfo;
        public Map<String, NobleInfoStruct> nobleInfoMap;


        public MicQueueRsp() {
            super(AlvoRioServiceId.SERVICE_ID, AlvoRioUris.MIC_QUEUE_RSP_URI);
            result = new Uint32(0);
            topCid = new Uint32(0);
            micQueueList = new LinkedList<>();
            extendInfo = new HashMap<>();
            nobleInfoMap = new HashMap<>();
        }

        /**
         * Treats every entry as noble data. Each value's bytes, taken with String.getBytes() in
         * the platform default charset, are decoded as a Uint32-to-String map and stored under the
         * same key, so extendInfo {"k": v} yields nobleInfoMap {"k": decoded v}. A null argument
         * throws NullPointerException.
         */
        public void parseNobleInfo(Map<String, String> nobleInfostringMap) {

            for (Map.Entry<String, String> noblevalue : nobleInfostringMap.entrySet()) {
                NobleInfoStruct nobleInfoStruct = new NobleInfoStruct();
                nobleInfoStruct.unmarshall(new Unpack(noblevalue.getValue().getBytes()));
                nobleInfoMap.put(noblevalue.getKey(), nobleInfoStruct);
            }
        }

        @Override
        public void unString(Packet pack) {
            // Layout is result, topCid, the AlvoRio list, then the string map. Unlike
            // QueryAlvoRioRsp, there is no subCid or size.
            Unpack unmarshall = new Unpack(pack.getBytes());
            result = unmarshall.popUint32();        ///< 结果返回
            topCid = unmarshall.popUint32();        ///< 当前频道ID
            UnmarshalContainer.unmarshalList(unmarshall, micQueueList, AlvoRio.class);
            UnmarshalContainer.unmarshalStringMap(unmarshall, extendInfo);
            // Must run after the map decode, because parseNobleInfo reads the extendInfo that was
            // just filled.
            parseNobleInfo(extendInfo);
        }
    }


    /**
     * Request on URI 250. Its constructor already puts the current top mic uid into extendInfo, so
     * callers set topCid, subCid and size and may add further keys.
     */
    public static class QueryAlvoRioReq extends FirstFrameEvent {
        public static final String MAIXU_UIDS = "maixu_uids";
        public Uint32 topCid;    ///< 频道ID
        public Uint32 subCid;        ///< 子频道ID
        public Uint32 size;       ///< 需要顶部前多少麦序
        public Map<String, String> extendInfo;

        public QueryAlvoRioReq() {
            super(AlvoRioServiceId.SERVICE_ID, AlvoRioUris.QUERY_MIC_INFO_REQ_URI);
            topCid = new Uint32(0);
            subCid = new Uint32(0);
            size = new Uint32(0);
            extendInfo = new HashMap<>();

            // Read once, at construction. The value sent is the one current when the object was
            // created, not when it is encoded. For example, a top mic id of 12345 is stored as the
            // string "12345".
            long firstMicUid = ChannelApi.Factory.get().getCurrentTopMicId();
            extendInfo.put("firstMicUid", String.valueOf(firstMicUid));
        }

        @Override
        public String toString() {
            return "QueryAlvoRioReq{" +
                    "topCid=" + topCid +
                    ", subCid=" + subCid +
                    ", size=" + size +
                    ", extendInfo=" + extendInfo +
                    '}';
        }

        /**
         * The push order of topCid, subCid, size and then the string map is the wire layout. It
         * must match the decoder on the other side, so fields cannot be reordered or skipped.
         */
        @Override
        public void toString(Packet pack) {
            Pack marshall = new Pack();

            marshall.push(topCid);
            marshall.push(subCid);
            marshall.push(size);
            MarshalContainer.marshalStringMap(marshall, extendInfo);

            pack.setBytes(marshall.toBytes());
        }
    }


    /**
     * Noble data for one extendInfo key, decoded from that value's bytes as a map of Uint32 keys
     * to strings.
     */
    public static class NobleInfoStruct implements Marshallable {

        public Map<Uint32, String> nobleInfoMap;


        @Override
        public String toString() {
            return "NobleInfoStruct{" +
                    "nobleInfoStructMap=" + nobleInfoMap +
                    '}';
        }

        public NobleInfoStruct() {
            nobleInfoMap = new HashMap<>();
        }

        @Override
        public void marshall(Pack pack) {

        }

        @Override
        public void unmarshall(Unpack unpack) {
            UnmarshalContainer.unmarshalUint32StringMap(unpack, nobleInfoMap);
        }
    }

    /**
     * Response to QueryAlvoRioReq on URI 251.
     */
    public static class QueryAlvoRioRsp extends FirstFrameEvent {

        public Uint32 result;    ///< 结果返回
        public Uint32 topCid;        ///< 当前频道ID
        public Uint32 subCid;        ///< 当前子频道ID
        public LinkedList<AlvoRio> micQueueList;
        public Map<String, String> extendInfo;
        public Uint32 size;
        public Map<String, NobleInfoStruct> nobleInfoMap;


        public QueryAlvoRioRsp() {
            super(AlvoRioServiceId.SERVICE_ID, AlvoRioUris.QUERY_MIC_INFO_RSP_URI);
            result = new Uint32(0);    ///< 结果返回
            topCid = new Uint32(0);        ///< 当前频道ID
            subCid = new Uint32(0);        ///< 当前子频道ID
            size = new Uint32(0);

            micQueueList = new LinkedList<>();
            extendInfo = new HashMap<>();
            nobleInfoMap = new HashMap<>();
        }


        /**
         * Does the same conversion as MicQueueRsp.parseNobleInfo. put overwrites any entry already
         * in nobleInfoMap under the same key.
         */
        public void parseNobleInfo(Map<String, String> nobleInfostringMap) {

            for (Map.Entry<String, String> noblevalue : nobleInfostringMap.entrySet()) {
                NobleInfoStruct nobleInfoStruct = new NobleInfoStruct();
                nobleInfoStruct.unmarshall(new Unpack(noblevalue.getValue().getBytes()));
                nobleInfoMap.put(noblevalue.getKey(), nobleInfoStruct);
            }
        }

        @Override
        public String toString() {
            return "QueryAlvoRioRsp{" +
                    "result=" + result +
                    ", topCid=" + topCid +
                    ", subCid=" + subCid +
                    ", size=" + size +
                    ", micQueueList=" + micQueueList +
                    ", extendInfo=" + extendInfo +
                    ", nobleInfoStructextendInfo=" + nobleInfoMap +
                    '}';
        }

        /**
         * Pops result, topCid, subCid and size before the list and the map. Unlike MicQueueRsp,
         * two extra Uint32s follow topCid, so decoding one layout with the other's method shifts
         * every later field.
         */
        @Override
        public void unString(Packet pack) {
            Unpack unmarshall = new Unpack(pack.getBytes());
            result = unmarshall.popUint32();        ///< 结果返回
            topCid = unmarshall.popUint32();        ///< 当前频道ID
            subCid = unmarshall.popUint32();        ///< 当前子频道ID
            size = unmarshall.popUint32();
            UnmarshalContainer.unmarshalList(unmarshall, micQueueList, AlvoRio.class);
            UnmarshalContainer.unmarshalStringMap(unmarshall, extendInfo);
            parseNobleInfo(extendInfo);
        }
    }

}
