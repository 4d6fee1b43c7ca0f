// Stand-in for the protobuf-nano messages EntityProto (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class EntityProto {
    private EntityProto() {
    }

    public static final class DynamicEntryEnvelope extends FieldMessageNano {
        public static DynamicEntryEnvelope parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new DynamicEntryEnvelope(), data);
        }

        public static DynamicEntryEnvelope[] emptyArray() {
            return new DynamicEntryEnvelope[0];
        }
    }

    public static final class DynamicEntryResp extends FieldMessageNano {
        public static DynamicEntryResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new DynamicEntryResp(), data);
        }

        public static DynamicEntryResp[] emptyArray() {
            return new DynamicEntryResp[0];
        }
    }

    public static final class Entity extends FieldMessageNano {
        public static Entity parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new Entity(), data);
        }

        public static Entity[] emptyArray() {
            return new Entity[0];
        }
    }

    public static final class EntryInfo extends FieldMessageNano {
        public static EntryInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new EntryInfo(), data);
        }

        public static EntryInfo[] emptyArray() {
            return new EntryInfo[0];
        }
    }

    public static final class GameSettingsRequest extends FieldMessageNano {
        public static GameSettingsRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new GameSettingsRequest(), data);
        }

        public static GameSettingsRequest[] emptyArray() {
            return new GameSettingsRequest[0];
        }
    }

    public static final class GameTypeInfo extends FieldMessageNano {
        public static GameTypeInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new GameTypeInfo(), data);
        }

        public static GameTypeInfo[] emptyArray() {
            return new GameTypeInfo[0];
        }
    }

    public static final class RedPointRequest extends FieldMessageNano {
        public static RedPointRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointRequest(), data);
        }

        public static RedPointRequest[] emptyArray() {
            return new RedPointRequest[0];
        }
    }

    public static final class RoomContext extends FieldMessageNano {
        public static RoomContext parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RoomContext(), data);
        }

        public static RoomContext[] emptyArray() {
            return new RoomContext[0];
        }
    }
}
