// Stand-in for the protobuf-nano messages ProtoTypes (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class ProtoTypes {
    private ProtoTypes() {
    }

    public static final class RequestHeader extends FieldMessageNano {
        public int type;
        public String hostName = "";
        public String hostVersion = "";
        public String bizType = "";
        public int gameType;
        public int subGameType;
        public String hdid = "";
        public long roomId;
        public String channel = "";
        public String sessionId = "";

        public static RequestHeader parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RequestHeader(), data);
        }

        /**
         * Each call makes a new array here; protobuf-nano's generated emptyArray() returns the
         * same lazily created array on every call.
         */
        public static RequestHeader[] emptyArray() {
            return new RequestHeader[0];
        }
    }

    public static final class InfoBlock extends FieldMessageNano {
        public long id;
        public String name = "";
        public String systemInfo = "";
        public int type;
        public RequestHeader header;

        /** The header's game fields, under the name the game-center caller writes them (one field, not two). */
        public RequestHeader getGameInfo() {
            return header;
        }

        public static InfoBlock parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new InfoBlock(), data);
        }

        public static InfoBlock[] emptyArray() {
            return new InfoBlock[0];
        }
    }

    /**
     * This class is not final in this stub, so ZwGuest can extend it and a ZwGuest passes as a
     * GuestInfo. protobuf-nano generates each message as its own final class extending
     * MessageNano, so generated message types cannot stand in for one another this way.
     */
    public static class GuestInfo extends FieldMessageNano {
        public long uid;
        public String nick = "";
        public String defaultNick = "";
        public String avatar = "";
        public int level;
        public String nickExt = "";
        /** The VIP list's badges: avatar, cards (the first is shown), honor and noble icons. */
        public String avatarUrl = "";
        public GuestCard[] cards = new GuestCard[0];
        public GuestHonor honor;
        public GuestNoble noble;

        public static GuestInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new GuestInfo(), data);
        }

        public static GuestInfo[] emptyArray() {
            return new GuestInfo[0];
        }
    }

    public static final class GuestCard extends FieldMessageNano {
        public String text = "";
        public String imageUrl = "";
    }

    public static final class GuestHonor extends FieldMessageNano {
        public String iconUrl = "";
    }

    public static final class GuestNoble extends FieldMessageNano {
        public String nobleIcon = "";
        public String cydemexIcon = "";
    }

    /** A message with the same fields as GuestInfo. */
    public static final class ZwGuest extends GuestInfo {
        public static ZwGuest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new ZwGuest(), data);
        }

        public static ZwGuest[] emptyArray() {
            return new ZwGuest[0];
        }
    }

    public static final class BannerInfo extends FieldMessageNano {
        public String key = "";
        public String businessName = "";
        public String hostName = "";

        public static BannerInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new BannerInfo(), data);
        }

        public static BannerInfo[] emptyArray() {
            return new BannerInfo[0];
        }
    }

    public static final class NobleInfo extends FieldMessageNano {
        public long uid;
        public long countdown;
        public long expire;
        public long nobleId;
        public String nobleName = "";
        public String score = "";
        public String enterSvga = "";

        public static NobleInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new NobleInfo(), data);
        }

        public static NobleInfo[] emptyArray() {
            return new NobleInfo[0];
        }
    }

    public static final class DecorationItem extends FieldMessageNano {
        public long id;
        public long uid;
        public long decorationId;
        public int inUse;
        public long status;
        public long expiredTime;
        public long createdTime;
        public long updatedTime;
        public String url = "";
        public String svgaUrl = "";
        public String name = "";
        public long type;
        public int hours;
        public String bgUrl = "";
        public String ltUrl = "";
        public String lbUrl = "";
        public String rtUrl = "";

        public static DecorationItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new DecorationItem(), data);
        }

        public static DecorationItem[] emptyArray() {
            return new DecorationItem[0];
        }
    }

    public static final class ArrivalInfo extends FieldMessageNano {
        public long uid;
        public String nick = "";
        public String nickExt = "";
        public String avatar = "";
        public BannerInfo[] banners = new BannerInfo[0];
        public NobleInfo noble;
        public DecorationItem[] decorations = new DecorationItem[0];
        public String expandJson = "";
        public long sendRole;
        public long sendSex;
        public HonorInfo honorInfo;

        public static ArrivalInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new ArrivalInfo(), data);
        }

        public static ArrivalInfo[] emptyArray() {
            return new ArrivalInfo[0];
        }
    }

    public static final class HonorInfo extends FieldMessageNano {
        public String icon = "";
        public String dynamicIcon = "";

        public static HonorInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new HonorInfo(), data);
        }

        public static HonorInfo[] emptyArray() {
            return new HonorInfo[0];
        }
    }
}
