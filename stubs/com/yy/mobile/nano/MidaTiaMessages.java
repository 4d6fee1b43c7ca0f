// Stand-in for the protobuf-nano messages MidaTiaMessages (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class MidaTiaMessages {
    private MidaTiaMessages() {
    }

    public static final class BattleInfo extends FieldMessageNano {
        public static BattleInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new BattleInfo(), data);
        }

        public static BattleInfo[] emptyArray() {
            return new BattleInfo[0];
        }
    }

    public static final class ContributorRankReq extends FieldMessageNano {
        public static ContributorRankReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new ContributorRankReq(), data);
        }

        public static ContributorRankReq[] emptyArray() {
            return new ContributorRankReq[0];
        }
    }

    public static final class ContributorTeamInfo extends FieldMessageNano {
        public static ContributorTeamInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new ContributorTeamInfo(), data);
        }

        public static ContributorTeamInfo[] emptyArray() {
            return new ContributorTeamInfo[0];
        }
    }

    public static final class DonePkReq extends FieldMessageNano {
        public static DonePkReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new DonePkReq(), data);
        }

        public static DonePkReq[] emptyArray() {
            return new DonePkReq[0];
        }
    }

    public static final class GuestInfo extends FieldMessageNano {
        public static GuestInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new GuestInfo(), data);
        }

        public static GuestInfo[] emptyArray() {
            return new GuestInfo[0];
        }
    }

    public static final class MidaTiaInfoReq extends FieldMessageNano {
        public static MidaTiaInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new MidaTiaInfoReq(), data);
        }

        public static MidaTiaInfoReq[] emptyArray() {
            return new MidaTiaInfoReq[0];
        }
    }

    public static final class MidaTiaKeyInfo extends FieldMessageNano {
        public static MidaTiaKeyInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new MidaTiaKeyInfo(), data);
        }

        public static MidaTiaKeyInfo[] emptyArray() {
            return new MidaTiaKeyInfo[0];
        }
    }

    public static final class Packet extends FieldMessageNano {
        public static Packet parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new Packet(), data);
        }

        public static Packet[] emptyArray() {
            return new Packet[0];
        }
    }

    public static final class UserCharm extends FieldMessageNano {
        public static UserCharm parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new UserCharm(), data);
        }

        public static UserCharm[] emptyArray() {
            return new UserCharm[0];
        }
    }
}
