// Stand-in for the protobuf-nano messages ProtoTypes (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class ProtoTypes {
    private ProtoTypes() {
    }

    public static final class GuestInfo extends FieldMessageNano {
        public static GuestInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new GuestInfo(), data);
        }

        public static GuestInfo[] emptyArray() {
            return new GuestInfo[0];
        }
    }

    public static final class InfoBlock extends FieldMessageNano {
        public static InfoBlock parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new InfoBlock(), data);
        }

        public static InfoBlock[] emptyArray() {
            return new InfoBlock[0];
        }
    }

    public static final class RequestHeader extends FieldMessageNano {
        public static RequestHeader parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RequestHeader(), data);
        }

        public static RequestHeader[] emptyArray() {
            return new RequestHeader[0];
        }
    }

    public static final class ZwGuest extends FieldMessageNano {
        public static ZwGuest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new ZwGuest(), data);
        }

        public static ZwGuest[] emptyArray() {
            return new ZwGuest[0];
        }
    }

    public static final class ArrivalInfo extends FieldMessageNano {
        public static ArrivalInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new ArrivalInfo(), data);
        }

        public static ArrivalInfo[] emptyArray() {
            return new ArrivalInfo[0];
        }
    }

    public static final class BannerInfo extends FieldMessageNano {
        public static BannerInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new BannerInfo(), data);
        }

        public static BannerInfo[] emptyArray() {
            return new BannerInfo[0];
        }
    }

    public static final class DecorationItem extends FieldMessageNano {
        public static DecorationItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new DecorationItem(), data);
        }

        public static DecorationItem[] emptyArray() {
            return new DecorationItem[0];
        }
    }
}
