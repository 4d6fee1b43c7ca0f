/*
 * Defines two nano protobuf messages that share the AudienceVideoElraRen base: a request that
 * carries a string-to-string map in field 1, and a response that carries an int32 code in field 1
 * and a string message in field 2. In each class, writeTo writes its own fields before calling the
 * base, and computeSerializedSize adds its own sizes to the base size. mergeFields reads tags in a
 * loop until the input ends. clear resets the fields and marks the cached size as unknown, so a
 * new or cleared message starts empty.
 */
package com.yy.ent.room.popup.domain.pb.nano;

import protobase.AudienceVideoElraRen;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.yy.mobile.yyprotocol.core.Uint32;

/**
 * Nano protobuf messages for the room popup request and its response. Both extend
 * AudienceVideoElraRen and report a type range through getMinType and getMaxType.
 */
public interface RoomPopupProto {

    public static final class RoomPopupReq extends AudienceVideoElraRen {
        public static final int DEFAULT_TYPE = 0;
        public static final int MIN_TYPE = 3001;
        public static final int MAX_TYPE = 4396;

        /**
         * Zero-length array that is built only when first requested; because the field is
         * volatile, the double-checked locking in emptyArray shows a fully built array to other
         * threads.
         */
        private static volatile RoomPopupReq[] emptyCache;
        /**
         * Stays null until it is set or parsed; while it is null, writeTo writes nothing for it
         * and computeSerializedSize adds no size.
         */
        public java.util.Map<String, String> params;

        public static RoomPopupReq[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    // Checked again under the lock, so two threads that both pass the first check
                    // still create only one array.
                    if (emptyCache == null) {
                        emptyCache = new RoomPopupReq[0];
                    }
                }
            }
            return emptyCache;
        }

        public RoomPopupReq() {
            clear();
        }

        public RoomPopupReq clear() {
            params = null;
            // A value of -1 marks the cached size as unknown, so the next size query recomputes it
            // instead of reusing an old value.
            super.cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.params != null) {
                // Each map entry is sized as a nested entry in field 1 with a string key and a
                // string value; 9 is the protobuf string type.
                size += InternalNano.computeMapFieldSize(this.params, 1, 9, 9);
            }
            return size;
        }

        public RoomPopupReq mergeFields(CodedInputByteBufferNano input) throws java.io.IOException {
        	MapFactories.MapFactory mapFactory_params = MapFactories.getMapFactory();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                // Tag 0 means the input is used up, so parsing stops and returns this message.
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). Inside each entry the key has
                // tag 10 and the value has tag 18. Repeated entries add to the same map, and the
                // factory supplies the map while params is still null.
                case 10: {
                        this.params = InternalNano.mergeMapEntry(input, this.params,
                            mapFactory_params, 9, 9,
                            null, 10, 18);
                        break;
                    }
                default: {
                        // Unknown tags are skipped, so extra fields from a sender do not stop
                        // parsing; a false return, as for an end-group tag, ends this message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return mergeFields(input);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.params != null) {
                InternalNano.serializeMapField(output, this.params, 1, 9, 9);
            }
            // Own fields are written before the base fields, and computeSerializedSize counts
            // both, so any new field must be added to both methods.
            super.writeTo(output);
        }
        @Override
        public Uint32 getMaxType() {
            return Uint32.toUInt(MAX_TYPE);
        }
        @Override
        public Uint32 getMinType() {
            return Uint32.toUInt(MIN_TYPE);
        }
        @Override
        public String toString() {
            String base = super.toString();
            // Falls back to the class name when the base returns null or an empty string.
            if (base != null) {
                if (!base.isEmpty()) {
                    return base;
                }
            }
            return "RoomPopupReq";
        }
    }

    public static final class RoomPopupResp extends AudienceVideoElraRen {
        public static final int DEFAULT_TYPE = 0;
        public static final int MIN_TYPE = 3002;
        public static final int MAX_TYPE = 4396;

        private static volatile RoomPopupResp[] emptyCache;
        public int code;
        public String message;

        public static RoomPopupResp[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new RoomPopupResp[0];
                    }
                }
            }
            return emptyCache;
        }

        public RoomPopupResp() {
            clear();
        }

        public RoomPopupResp clear() {
            code = 0;
            // The default is the empty string, not null; writeTo and computeSerializedSize call
            // equals on message, so they throw if it is set to null.
            message = "";
            super.cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Zero is the default and is never written, so a parsed message with no code field
            // reads back as 0.
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            return size;
        }

        public RoomPopupResp mergeFields(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint (1 << 3 | 0); tag 18 below is field 2 with
                // length-delimited encoding.
                case 8: {
                        // If the same field appears again, its later value replaces the earlier
                        // one.
                        this.code = input.readInt32();
                        break;
                    }
                case 18: {
                        this.message = input.readString();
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
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return mergeFields(input);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            super.writeTo(output);
        }
        @Override
        public Uint32 getMaxType() {
            return Uint32.toUInt(MAX_TYPE);
        }
        @Override
        public Uint32 getMinType() {
            return Uint32.toUInt(MIN_TYPE);
        }
        @Override
        public String toString() {
            String base = super.toString();
            if (base != null) {
                if (!base.isEmpty()) {
                    return base;
                }
            }
            return "RoomPopupResp";
        }
    }
}
