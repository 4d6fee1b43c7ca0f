// Stand-in for the protobuf-nano messages PlatformProto (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class PlatformProto {
    private PlatformProto() {
    }

    public static final class GuestEntry extends FieldMessageNano {
        public long uid;
        public String nick = "";
        public String defaultNick = "";
        public String avatar = "";
        public int level;
        public String nickExt = "";

        public static GuestEntry parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new GuestEntry(), data);
        }

        public static GuestEntry[] emptyArray() {
            return new GuestEntry[0];
        }
    }

    public static final class BasePlatform extends FieldMessageNano {
        public String systemInfo = "";
        public int type;
        public ProtoTypes.RequestHeader header;

        public static BasePlatform parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new BasePlatform(), data);
        }

        public static BasePlatform[] emptyArray() {
            return new BasePlatform[0];
        }
    }
}
