// Stand-in for the protobuf-nano messages GameCenterProto (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class GameCenterProto {
    private GameCenterProto() {
    }

    /**
     * Wire numbers in this stub follow name order (entryId is 1, status is 2), not the .proto
     * numbering a generated class uses.
     */
    public static final class RedPointItem extends FieldMessageNano {
        public int entryId;
        public int status;

        public static RedPointItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointItem(), data);
        }

        /**
         * Returns a new empty array each call, unlike generated protobuf-nano classes, which cache
         * one.
         */
        public static RedPointItem[] emptyArray() {
            return new RedPointItem[0];
        }
    }

    public static final class RedPointBroadcast extends FieldMessageNano {
        public int uri;
        public RedPointItem[] items = new RedPointItem[0];

        public static RedPointBroadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointBroadcast(), data);
        }

        public static RedPointBroadcast[] emptyArray() {
            return new RedPointBroadcast[0];
        }
    }

    public static final class RedPointNotice extends FieldMessageNano {
        public int uri;
        public RedPointItem[] items = new RedPointItem[0];

        public static RedPointNotice parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointNotice(), data);
        }

        public static RedPointNotice[] emptyArray() {
            return new RedPointNotice[0];
        }
    }

    public static final class GameRedDotResponse extends FieldMessageNano {
        public int result;
        public RedPointItem item;

        public static GameRedDotResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new GameRedDotResponse(), data);
        }

        public static GameRedDotResponse[] emptyArray() {
            return new GameRedDotResponse[0];
        }
    }

    public static final class GameBubbleResponse extends FieldMessageNano {
        public int result;
        public int entryId;
        public int count;

        public static GameBubbleResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new GameBubbleResponse(), data);
        }

        public static GameBubbleResponse[] emptyArray() {
            return new GameBubbleResponse[0];
        }
    }
}
