// Stand-in for the protobuf-nano messages DynamicEntryProto (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class DynamicEntryProto {
    private DynamicEntryProto() {
    }

    public static final class DynamicEntryResponse extends FieldMessageNano {
        public int result;
        public EntityProto.Entity[] entries = new EntityProto.Entity[0];

        public static DynamicEntryResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new DynamicEntryResponse(), data);
        }

        public static DynamicEntryResponse[] emptyArray() {
            return new DynamicEntryResponse[0];
        }
    }
}
