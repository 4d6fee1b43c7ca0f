// Stand-in for the protobuf-nano messages NanoMessages (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class NanoMessages {
    private NanoMessages() {
    }

    public static final class RoomContribution extends FieldMessageNano {
        public long firstSample;
        public long secondSample;
        public long offset;

        public static RoomContribution parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RoomContribution(), data);
        }

        /**
         * Each call allocates a new zero-length array. Protobuf-nano generated code returns one
         * lazily created, shared empty array per class.
         */
        public static RoomContribution[] emptyArray() {
            return new RoomContribution[0];
        }
    }

    public static final class RoomLast7DayContribution extends FieldMessageNano {
        public long firstCount;
        public long secondCount;
        public long offset;

        public static RoomLast7DayContribution parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RoomLast7DayContribution(), data);
        }

        public static RoomLast7DayContribution[] emptyArray() {
            return new RoomLast7DayContribution[0];
        }
    }

    public static final class BillboardUpdate extends FieldMessageNano {
        public int uri;
        public long context;
        public RoomContribution roomContribution;
        public RoomLast7DayContribution roomLast7DayContribution;

        public static BillboardUpdate parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new BillboardUpdate(), data);
        }

        public static BillboardUpdate[] emptyArray() {
            return new BillboardUpdate[0];
        }
    }
}
