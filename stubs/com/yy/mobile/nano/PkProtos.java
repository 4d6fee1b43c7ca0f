// Stand-in for the protobuf-nano messages PkProtos (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class PkProtos {
    private PkProtos() {
    }

    /**
     * This class is not final in this stub, unlike the message classes that protobuf-nano
     * generates, which are all final.
     */
    public static class BattleInfo extends FieldMessageNano {
        public long id;
        public long sid;
        public long ssid;
        public long anchorUid;
        public String nick = "";
        public String avatar = "";
        public long charm;
        public int team;

        public static BattleInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new BattleInfo(), data);
        }

        public static BattleInfo[] emptyArray() {
            return new BattleInfo[0];
        }
    }

    public static class ContributorTeamInfo extends FieldMessageNano {
        public int team;
        public MidaTiaMessages.Contributor[] contributors = new MidaTiaMessages.Contributor[0];

        public static ContributorTeamInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new ContributorTeamInfo(), data);
        }

        public static ContributorTeamInfo[] emptyArray() {
            return new ContributorTeamInfo[0];
        }
    }

    public static class GuestInfo extends FieldMessageNano {
        public long uid;
        public int pos;
        public int team;
        public String effect = "";

        public static GuestInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new GuestInfo(), data);
        }

        public static GuestInfo[] emptyArray() {
            return new GuestInfo[0];
        }
    }
}
