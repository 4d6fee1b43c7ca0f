// Stand-in for the protobuf-nano messages EntityProto (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class EntityProto {
    private EntityProto() {
    }

    /**
     * In this stub each field's wire number is its place in name order (backgroundVideo is 1,
     * clickParam is 2 and so on), not the fixed number a generated protobuf-nano class takes from
     * its .proto file, so its bytes need not match the real message.
     */
    public static final class Entity extends FieldMessageNano {
        public int id;
        public int entryId;
        public int entityId;
        public int playId;
        public String playName = "";
        public String name = "";
        public String icon = "";
        public String url = "";
        public int type;
        public int showType;
        public int sort;
        public int sortIndex;
        public int priority;
        public int rank;
        public boolean maskable;
        public boolean etPw;
        public String clickParam = "";
        public boolean locked;
        public String titleText = "";
        public String subTitle = "";
        public boolean needLogin;
        public int sortOrder;
        /** The entry's state as the server sends it (the play centre shows those at 1). */
        public int status;
        /** The kind of entrance the entry is, as the server numbers it. */
        public int fieldType;
        public boolean enabled;
        /** JSON of extra settings ("iswebview" ...). */
        public String extInfo = "";
        public String imageUrl = "";
        /** The game of the entry, its icon and its place in the row (lower goes first). */
        public int gameId;
        public String gameIcon = "";
        public int left;
        /** Plays a background video (not offered in password rooms). */
        public boolean backgroundVideo;
        /** Kept from the YY-mask compliance list. */
        public boolean yyWhiteListForCompliance;

        public static Entity parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new Entity(), data);
        }

        /**
         * Builds a fresh empty array per call in this stub, while generated protobuf-nano classes
         * return one lazily cached shared array.
         */
        public static Entity[] emptyArray() {
            return new Entity[0];
        }
    }

    public static final class StateInfo extends FieldMessageNano {
        public int state;
        public String stateDesc = "";

        public static StateInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new StateInfo(), data);
        }

        public static StateInfo[] emptyArray() {
            return new StateInfo[0];
        }
    }

    public static final class EntryInfo extends FieldMessageNano {
        public int entryId;
        public String entryName = "";
        public String entryIcon = "";
        public String entryUrl = "";
        public int redPointType;
        public boolean needLogin;
        public StateInfo[] stateInfo = new StateInfo[0];
        public String title = "";
        public String icon = "";

        public static EntryInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new EntryInfo(), data);
        }

        public static EntryInfo[] emptyArray() {
            return new EntryInfo[0];
        }
    }

    public static final class GameTypeInfo extends FieldMessageNano {
        public int gameType;
        public int subGameType;

        public static GameTypeInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new GameTypeInfo(), data);
        }

        public static GameTypeInfo[] emptyArray() {
            return new GameTypeInfo[0];
        }
    }

    public static final class RoomContext extends FieldMessageNano {
        public int roomType;
        public long topSid;
        public long subSid;

        public static RoomContext parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RoomContext(), data);
        }

        public static RoomContext[] emptyArray() {
            return new RoomContext[0];
        }
    }

    public static final class DynamicEntryResp extends FieldMessageNano {
        public int result;
        public Entity[] bottomLeftEntry = new Entity[0];
        public Entity[] sideEntry = new Entity[0];
        public Entity[] bottomRightEntryApp = new Entity[0];
        public Entity[] sideCarouselEntryApp = new Entity[0];

        public static DynamicEntryResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new DynamicEntryResp(), data);
        }

        public static DynamicEntryResp[] emptyArray() {
            return new DynamicEntryResp[0];
        }
    }

    public static final class DynamicEntryEnvelope extends FieldMessageNano {
        public int uri;
        public long context;
        public long appId;
        public long topSid;
        public long usedChannel;
        public ProtoTypes.InfoBlock bizInfo;
        public GameTypeInfo queryInfo;
        public DynamicEntryResp resp;

        public static DynamicEntryEnvelope parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new DynamicEntryEnvelope(), data);
        }

        public static DynamicEntryEnvelope[] emptyArray() {
            return new DynamicEntryEnvelope[0];
        }
    }

    public static final class SettingsResponse extends FieldMessageNano {
        public int result;
        public EntryInfo[] settings = new EntryInfo[0];

        public static SettingsResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new SettingsResponse(), data);
        }

        public static SettingsResponse[] emptyArray() {
            return new SettingsResponse[0];
        }
    }

    public static final class GameSettingsRequest extends FieldMessageNano {
        public int uri;
        public long context;
        public int appId;
        public long uid;
        public RoomContext roomInfo;
        public SettingsResponse settingsResponse;

        public static GameSettingsRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new GameSettingsRequest(), data);
        }

        public static GameSettingsRequest[] emptyArray() {
            return new GameSettingsRequest[0];
        }
    }

    public static final class RedPointRequest extends FieldMessageNano {
        public int uri;
        public long context;
        public int appId;
        public long uid;
        /**
         * This stub reads this list only as one varint per tag, so a packed list under a single
         * length-delimited tag is not handled, though generated protobuf-nano parsers accept both
         * forms.
         */
        public int[] entryIds = new int[0];
        public int roomType;

        public static RedPointRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointRequest(), data);
        }

        public static RedPointRequest[] emptyArray() {
            return new RedPointRequest[0];
        }
    }
}
