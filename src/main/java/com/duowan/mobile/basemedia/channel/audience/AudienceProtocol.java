/*
 * Declares the wire format for the V2 audience online-list exchange under one service id. The
 * request writes four uint32 fields and a string map. The reply reads a compression flag first,
 * then the same field layout either directly or from a zlib-inflated buffer. User entries arrive
 * as maps keyed by the numeric ids in UserInfoKeys. registerProtocols must run before replies can
 * be decoded into these classes.
 */
package com.duowan.mobile.basemedia.channel.audience;

import protocol.FirstFrameEvent;

import com.yy.mobile.util.log.Logger;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.MapCodec;
import com.yy.mobile.yyprotocol.core.PackWriter;
import com.yy.mobile.yyprotocol.core.PackCodec;
import com.yy.mobile.yyprotocol.core.PackReader;
import com.garvato.core.ent.ProtocolRegistry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.InflaterInputStream;

public class AudienceProtocol {
    private static final String TAG = "AudienceProtocol";

    /**
     * Registers both the request and reply class with ProtocolRegistry in a single call.
     */
    public static void registerProtocols() {
        ProtocolRegistry.registerProtocols(new Class[]{
                GetOnlineUserListReqV2.class,
                GetOnlineUserListRspV2.class,
        });
    }

    /**
     * The service id shared by the request and the reply constructors.
     */
    public static final class ServiceIds {
        public static final Uint32 AUDIENCE_SERVICE = new Uint32(3110);
    }

    /**
     * Minor types. The receiver filters incoming protocols by ONLINE_LIST_RSP.
     */
    public static class ProtocolTypes {
        public static final Uint32 ONLINE_LIST_REQ = new Uint32(313);
        public static final Uint32 ONLINE_LIST_RSP = new Uint32(314);
    }

    /**
     * Map keys for each user entry in the reply's userList.
     */
    public static class UserInfoKeys {
        public static final Uint32 UID_KEY = new Uint32(1);
        public static final Uint32 NICK_NAME_KEY = new Uint32(2);
        public static final Uint32 SEX_KEY = new Uint32(3);
        public static final Uint32 LEVEL_KEY = new Uint32(4);
        public static final Uint32 ROLE_KEY = new Uint32(5);
        public static final Uint32 MIC_KEY = new Uint32(6);
        public static final Uint32 ICON_KEY = new Uint32(7);
        public static final Uint32 GUARD_KEY = new Uint32(8);
        public static final Uint32 MOB_KEY = new Uint32(9);
        public static final Uint32 EXTRA_KEY = new Uint32(11);
        public static final Uint32 CHANNEL_KEY = new Uint32(12);
        public static final Uint32 TOTAL_KEY = new Uint32(14);
    }

    /**
     * Every field starts at 0 or empty. A reply that is cut short or fails to decode therefore
     * still has non-null fields, with whatever was read before the failure.
     */
    public static class GetOnlineUserListRspV2 extends FirstFrameEvent {
        public static final Uint32 END_FLAG_YES = new Uint32(1);
        public static final Uint32 END_FLAG_NO = new Uint32(2);
        public Uint32 result = new Uint32(0);
        public Uint32 topCid = new Uint32(0);
        public Uint32 subCid = new Uint32(0);
        public Uint32 offset = new Uint32(0);
        public Uint32 size = new Uint32(0);
        public Uint32 endFlag = new Uint32(0);
        /**
         * Filled in place by PackCodec.readMapList rather than replaced.
         */
        public List<Map<Uint32, String>> userList = new ArrayList();
        public Map<String, String> extendInfo = new HashMap();

        public Uint32 isCompressed = new Uint32(0);
        public Uint32 uncompressedSize = new Uint32(0);// 压缩前的大小
        public byte[] compressedData = new byte[1];// 压缩后的数据

        public GetOnlineUserListRspV2() {
            super(ServiceIds.AUDIENCE_SERVICE, ProtocolTypes.ONLINE_LIST_RSP);
        }

        /**
         * The compression fields are left out, so a logged reply looks the same whether or not it
         * arrived compressed.
         */
        public String toString() {
            return "GetOnlineUserListRspV2{" +
                    "result=" + this.result +
                    ", topCid=" + this.topCid +
                    ", subCid=" + this.subCid +
                    ", offset=" + this.offset +
                    ", size=" + this.size +
                    ", endFlag=" + this.endFlag +
                    ", userList=" + this.userList +
                    ", extendInfo=" + this.extendInfo +
                    '}';
        }

        /**
         * Both branches read the same eight fields in the same order. A change to that order must
         * be made in both places.
         */
        public void unString(Pack pack) {
            PackReader reader = new PackReader(pack.getData());

            // 0: 未压缩, 1: 压缩
            isCompressed = reader.readUint32();
            // A null flag ends decoding with every field at its default.
            if (isCompressed == null) {
                if (Logger.isLoggable()) {
                    Logger.debug(TAG, "[mika] GetOnlineUserListRspV2 isCompressed == null");
                }
                return;
            }
            if (Logger.isLoggable()) {
                Logger.debug(TAG, "[mika] GetOnlineUserListRspV2 isCompressed = " + isCompressed.intValue());
            }
            // In the plain branch, a read failure is logged and fields read before it keep their
            // new values.
            if (isCompressed.intValue() == 0) {
                try {
                    result = reader.readUint32();
                    topCid = reader.readUint32();
                    subCid = reader.readUint32();
                    offset = reader.readUint32();
                    size = reader.readUint32();
                    endFlag = reader.readUint32();
                    PackCodec.readMapList(reader, userList);
                    PackCodec.readStringMap(reader, extendInfo);
                } catch (Throwable e) {
                    Logger.error(TAG, e);
                }
            } else if (isCompressed.intValue() == 1) {
                // 压缩前的大小
                uncompressedSize = reader.readUint32();
                // A size of 0 or less, or a missing size, stops decoding before any data is
                // inflated.
                if (uncompressedSize == null || uncompressedSize.intValue() <= 0) {
                    Logger.warn(TAG, "GetOnlineUserListRspV2 size = " + uncompressedSize);
                    return;
                }

                // 压缩后的数据
                compressedData = reader.readBytes();

                // The declared size caps how much is inflated. Bytes beyond it in the stream are
                // never read.
                int expectedSize = uncompressedSize.intValue();
                InflaterInputStream zos = new InflaterInputStream(new ByteArrayInputStream(compressedData));
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int total = 0;
                    // Each read asks for at most 4096 bytes, and never more than what remains. For
                    // example, expectedSize 10000 reads 4096, 4096 and then 1808. A read returning
                    // -1 ends the loop early.
                    while (total < expectedSize) {
                        int len = zos.read(buffer, 0, Math.min(buffer.length, expectedSize - total));
                        if (len == -1) {
                            break;
                        }
                        out.write(buffer, 0, len);
                        total += len;
                    }
                    // If nothing was inflated, no fields are parsed. A short result that is still
                    // non-empty is parsed anyway, after a warning.
                    if (total > 0) {
                        if (expectedSize != total) {
                            Logger.warning(TAG, "GetOnlineUserListRspV2 diff size = " + expectedSize + ", read = " + total);
                        } else {
                            if (Logger.isLoggable()) {
                                Logger.debug(TAG, "GetOnlineUserListRspV2 size = " + expectedSize);
                            }
                        }
                        byte[] uncompressedData = out.toByteArray();
                        PackReader uncompressedReader = new PackReader(uncompressedData);

                        // The inflated buffer has the same layout as the plain branch: result,
                        // topCid, subCid, offset, size, endFlag, then the user map list and the
                        // extend map.
                        result = uncompressedReader.readUint32();
                        topCid = uncompressedReader.readUint32();
                        subCid = uncompressedReader.readUint32();
                        offset = uncompressedReader.readUint32();
                        size = uncompressedReader.readUint32();
                        endFlag = uncompressedReader.readUint32();
                        PackCodec.readMapList(uncompressedReader, userList);
                        PackCodec.readStringMap(uncompressedReader, extendInfo);
                    }
                } catch (Throwable e) {
                    Logger.error(TAG, e);
                } finally {
                    // The inflater stream is closed on every path out of the compressed branch. A
                    // failure while closing is only logged.
                    try {
                        zos.close();
                    } catch (Throwable e) {
                        Logger.error(TAG, e);
                    }
                }
            }
        }
    }

    /**
     * 获取频道用户列表请求
     */
    public static class GetOnlineUserListReqV2 extends FirstFrameEvent {
        /**
         * The request has no result or endFlag. It carries only the paging window and an extend
         * map.
         */
        public Uint32 topCid = new Uint32(0);
        public Uint32 subCid = new Uint32(0);
        public Uint32 offset = new Uint32(0);
        public Uint32 size = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap();

        public GetOnlineUserListReqV2() {
            super(ServiceIds.AUDIENCE_SERVICE, ProtocolTypes.ONLINE_LIST_REQ);
        }

        public String toString() {
            return "GetOnlineUserListReqV2{" +
                    "topCid=" + this.topCid +
                    ", subCid=" + this.subCid +
                    ", offset=" + this.offset +
                    ", size=" + this.size +
                    ", extendInfo=" + this.extendInfo +
                    '}';
        }

        /**
         * Writes topCid, subCid, offset and size as uint32 values in that order, followed by the
         * string map. The order must match what the service side expects.
         */
        public void toString(Pack pack) {
            PackWriter writer = new PackWriter();

            writer.writeUint32(this.topCid);
            writer.writeUint32(this.subCid);
            writer.writeUint32(this.offset);
            writer.writeUint32(this.size);

            // The map is written even when it is empty, and getAudienceList never fills it.
            MapCodec.writeStringMap(writer, this.extendInfo);

            pack.setData(writer.toByteArray());
        }
    }
}
