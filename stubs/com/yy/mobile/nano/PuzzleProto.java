// Stand-in for the protobuf-nano messages PuzzleProto (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class PuzzleProto {
    private PuzzleProto() {
    }

    public static final class ItemTitleResponse extends FieldMessageNano {
        public int result;
        public int propId;
        public String title = "";
        public String icon = "";

        public static ItemTitleResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new ItemTitleResponse(), data);
        }

        public static ItemTitleResponse[] emptyArray() {
            return new ItemTitleResponse[0];
        }
    }
}
