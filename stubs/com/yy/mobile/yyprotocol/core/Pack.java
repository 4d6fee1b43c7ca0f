// Stand-in for the YY protocol library's Pack (com.yy.mobile.yyprotocol.core): a growing
// little-endian byte buffer. Integers are written low byte first; a string is a Uint16 byte
// count and its UTF-8 bytes; a byte block is a Uint32 byte count and the bytes. A Pack also
// serves as the body of a protocol message (getBytes/setBytes, getData/setData).
package com.yy.mobile.yyprotocol.core;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class Pack {
    private byte[] buffer;
    private int size;

    public Pack() {
        buffer = new byte[64];
    }

    public Pack(byte[] data) {
        buffer = new byte[Math.max(64, data == null ? 0 : data.length)];
        writeBytes(data);
    }

    private void ensure(int extra) {
        if (size + extra > buffer.length) {
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, size + extra));
        }
    }

    private void putLittleEndian(long value, int count) {
        ensure(count);
        for (int i = 0; i < count; i++) {
            buffer[size++] = (byte) (value >>> (8 * i));
        }
    }

    public Pack push(Uint16 value) {
        return pushUint16(value);
    }

    public Pack push(Uint32 value) {
        return pushUint32(value);
    }

    public Pack push(Uint64 value) {
        return pushUint64(value);
    }

    public Pack push(String value) {
        return pushString(value);
    }

    public Pack push(Marshallable value) {
        value.marshall(this);
        return this;
    }

    public Pack pushUint16(Uint16 value) {
        putLittleEndian(value.intValue(), 2);
        return this;
    }

    public Pack pushUint32(Uint32 value) {
        putLittleEndian(value.intValue(), 4);
        return this;
    }

    public Pack pushUint64(Uint64 value) {
        putLittleEndian(value.longValue(), 8);
        return this;
    }

    public Pack pushString(String value) {
        byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 0xFFFF) {
            throw new IllegalArgumentException("string longer than 65535 bytes");
        }
        putLittleEndian(bytes.length, 2);
        writeBytes(bytes);
        return this;
    }

    public Pack pushBytes(byte[] value) {
        byte[] bytes = value == null ? new byte[0] : value;
        putLittleEndian(bytes.length, 4);
        writeBytes(bytes);
        return this;
    }

    /** Appends the bytes as they are, with no count before them. */
    public void writeBytes(byte[] data) {
        if (data == null) {
            return;
        }
        ensure(data.length);
        System.arraycopy(data, 0, buffer, size, data.length);
        size += data.length;
    }

    public byte[] toBytes() {
        return Arrays.copyOf(buffer, size);
    }

    public byte[] getBytes() {
        return toBytes();
    }

    /** Replaces the whole content with the given bytes. */
    public void setBytes(byte[] data) {
        size = 0;
        writeBytes(data);
    }

    /** The bytes packed so far, as getBytes. */
    public byte[] getBuffer() {
        return getBytes();
    }

    public byte[] getData() {
        return toBytes();
    }

    public void setData(byte[] data) {
        setBytes(data);
    }

    public int size() {
        return size;
    }
}
