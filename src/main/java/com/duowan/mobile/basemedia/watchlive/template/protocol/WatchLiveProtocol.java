/*
 * Defines the request and response messages of service 3304 and a helper that sends a request and
 * yields the reply. The request, message type 1, carries top and sub channel ids as strings plus a
 * string map of extras. The response, type 2, carries name, url, token, message, two uint32 codes
 * and an extras map. registerTypes registers both classes with ProtocolRegistry, and the field
 * order in toString and unString is the wire layout.
 */
package com.duowan.mobile.basemedia.watchlive.template.protocol;

import app.protocol.ProtocolMessage;

import ServiceLocator2.ServiceLocator;

import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.ProtocolBuffer;
import com.yy.mobile.yyprotocol.core.MapPacker;
import com.yy.mobile.yyprotocol.core.MapUnpacker;
import com.yy.mobile.yyprotocol.core.Packer;
import com.yy.mobile.yyprotocol.core.Unpacker;
import com.garvato.core.ent.ChannelActivityBarEvent;
import com.garvato.core.ent.RetryPolicy;
import com.garvato.core.ent.ProtocolRegistry;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

/**
 * 观看直播服务 ServiceId：3304
 */
public class WatchLiveProtocol {

    // 3304 服务ID.
    public final static class ServiceIds {
        /**
         * 服务ID.
         */
        public final static Uint32 SERVICE_ID = new Uint32(3304);
    }

    public static class ServiceTypes {
        public static final Uint32 REQUEST_URI = new Uint32(1);
        public static final Uint32 RESPONSE_URI = new Uint32(2);
    }

    public static void registerTypes() {
        ProtocolRegistry.register(
                WatchLiveProtocol.WatchLiveRequest.class,
                WatchLiveProtocol.WatchLiveResponse.class);
    }

    public static Flowable<WatchLiveResponse> queryWatchLiveInfo(long topSid, long subSid) {
        // Channel ids are sent as decimal strings, for example 123 becomes "123", with no caller
        // parameters.
        return sendWatchLiveRequest(String.valueOf(topSid), String.valueOf(subSid), null);
    }

    public static Flowable<WatchLiveResponse> sendWatchLiveRequest(String topSid, String subSid, Map<String, String> reqParams) {
        WatchLiveRequest req = new WatchLiveRequest();
        req.topSid = topSid;
        req.subSid = subSid;

        if (reqParams != null) {
            // The caller's map itself becomes extras, so isAnonymous is written into it; an
            // unmodifiable map would make that put fail.
            req.extras = reqParams;
        }

        // 是否为匿名登陆
        req.extras.put("isAnonymous", LoginHelper.isLoggedIn() ? "0" : "1");

        // Logged-in users send isAnonymous "0" and others "1". The request goes through the
        // ChannelActivityBarEvent service from ServiceLocator, and the reply arrives as a Flowable
        // of WatchLiveResponse.
        return ((ChannelActivityBarEvent) ServiceLocator.get(ChannelActivityBarEvent.class)).sendAsFlowable(WatchLiveResponse.class, req, new RetryPolicy(5000, 2, 0.5f));
    }


    public static class WatchLiveRequest extends ProtocolMessage {
        public String topSid;
        public String subSid;

        public Map<String, String> extras = new HashMap<>();

        public WatchLiveRequest() {
            super(ServiceIds.SERVICE_ID, ServiceTypes.REQUEST_URI);
            // Ids default to empty strings, so a request with unset ids still packs two empty
            // strings.
            topSid = "";
            subSid = "";
        }


        @Override
        public void toString(ProtocolBuffer buff) {
            // Packs topSid, then subSid, then the extras map; this order is the wire layout.
            Packer pack = new Packer();
            pack.packString(topSid);
            pack.packString(subSid);
            MapPacker.packMap(pack, extras);
            buff.setBytes(pack.toBytes());
        }
    }


    public static class WatchLiveResponse extends ProtocolMessage {
        public String name;
        public String url;
        public String token;
        public String message;
        public Uint32 resultCode;
        public Uint32 extraCode;

        public Map<String, String> extras = new HashMap<>();

        public WatchLiveResponse() {
            super(ServiceIds.SERVICE_ID, ServiceTypes.RESPONSE_URI);

            // Strings start empty, and the two codes stay null until unString fills them.
            this.name = "";
            this.url = "";
            this.token = "";
            this.message = "";
        }


        @Override
        public void unString(ProtocolBuffer buff) {
            // Reads four strings, then resultCode and extraCode, then the map, in wire order;
            // reordering these reads would shift every later field.
            Unpacker unpack = new Unpacker(buff.getBytes());
            name = unpack.unpackString();
            url = unpack.unpackString();
            token = unpack.unpackString();
            message = unpack.unpackString();
            resultCode = unpack.unpackUint32();
            extraCode = unpack.unpackUint32();

            MapUnpacker.unpackMap(unpack, extras);
        }
    }


}
