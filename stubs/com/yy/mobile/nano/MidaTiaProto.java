// Stand-in for the protobuf-nano messages MidaTiaProto (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class MidaTiaProto {
    private MidaTiaProto() {
    }

    public static final class ContributorRankList extends FieldMessageNano {
        public int team;
        public MidaTiaMessages.Contributor[] contributors = new MidaTiaMessages.Contributor[0];

        public static ContributorRankList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new ContributorRankList(), data);
        }

        public static ContributorRankList[] emptyArray() {
            return new ContributorRankList[0];
        }
    }

    public static final class TopUserInfo extends FieldMessageNano {
        public long uid;
        public int team;
        public long charm;
        public String nick = "";
        public String avatar = "";

        public static TopUserInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new TopUserInfo(), data);
        }

        public static TopUserInfo[] emptyArray() {
            return new TopUserInfo[0];
        }
    }
}
