// Stand-in for the protobuf-nano messages UserEnterProto (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class UserEnterProto {
    private UserEnterProto() {
    }

    public static final class HonorInfo extends FieldMessageNano {
        public int level;
        public String iconLong = "";
        public String iconLongDynamic = "";

        public static HonorInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new HonorInfo(), data);
        }

        /**
         * Gives a fresh empty array on each call in this stub, unlike protobuf-nano's generated
         * code, which creates one shared empty array once and returns it every time.
         */
        public static HonorInfo[] emptyArray() {
            return new HonorInfo[0];
        }
    }

    public static final class UserArrivalInfo extends FieldMessageNano {
        public long uid;
        public String nick = "";
        public String nickExt = "";
        public String avatar = "";
        public ProtoTypes.BannerInfo[] banners = new ProtoTypes.BannerInfo[0];
        public ProtoTypes.NobleInfo noble;
        public ProtoTypes.DecorationItem[] decorations = new ProtoTypes.DecorationItem[0];
        public HonorInfo honor;

        public static UserArrivalInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new UserArrivalInfo(), data);
        }

        public static UserArrivalInfo[] emptyArray() {
            return new UserArrivalInfo[0];
        }
    }
}
