// Stand-in for the protobuf-nano messages BizProto (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class BizProto {
    private BizProto() {
    }

    public static final class ProtoBizInfo extends FieldMessageNano {
        public int businessType;
        public String deviceInfo = "";
        public int gameType;
        public String hdid = "";
        public String hostName = "";
        public int platform;
        public long roomId;
        public String sessionId = "";
        public int subGameType;
        public String version = "";

        public static ProtoBizInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new ProtoBizInfo(), data);
        }

        /**
         * Gives a new empty array on each call in this stub, while generated protobuf-nano classes
         * hand back one cached shared array.
         */
        public static ProtoBizInfo[] emptyArray() {
            return new ProtoBizInfo[0];
        }
    }

    public static final class ProtoPlatformInfo extends FieldMessageNano {
        public int platform;
        public String systemInfo = "";
        public ProtoBizInfo bizInfo;

        public static ProtoPlatformInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new ProtoPlatformInfo(), data);
        }

        public static ProtoPlatformInfo[] emptyArray() {
            return new ProtoPlatformInfo[0];
        }
    }
}
