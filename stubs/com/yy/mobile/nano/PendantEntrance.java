// Stand-in for the protobuf-nano messages PendantEntrance (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class PendantEntrance {
    private PendantEntrance() {
    }

    public static final class PendantInfo extends FieldMessageNano {
        public String id = "";
        public long pendantId;
        public String dynamicIcon = "";
        public int sort;
        public String url = "";
        public int type;
        public int showType;

        public static PendantInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new PendantInfo(), data);
        }

        public static PendantInfo[] emptyArray() {
            return new PendantInfo[0];
        }
    }
}
