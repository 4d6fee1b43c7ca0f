// Stand-in for the YY protocol library's Unpack (com.yy.mobile.yyprotocol.core): reads, in
// order, what a Pack wrote (little-endian integers, Uint16-counted UTF-8 strings, Uint32-counted
// byte blocks). Reading past the end throws an IndexOutOfBoundsException.
package com.yy.mobile.yyprotocol.core;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class Unpack {
    private final byte[] data;
    private int position;

    public Unpack(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    private long getLittleEndian(int count) {
        need(count);
        long value = 0;
        for (int i = 0; i < count; i++) {
            value |= (data[position++] & 0xFFL) << (8 * i);
        }
        return value;
    }

    private void need(int count) {
        if (count < 0 || position + count > data.length) {
            throw new IndexOutOfBoundsException("need " + count + " bytes at " + position + " of " + data.length);
        }
    }

    public Integer popUint8() {
        return (int) getLittleEndian(1);
    }

    public int popInt() {
        return (int) getLittleEndian(4);
    }

    public Long popInt64() {
        return getLittleEndian(8);
    }

    /** The next string, as popString. */
    public String readString() {
        return popString();
    }

    /** A string with a 16-bit length, as popString. */
    public String popString16() {
        return popString();
    }

    public Uint16 popUint16() {
        return new Uint16((int) getLittleEndian(2));
    }

    public Uint32 popUint32() {
        return new Uint32(getLittleEndian(4));
    }

    public Uint64 popUint64() {
        return new Uint64(getLittleEndian(8));
    }

    public String popString() {
        int length = (int) getLittleEndian(2);
        return new String(popRaw(length), StandardCharsets.UTF_8);
    }

    public byte[] popBytes() {
        long length = getLittleEndian(4);
        if (length > Integer.MAX_VALUE) {
            throw new IndexOutOfBoundsException("byte block of " + length + " bytes");
        }
        return popRaw((int) length);
    }

    private byte[] popRaw(int length) {
        need(length);
        byte[] out = Arrays.copyOfRange(data, position, position + length);
        position += length;
        return out;
    }

    public <T extends Marshallable> T popMarshallable(T value) {
        value.unmarshall(this);
        return value;
    }

    /** Bytes not read yet. */
    public int size() {
        return data.length - position;
    }
}
