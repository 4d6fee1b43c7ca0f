/*
 * Protocol-buffer nano messages for listing users: a request carrying channel ids, page index,
 * page size, flags and a string map; a response carrying a result code, paging counts, repeated
 * UserData entries, a byte payload and a string map; and the UserData record itself. Each class
 * resets to defaults on construction, parses tag by tag in readFrom, and writes fields only when
 * they differ from their default. computeSerializedSize mirrors writeTo field for field so the
 * cached size matches the bytes written. All three extend AudienceVideoElraRen and fold its size
 * and output into their own.
 */
package com.duowan.mobile.basemedia.api.proto.nano;

import protobase.AudienceVideoElraRen;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.WireFormatNano;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.io.IOException;
import java.util.Arrays;

public interface UserProto {

    /**
     * A user's profile as eight string fields (field numbers 1 to 8) plus a string-to-string map
     * as field 9; strings default to empty and the map to null.
     */
    public static final class UserData extends AudienceVideoElraRen {
        /**
         * Shared zero-length array handed out by emptyArray, volatile so the double-checked
         * initialisation below publishes it correctly to other threads.
         */
        private static volatile UserData[] cachedArray;

        public String nickName;
        public String avatarUrl;
        public String signature;
        public String location;
        public String birthday;
        public String school;
        public String occupation;
        public String website;
        public java.util.Map<java.lang.String, java.lang.String> extras;

        /**
         * Starting from reset means every string field is non-null, which computeSerializedSize
         * and writeTo rely on when they call equals on each field.
         */
        public UserData() {
            reset();
        }

        /**
         * Returns one shared zero-length array, created on first call under the library's
         * lazy-init lock; the second null check stops two racing threads from each creating one.
         */
        public static UserData[] emptyArray() {
            // Lazily initializes the empty array
            if (cachedArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (cachedArray == null) {
                        cachedArray = new UserData[0];
                    }
                }
            }
            return cachedArray;
        }

        /**
         * Restores every field to its default and returns this so calls can chain; the map goes
         * back to null rather than an empty map.
         */
        public UserData reset() {
            nickName = "";
            avatarUrl = "";
            signature = "";
            location = "";
            birthday = "";
            school = "";
            occupation = "";
            website = "";
            extras = null;
            // -1 marks the serialized size as not yet computed, so the next size query recomputes
            // it instead of reusing a stale value.
            cachedSize = -1;
            return this;
        }

        /**
         * Reads tags until input ends and assigns each known field; fields already set and absent
         * from the input keep their values, and map entries are merged into any existing map.
         */
        public UserData readFrom(final CodedInputByteBufferNano input)
                throws IOException {
            // Factory used by mergeMapEntry to create the map when the first entry arrives while
            // extras is still null.
            com.google.protobuf.nano.MapFactories.MapFactory usersMapFactory = com.google.protobuf.nano.MapFactories.getMapFactory();

            while (true) {
                int tag = input.readTag();
                // A tag of 0 means the input is exhausted, which ends the message.
                if (tag == 0) {
                    break;
                }

                // Each tag is field number shifted left by 3 plus wire type; e.g. 10 = (1 << 3) |
                // 2, field 1 length-delimited, and 66 = (8 << 3) | 2, field 8.
                switch (tag) {
                    case 10:
                        nickName = input.readString();
                        break;
                    case 18:
                        avatarUrl = input.readString();
                        break;
                    case 26:
                        signature = input.readString();
                        break;
                    case 34:
                        location = input.readString();
                        break;
                    case 42:
                        birthday = input.readString();
                        break;
                    case 50:
                        school = input.readString();
                        break;
                    case 58:
                        occupation = input.readString();
                        break;
                    case 66:
                        website = input.readString();
                        break;
                    // Tag 74 = (9 << 3) | 2: one map entry for field 9, whose key and value are
                    // strings read from entry tags 10 and 18, i.e. entry fields 1 and 2.
                    case 74: {
                        extras = com.google.protobuf.nano.InternalNano.mergeMapEntry(input, extras,
                                usersMapFactory, com.google.protobuf.nano.InternalNano.TYPE_STRING,
                                com.google.protobuf.nano.InternalNano.TYPE_STRING,
                                null, 10, 18);
                        break;
                    }
                    default: {
                        // An unrecognised tag is skipped by the library; when it returns false the
                        // message ends here and what was read so far is returned.
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
            return this;
        }

        /**
         * Adds the base class's size, then each string field only when non-empty and the map only
         * when non-null, matching exactly what writeTo emits.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.nickName.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(1, this.nickName);
            }
            if (!this.avatarUrl.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(2, this.avatarUrl);
            }
            if (!this.signature.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(3, this.signature);
            }
            if (!this.location.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(4, this.location);
            }
            if (!this.birthday.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(5, this.birthday);
            }
            if (!this.school.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(6, this.school);
            }
            if (!this.occupation.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(7, this.occupation);
            }
            if (!this.website.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(8, this.website);
            }
            // A null map contributes nothing, so a message parsed without any field 9 entry adds
            // no bytes here.
            if (this.extras != null) {
                size += com.google.protobuf.nano.InternalNano.computeMapFieldSize(
                        this.extras, 9, com.google.protobuf.nano.InternalNano.TYPE_STRING,
                        com.google.protobuf.nano.InternalNano.TYPE_STRING);
            }
            return size;
        }

        /**
         * Delegates to readFrom, so merging does not reset first: repeated data on the wire
         * overwrites or extends what this object already holds.
         */
        @Override
        public com.google.protobuf.nano.MessageNano mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            return readFrom(input);
        }

        /**
         * Falls back to the class name when the inherited text is null or empty.
         */
        @Override
        public String toString() {
            final String _result = super.toString();
            return _result == null || _result.isEmpty() ? "UserData" : _result;
        }

        @Override
        public void writeTo(final CodedOutputByteBufferNano output)
                throws IOException {
            // Empty strings are not written; a reader then keeps the empty default from reset, so
            // empty and absent look the same on the wire.
            if (!this.nickName.equals("")) {
                output.writeString(1, this.nickName);
            }
            if (!this.avatarUrl.equals("")) {
                output.writeString(2, this.avatarUrl);
            }
            if (!this.signature.equals("")) {
                output.writeString(3, this.signature);
            }
            if (!this.location.equals("")) {
                output.writeString(4, this.location);
            }
            if (!this.birthday.equals("")) {
                output.writeString(5, this.birthday);
            }
            if (!this.school.equals("")) {
                output.writeString(6, this.school);
            }
            if (!this.occupation.equals("")) {
                output.writeString(7, this.occupation);
            }
            if (!this.website.equals("")) {
                output.writeString(8, this.website);
            }
            if (this.extras != null) {
                com.google.protobuf.nano.InternalNano.serializeMapField(output,
                        this.extras, 9, com.google.protobuf.nano.InternalNano.TYPE_STRING,
                        com.google.protobuf.nano.InternalNano.TYPE_STRING);
            }
            // The base class writes last, after all of this message's own fields;
            // computeSerializedSize counts its part through super as well.
            super.writeTo(output);
        }
    }

    /**
     * Response with a result code, two 64-bit ids, page index, page size, total count, repeated
     * UserData, online state, role, a byte payload and a string map, as fields 1 to 11.
     */
    public static final class UserListResp extends AudienceVideoElraRen {
        /**
         * MIN_TYPE 2 and MAX_TYPE 11110 are what getMinType and getMaxType return as Uint32.
         */
        public static final int NONE_TYPE = 0;
        public static final int MIN_TYPE = 2;
        public static final int MAX_TYPE = 11110;
        private static volatile UserListResp[] cachedArray;

        public int resultCode;
        public long channelId;
        public long topSid;
        public int pageIndex;
        public int pageSize;
        public int totalCount;
        public UserData[] users;
        public int onlineState;
        public int role;
        public byte[] payload;
        public java.util.Map<java.lang.String, java.lang.String> extraInfo;

        public UserListResp() {
            reset();
        }

        public static UserListResp[] emptyArray() {
            // Lazily initializes the empty array
            if (cachedArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (cachedArray == null) {
                        cachedArray = new UserListResp[0];
                    }
                }
            }
            return cachedArray;
        }

        public UserListResp reset() {
            resultCode = 0;
            channelId = 0L;
            topSid = 0L;
            pageIndex = 0;
            pageSize = 0;
            totalCount = 0;
            // Starts from the shared empty array, so readFrom's append step sees length 0 instead
            // of null.
            users = UserData.emptyArray();
            onlineState = 0;
            role = 0;
            // The library's empty byte array; writeTo compares against it with Arrays.equals, so
            // an empty payload is not written.
            payload = WireFormatNano.EMPTY_BYTES;
            extraInfo = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Reads tags until input ends; repeated users are appended to the existing array, map
         * entries are merged, and other fields overwrite.
         */
        public UserListResp readFrom(final CodedInputByteBufferNano input)
                throws IOException {
            com.google.protobuf.nano.MapFactories.MapFactory extraInfoMapFactory = com.google.protobuf.nano.MapFactories.getMapFactory();

            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    break;
                }

                switch (tag) {
                    // Tag 8 = (1 << 3) | 0, field 1 as a varint; the next five cases follow the
                    // same pattern for fields 2 to 6.
                    case 8:
                        resultCode = input.readInt32();
                        break;
                    case 16:
                        channelId = input.readInt64();
                        break;
                    case 24:
                        topSid = input.readInt64();
                        break;
                    case 32:
                        pageIndex = input.readInt32();
                        break;
                    case 40:
                        pageSize = input.readInt32();
                        break;
                    case 48:
                        totalCount = input.readInt32();
                        break;
                    // Tag 58 = (7 << 3) | 2: one or more UserData entries for field 7, read as a
                    // batch.
                    case 58:
                        // Counts how many field-7 entries follow in a row, starting with the
                        // current one.
                        final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
                        // Existing entries are kept and new ones go after them; a null array
                        // counts as 0.
                        int index = users == null ? 0 : users.length;
                        // E.g. 2 users held and 3 incoming gives a new array of 5, with slots 0 to
                        // 1 copied and 2 to 4 filled below.
                        final UserData[] usersArray = new UserData[arrayLength + index];
                        if (index != 0) {
                            System.arraycopy(users, 0, usersArray, 0, index);
                        }
                        // Every entry but the last is followed by reading the next tag, which must
                        // be the field-7 tag just counted; in the example, slots 2 and 3.
                        for (; index < usersArray.length - 1; ++index) {
                            usersArray[index] = new UserData();
                            input.readMessage(usersArray[index]);
                            input.readTag();
                        }
                        // The last entry, slot 4 in the example, is read without consuming a
                        // following tag, so the outer loop reads the next field's tag itself.
                        usersArray[index] = new UserData();
                        input.readMessage(usersArray[index]);
                        users = usersArray;
                        break;
                    case 64:
                        onlineState = input.readInt32();
                        break;
                    case 72:
                        role = input.readInt32();
                        break;
                    case 82:
                        payload = input.readBytes();
                        break;
                    // Tag 90 = (11 << 3) | 2: one map entry for field 11, string key and value
                    // from entry tags 10 and 18.
                    case 90: {
                        extraInfo = com.google.protobuf.nano.InternalNano.mergeMapEntry(input, extraInfo,
                                extraInfoMapFactory, com.google.protobuf.nano.InternalNano.TYPE_STRING,
                                com.google.protobuf.nano.InternalNano.TYPE_STRING,
                                null, 10, 18);
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.resultCode != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.resultCode);
            }
            if (this.channelId != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.channelId);
            }
            if (this.topSid != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(3, this.topSid);
            }
            if (this.pageIndex != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.pageIndex);
            }
            if (this.pageSize != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.pageSize);
            }
            if (this.totalCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.totalCount);
            }
            // Each non-null element counts as its own field-7 message; null slots are skipped both
            // here and in writeTo so the two stay in step.
            if (this.users != null && this.users.length > 0) {
                for (int i = 0; i < this.users.length; i++) {
                    final UserData element = this.users[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(7, element);
                    }
                }
            }
            if (this.onlineState != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(8, this.onlineState);
            }
            if (this.role != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(9, this.role);
            }
            // An empty payload adds nothing, matching the skip in writeTo.
            if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(10, this.payload);
            }
            if (this.extraInfo != null) {
                size += com.google.protobuf.nano.InternalNano.computeMapFieldSize(
                        this.extraInfo, 11, com.google.protobuf.nano.InternalNano.TYPE_STRING,
                        com.google.protobuf.nano.InternalNano.TYPE_STRING);
            }
            return size;
        }

        /**
         * Returns MAX_TYPE 11110 as Uint32; getMinType below returns MIN_TYPE 2 the same way.
         */
        @Override
        public Uint32 getMaxType() {
            return Uint32.toUInt(MAX_TYPE);
        }

        @Override
        public Uint32 getMinType() {
            return Uint32.toUInt(MIN_TYPE);
        }

        @Override
        public com.google.protobuf.nano.MessageNano mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            return readFrom(input);
        }

        @Override
        public String toString() {
            final String _result = super.toString();
            return _result == null || _result.isEmpty() ? "UserListResp" : _result;
        }

        /**
         * Writes fields in number order from 1 to 11, each only when it differs from its reset
         * default, then the base class's part.
         */
        @Override
        public void writeTo(final CodedOutputByteBufferNano output)
                throws IOException {
            if (this.resultCode != 0) {
                output.writeInt32(1, this.resultCode);
            }
            if (this.channelId != 0) {
                output.writeInt64(2, this.channelId);
            }
            if (this.topSid != 0) {
                output.writeInt64(3, this.topSid);
            }
            if (this.pageIndex != 0) {
                output.writeInt32(4, this.pageIndex);
            }
            if (this.pageSize != 0) {
                output.writeInt32(5, this.pageSize);
            }
            if (this.totalCount != 0) {
                output.writeInt32(6, this.totalCount);
            }
            // Each element is written as a separate field-7 message, which is the form readFrom's
            // batch read expects.
            if (this.users != null && this.users.length > 0) {
                for (int i = 0; i < this.users.length; i++) {
                    final UserData element = this.users[i];
                    if (element != null) {
                        output.writeMessage(7, element);
                    }
                }
            }
            if (this.onlineState != 0) {
                output.writeInt32(8, this.onlineState);
            }
            if (this.role != 0) {
                output.writeInt32(9, this.role);
            }
            if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(10, this.payload);
            }
            if (this.extraInfo != null) {
                com.google.protobuf.nano.InternalNano.serializeMapField(output,
                        this.extraInfo, 11, com.google.protobuf.nano.InternalNano.TYPE_STRING,
                        com.google.protobuf.nano.InternalNano.TYPE_STRING);
            }
            // Written after this message's fields, mirroring the super call at the top of
            // computeSerializedSize.
            super.writeTo(output);
        }
    }

    /**
     * Request with two 64-bit ids, page index, page size, a string map and flags as fields 1 to 6;
     * MIN_TYPE here is 1 while UserListResp uses 2.
     */
    public static final class UserListReq extends AudienceVideoElraRen {
        public static final int NONE_TYPE = 0;
        public static final int MIN_TYPE = 1;
        public static final int MAX_TYPE = 11110;
        private static volatile UserListReq[] cachedArray;

        public long channelId;
        public long topSid;
        public int pageIndex;
        public int pageSize;
        public int flags;
        public java.util.Map<java.lang.String, java.lang.String> extraInfo;

        public UserListReq() {
            reset();
        }

        public static UserListReq[] emptyArray() {
            // Lazily initializes the empty array
            if (cachedArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (cachedArray == null) {
                        cachedArray = new UserListReq[0];
                    }
                }
            }
            return cachedArray;
        }

        public UserListReq reset() {
            channelId = 0L;
            topSid = 0L;
            pageIndex = 0;
            pageSize = 0;
            flags = 0;
            extraInfo = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Reads tags until input ends, overwriting scalars and merging map entries into extraInfo.
         */
        public UserListReq readFrom(final CodedInputByteBufferNano input)
                throws IOException {
            com.google.protobuf.nano.MapFactories.MapFactory extraInfoMapFactory = com.google.protobuf.nano.MapFactories.getMapFactory();

            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    break;
                }

                switch (tag) {
                    case 8:
                        channelId = input.readInt64();
                        break;
                    case 16:
                        topSid = input.readInt64();
                        break;
                    case 24:
                        pageIndex = input.readInt32();
                        break;
                    case 32:
                        pageSize = input.readInt32();
                        break;
                    // Tag 42 = (5 << 3) | 2 is a map entry for field 5, and tag 48 = (6 << 3) | 0
                    // is flags as a varint; case order here does not matter.
                    case 42: {
                        extraInfo = InternalNano.mergeMapEntry(input, extraInfo,
                                extraInfoMapFactory, InternalNano.TYPE_STRING,
                                InternalNano.TYPE_STRING,
                                null, 10, 18);
                        break;
                    }
                    case 48:
                        flags = input.readInt32();
                        break;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.channelId != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.channelId);
            }
            if (this.topSid != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.topSid);
            }
            if (this.pageIndex != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.pageIndex);
            }
            if (this.pageSize != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.pageSize);
            }
            // Map field 5 is counted before flags, field 6, in the same order writeTo uses.
            if (this.extraInfo != null) {
                size += InternalNano.computeMapFieldSize(
                        this.extraInfo, 5, InternalNano.TYPE_STRING,
                        InternalNano.TYPE_STRING);
            }
            if (this.flags != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.flags);
            }
            return size;
        }

        @Override
        public Uint32 getMaxType() {
            return Uint32.toUInt(MAX_TYPE);
        }

        /**
         * Returns MIN_TYPE 1 as Uint32.
         */
        @Override
        public Uint32 getMinType() {
            return Uint32.toUInt(MIN_TYPE);
        }

        @Override
        public com.google.protobuf.nano.MessageNano mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            return readFrom(input);
        }

        @Override
        public String toString() {
            final String _result = super.toString();
            return _result == null || _result.isEmpty() ? "UserListReq" : _result;
        }

        /**
         * Writes fields 1 to 6 in number order, skipping zeros and a null map, then the base
         * class's part last.
         */
        @Override
        public void writeTo(final CodedOutputByteBufferNano output)
                throws IOException {
            if (this.channelId != 0) {
                output.writeInt64(1, this.channelId);
            }
            if (this.topSid != 0) {
                output.writeInt64(2, this.topSid);
            }
            if (this.pageIndex != 0) {
                output.writeInt32(3, this.pageIndex);
            }
            if (this.pageSize != 0) {
                output.writeInt32(4, this.pageSize);
            }
            if (this.extraInfo != null) {
                InternalNano.serializeMapField(output,
                        this.extraInfo, 5, InternalNano.TYPE_STRING,
                        InternalNano.TYPE_STRING);
            }
            if (this.flags != 0) {
                output.writeInt32(6, this.flags);
            }
            super.writeTo(output);
        }
    }
}
