// Stand-in for the protobuf-nano messages RoomReport (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class RoomReport {
    private RoomReport() {
    }

    public static final class UserEnterExt extends FieldMessageNano {
        public String hostName = "";
        public int enterType;
        public int enterScene;

        public static UserEnterExt parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new UserEnterExt(), data);
        }

        public static UserEnterExt[] emptyArray() {
            return new UserEnterExt[0];
        }
    }

    public static final class UserEnterBroadcast extends FieldMessageNano {
        public int uri;
        public long context;
        public long enterTime;
        public ProtoTypes.InfoBlock bizSystemInfo;
        public UserEnterExt ext;

        public static UserEnterBroadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new UserEnterBroadcast(), data);
        }

        public static UserEnterBroadcast[] emptyArray() {
            return new UserEnterBroadcast[0];
        }
    }
}
