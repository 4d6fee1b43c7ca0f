// Stand-in for the protobuf-nano messages NanoProto (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class NanoProto {
    private NanoProto() {
    }

    public static final class NanoItem extends FieldMessageNano {
        public long id;
        public String name = "";
        public String icon = "";
        public int type;

        public static NanoItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new NanoItem(), data);
        }

        public static NanoItem[] emptyArray() {
            return new NanoItem[0];
        }
    }
}
