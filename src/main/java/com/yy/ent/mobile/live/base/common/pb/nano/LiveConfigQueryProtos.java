/*
 * Encodes and decodes four message classes in protobuf wire format using the nano protobuf
 * runtime: two requests that carry three int64 values and two responses with mixed int, string and
 * bool fields. In each class, clear() sets the defaults, and computeSerializedSize() and writeTo()
 * emit only non-default fields in field-number order before deferring to the base class.
 * mergeFrom() reads tags until the input ends. getMinType() and getMaxType() report a type range:
 * each class's minimum equals its MIN_TYPE constant and every class uses 7160 as the maximum.
 */
package com.yy.ent.mobile.live.base.common.pb.nano;

import protobase.AudienceVideoElraRen;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.WireFormatNano;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.io.IOException;

/**
 * Groups the message classes as nested classes, which are implicitly public and static, so callers
 * refer to them as LiveConfigQueryProtos.QueryChannelTitleReq and so on.
 */
public interface LiveConfigQueryProtos {
    /**
     * Request message with three int64 fields: uid as field 1, sid as field 2 and subSid as field
     * 3.
     */
    final class QueryChannelTitleReq extends AudienceVideoElraRen {
        public static final int DEFAULT_TYPE = 0;
        /**
         * The range bounds reported by getMinType() and getMaxType(); the minimum differs per
         * class (1001 to 1004), while the maximum is the same for all four.
         */
        public static final int MAX_TYPE = 7160;
        public static final int MIN_TYPE = 1001;
        /**
         * Volatile so that the double-checked lazy initialisation in emptyArray() publishes the
         * fully built array to other threads.
         */
        private static volatile QueryChannelTitleReq[] EMPTY_ARRAY_CACHE = null;
        public long sid;
        public long subSid;
        public long uid;

        /**
         * Returns one shared zero-length array. The outer null check avoids locking once the array
         * exists, and the inner check stops two racing threads from each creating an array.
         */
        public static QueryChannelTitleReq[] emptyArray() {
            if (EMPTY_ARRAY_CACHE == null) {
                // Uses the library-wide lazy-init lock, the same lock held by the other classes'
                // emptyArray(), rather than a per-class lock.
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (EMPTY_ARRAY_CACHE == null) {
                        EMPTY_ARRAY_CACHE = new QueryChannelTitleReq[0];
                    }
                }
            }
            return EMPTY_ARRAY_CACHE;
        }

        /**
         * Delegates to clear() so a new instance starts with the same defaults that mergeFrom()
         * and writeTo() treat as absent.
         */
        public QueryChannelTitleReq() {
            clear();
        }

        public QueryChannelTitleReq clear() {
            this.uid = 0;
            this.sid = 0;
            this.subSid = 0;
            // Resetting cachedSize to -1 marks any previously cached serialized size as stale, so
            // it is not reused after the fields change.
            this.cachedSize = -1;
            return this;
        }

        /**
         * Sums the encoded size of each non-zero field. For example, uid = 300 costs one tag byte
         * plus a two-byte varint, for 3 bytes in total. A negative int64 always takes a ten-byte
         * varint.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.uid != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.uid);
            }
            if (this.sid != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.sid);
            }
            // A subSid of zero adds nothing here, matching writeTo(), which also skips it;
            // otherwise the declared size and the written bytes would disagree.
            return this.subSid != 0 ? size + CodedOutputByteBufferNano.computeInt64Size(3, this.subSid) : size;
        }

        /**
         * Reads fields into this object without clearing it first, so fields that are absent from
         * the input keep their current values. Call clear() first to parse from defaults.
         */
        @Override
        public QueryChannelTitleReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // Each tag is (field number << 3) | wire type. For example, 8 = field 1 varint, 16
                // = field 2 varint and 24 = field 3 varint.
                int tag = input.readTag();
                // readTag() returns 0 at the end of input, which ends a normal parse.
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.uid = input.readInt64();
                } else if (tag == 16) {
                    this.sid = input.readInt64();
                } else if (tag == 24) {
                    this.subSid = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Writes fields in ascending field-number order and skips zero values, mirroring
         * computeSerializedSize() exactly.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.uid != 0) {
                output.writeInt64(1, this.uid);
            }
            if (this.sid != 0) {
                output.writeInt64(2, this.sid);
            }
            if (this.subSid != 0) {
                output.writeInt64(3, this.subSid);
            }
            // Base-class output is appended after this class's own fields.
            super.writeTo(output);
        }

        /**
         * The literal 1001 equals MIN_TYPE; keep the two in step if either changes.
         */
        @Override
        public Uint32 getMinType() {
            return Uint32.toUInt(1001);
        }

        @Override
        public Uint32 getMaxType() {
            return Uint32.toUInt(MAX_TYPE);
        }

        /**
         * Falls back to the class name when the base class yields null or an empty string.
         */
        @Override
        public String toString() {
            String result = super.toString();
            return (result == null || result.isEmpty()) ? "QueryChannelTitleReq" : result;
        }
    }

    /**
     * Response message with type (int32, field 1), name, title and description (strings, fields 2
     * to 4) and enabled (bool, field 5).
     */
    final class QueryChannelTitleRsp extends AudienceVideoElraRen {
        public static final int DEFAULT_TYPE = 0;
        public static final int MAX_TYPE = 7160;
        public static final int MIN_TYPE = 1002;
        private static volatile QueryChannelTitleRsp[] EMPTY_ARRAY_CACHE = null;
        /**
         * The string fields must stay non-null: computeSerializedSize() and writeTo() call
         * equals() on them, which would throw a NullPointerException on null.
         */
        public String description;
        public boolean enabled;
        public String name;
        public String title;
        public int type;

        public static QueryChannelTitleRsp[] emptyArray() {
            if (EMPTY_ARRAY_CACHE == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (EMPTY_ARRAY_CACHE == null) {
                        EMPTY_ARRAY_CACHE = new QueryChannelTitleRsp[0];
                    }
                }
            }
            return EMPTY_ARRAY_CACHE;
        }

        public QueryChannelTitleRsp() {
            clear();
        }

        /**
         * Strings reset to "" rather than null so that the equals checks in the size and write
         * paths stay valid.
         */
        public QueryChannelTitleRsp clear() {
            this.type = 0;
            this.name = "";
            this.title = "";
            this.description = "";
            this.enabled = false;
            this.cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            // An empty string counts as absent and is not encoded; a receiver therefore cannot
            // tell "" apart from a missing field.
            if (!this.name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
            }
            if (!this.title.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.title);
            }
            if (!this.description.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.description);
            }
            // A bool costs one tag byte plus one value byte, so enabled = true adds 2 bytes and
            // false adds nothing.
            return this.enabled ? size + CodedOutputByteBufferNano.computeBoolSize(5, this.enabled) : size;
        }

        /**
         * String fields use wire type 2 (length-delimited): 18 = field 2, 26 = field 3 and 34 =
         * field 4. Tag 40 is field 5 as a varint.
         */
        @Override
        public QueryChannelTitleRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.type = input.readInt32();
                } else if (tag == 18) {
                    this.name = input.readString();
                } else if (tag == 26) {
                    this.title = input.readString();
                } else if (tag == 34) {
                    this.description = input.readString();
                } else if (tag == 40) {
                    this.enabled = input.readBool();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Emits the same non-default fields that computeSerializedSize() counted, in the same
         * order.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.type != 0) {
                output.writeInt32(1, this.type);
            }
            if (!this.name.equals("")) {
                output.writeString(2, this.name);
            }
            if (!this.title.equals("")) {
                output.writeString(3, this.title);
            }
            if (!this.description.equals("")) {
                output.writeString(4, this.description);
            }
            if (this.enabled) {
                output.writeBool(5, this.enabled);
            }
            super.writeTo(output);
        }

        /**
         * Returns 1002, matching this class's MIN_TYPE.
         */
        @Override
        public Uint32 getMinType() {
            return Uint32.toUInt(1002);
        }

        @Override
        public Uint32 getMaxType() {
            return Uint32.toUInt(MAX_TYPE);
        }

        @Override
        public String toString() {
            String result = super.toString();
            return (result == null || result.isEmpty()) ? "QueryChannelTitleRsp" : result;
        }
    }

    /**
     * Same layout as QueryChannelTitleReq (three int64 fields numbered 1 to 3), but with a minimum
     * type of 1003.
     */
    final class QueryMoreLiveConfigReq extends AudienceVideoElraRen {
        public static final int DEFAULT_TYPE = 0;
        public static final int MAX_TYPE = 7160;
        public static final int MIN_TYPE = 1003;
        private static volatile QueryMoreLiveConfigReq[] EMPTY_ARRAY_CACHE = null;
        public long sid;
        public long subSid;
        public long uid;

        public static QueryMoreLiveConfigReq[] emptyArray() {
            if (EMPTY_ARRAY_CACHE == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (EMPTY_ARRAY_CACHE == null) {
                        EMPTY_ARRAY_CACHE = new QueryMoreLiveConfigReq[0];
                    }
                }
            }
            return EMPTY_ARRAY_CACHE;
        }

        public QueryMoreLiveConfigReq() {
            clear();
        }

        /**
         * All three ids default to 0, which is also the value that writeTo() omits.
         */
        public QueryMoreLiveConfigReq clear() {
            this.uid = 0;
            this.sid = 0;
            this.subSid = 0;
            this.cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.uid != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.uid);
            }
            if (this.sid != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.sid);
            }
            return this.subSid != 0 ? size + CodedOutputByteBufferNano.computeInt64Size(3, this.subSid) : size;
        }

        /**
         * Tags 8, 16 and 24 map to uid, sid and subSid; a repeated tag overwrites the earlier
         * value, so the last one read wins.
         */
        @Override
        public QueryMoreLiveConfigReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.uid = input.readInt64();
                } else if (tag == 16) {
                    this.sid = input.readInt64();
                } else if (tag == 24) {
                    this.subSid = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.uid != 0) {
                output.writeInt64(1, this.uid);
            }
            if (this.sid != 0) {
                output.writeInt64(2, this.sid);
            }
            if (this.subSid != 0) {
                output.writeInt64(3, this.subSid);
            }
            super.writeTo(output);
        }

        @Override
        public Uint32 getMinType() {
            return Uint32.toUInt(1003);
        }

        @Override
        public Uint32 getMaxType() {
            return Uint32.toUInt(MAX_TYPE);
        }

        @Override
        public String toString() {
            String result = super.toString();
            return (result == null || result.isEmpty()) ? "QueryMoreLiveConfigReq" : result;
        }
    }

    /**
     * Response carrying code (field 1), message (field 2), total (field 3), offset (field 4) and
     * limit (field 5); the field declaration order differs from the field numbers.
     */
    final class QueryMoreLiveConfigRsp extends AudienceVideoElraRen {
        public static final int DEFAULT_TYPE = 0;
        public static final int MAX_TYPE = 7160;
        public static final int MIN_TYPE = 1004;
        private static volatile QueryMoreLiveConfigRsp[] EMPTY_ARRAY_CACHE = null;
        public int code;
        public String message;
        public int offset;
        public int total;
        public int limit;

        public static QueryMoreLiveConfigRsp[] emptyArray() {
            if (EMPTY_ARRAY_CACHE == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (EMPTY_ARRAY_CACHE == null) {
                        EMPTY_ARRAY_CACHE = new QueryMoreLiveConfigRsp[0];
                    }
                }
            }
            return EMPTY_ARRAY_CACHE;
        }

        public QueryMoreLiveConfigRsp() {
            clear();
        }

        /**
         * message is reset to "" because the size and write paths call equals() on it.
         */
        public QueryMoreLiveConfigRsp clear() {
            this.code = 0;
            this.message = "";
            this.total = 0;
            this.offset = 0;
            this.limit = 0;
            this.cachedSize = -1;
            return this;
        }

        /**
         * For example, code = 1 with everything else at its default encodes as a one-byte tag plus
         * a one-byte varint, for 2 bytes in total. A negative int32 is sign-extended and takes ten
         * bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            if (this.total != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.total);
            }
            if (this.offset != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.offset);
            }
            return this.limit != 0 ? size + CodedOutputByteBufferNano.computeInt32Size(5, this.limit) : size;
        }

        /**
         * Tag 18 is field 2 length-delimited (message); tags 24, 32 and 40 are the varint fields
         * 3, 4 and 5 (total, offset, limit).
         */
        @Override
        public QueryMoreLiveConfigRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.code = input.readInt32();
                } else if (tag == 18) {
                    this.message = input.readString();
                } else if (tag == 24) {
                    this.total = input.readInt32();
                } else if (tag == 32) {
                    this.offset = input.readInt32();
                } else if (tag == 40) {
                    this.limit = input.readInt32();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Writes in field-number order, so total is written before offset even though offset is
         * declared first.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            if (this.total != 0) {
                output.writeInt32(3, this.total);
            }
            if (this.offset != 0) {
                output.writeInt32(4, this.offset);
            }
            if (this.limit != 0) {
                output.writeInt32(5, this.limit);
            }
            super.writeTo(output);
        }

        /**
         * Returns 1004, matching this class's MIN_TYPE.
         */
        @Override
        public Uint32 getMinType() {
            return Uint32.toUInt(1004);
        }

        @Override
        public Uint32 getMaxType() {
            return Uint32.toUInt(MAX_TYPE);
        }

        /**
         * Uses the same fallback as the other classes: the class name replaces a null or empty
         * result from the base class.
         */
        @Override
        public String toString() {
            String result = super.toString();
            return (result == null || result.isEmpty()) ? "QueryMoreLiveConfigRsp" : result;
        }
    }
}
