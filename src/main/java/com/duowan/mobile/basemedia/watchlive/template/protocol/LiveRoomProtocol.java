/*
 * Builds and sends a room-info request over the YY packet protocol and decodes its reply.
 * requestRoomInfo turns numeric ids into strings and calls sendRoomInfoRequest. That method fills
 * a RoomInfoRequest, adds an isAnonymous flag taken from the login state, and hands the request to
 * the ChannelActivityBarEvent service, which returns a Flowable of RoomInfoResponse. The request
 * writes its own bytes in toString and the response fills itself in unString. Both share one
 * service id and differ only by URI; registerProtocols lists both classes with ProtocolRegistry.
 */
package com.duowan.mobile.basemedia.watchlive.template.protocol;

import protocolbase.ProtocolRequest;

import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.yyprotocol.core.PacketBuilder;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.yy.mobile.yyprotocol.core.PacketStream;
import com.yy.mobile.yyprotocol.core.MapPacker;
import com.yy.mobile.yyprotocol.core.UnpackUtil;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.ent.RetryPolicy;
import com.garvato.core.ent.ChannelActivityBarEvent;
import com.garvato.core.ent.ProtocolRegistry;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import ServiceLocator2.ServiceLocator;

public class LiveRoomProtocol {

    public static void registerProtocols() {
        ProtocolRegistry.register(new Class[]{RoomInfoRequest.class, RoomInfoResponse.class});
    }

    /**
     * Passes null extras, so the request keeps its own fresh map and sends only the isAnonymous
     * entry in it.
     */
    public static Flowable<RoomInfoResponse> requestRoomInfo(long myUid, long channelId) {
        return sendRoomInfoRequest(String.valueOf(myUid), String.valueOf(channelId), null);
    }

    public static Flowable<RoomInfoResponse> sendRoomInfoRequest(String uid, String channelId, Map<String, String> extras) {
        RoomInfoRequest request = new RoomInfoRequest();
        request.userId = uid;
        request.roomId = channelId;
        // A non-null map is used as is, not copied, so the caller's own map also gains the
        // isAnonymous entry and must allow put.
        if (extras != null) {
            request.extras = extras;
        }
        // Sends "0" when a user is logged in and "1" otherwise.
        request.extras.put("isAnonymous", LoginHelper.isLoggedIn() ? "0" : "1");
        return ((ChannelActivityBarEvent) ServiceLocator.getService(ChannelActivityBarEvent.class)).sendAsFlowable(RoomInfoResponse.class, request, new RetryPolicy(5000, 2, 0.5F));
    }

    /**
     * Protocol Instances
     */
    public static class RoomInfoRequest extends ProtocolRequest {

        public RoomInfoRequest() {
            super(ServiceIds.ROOM_INFO_SERVICE, ProtocolUris.REQUEST_URI);
        }

        public String userId = "";
        public String roomId = "";
        public Map<String, String> extras = new HashMap<>();

        /**
         * Writes userId, then roomId, then the extras map; the receiving side must read them in
         * exactly this order.
         */
        public void toString(PacketStream stream) {
            PacketBuilder builder = new PacketBuilder();
            builder.pushString(this.userId);
            builder.pushString(this.roomId);
            MapPacker.pushStringMap(builder, this.extras);
            stream.setBytes(builder.toBytes());
        }
    }



    public static class RoomInfoResponse extends ProtocolRequest {

        public RoomInfoResponse() {
            super(ServiceIds.ROOM_INFO_SERVICE, ProtocolUris.RESPONSE_URI);
        }

        public String userId = "";
        public String roomId = "";
        public String sessionId = "";
        public String nickname = "";
        public Uint32 resultCode;
        public Uint32 serverTime;
        public Map<String, String> extras = new HashMap<>();

        /**
         * Reads in fixed wire order: four strings, two Uint32 values, then a string map into the
         * existing extras map. Reordering any pop shifts every later field onto the wrong member.
         */
        public void unString(PacketStream stream) {
            PacketReader reader = new PacketReader(stream.getBytes());
            this.userId = reader.popString();
            this.roomId = reader.popString();
            this.sessionId = reader.popString();
            this.nickname = reader.popString();
            this.resultCode = reader.popUint32();
            this.serverTime = reader.popUint32();
            UnpackUtil.popStringMap(reader, this.extras);
        }
    }



    /**
     * 服务ID集
     */
    public static final class ServiceIds {
        public static final Uint32 ROOM_INFO_SERVICE = new Uint32(3304);
    }

    /**
     * 协议Uri集
     */
    public static class ProtocolUris {
        public static final Uint32 REQUEST_URI = new Uint32(0x1);
        public static final Uint32 RESPONSE_URI = new Uint32(0x2);
    }
}
