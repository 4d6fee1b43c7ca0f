// Stand-in for the protobuf-nano messages NanoMessages (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class NanoMessages {
    private NanoMessages() {
    }

    public static final class BillboardUpdate extends FieldMessageNano {
        public static BillboardUpdate parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new BillboardUpdate(), data);
        }

        public static BillboardUpdate[] emptyArray() {
            return new BillboardUpdate[0];
        }
    }
}
