// Stand-in for the YY protocol library's unsigned 16-bit value (com.yy.mobile.yyprotocol.core):
// holds the low 16 bits of what it is given and reads them back unsigned.
package com.yy.mobile.yyprotocol.core;

public class Uint16 extends Number implements Comparable<Uint16> {
    private final int value;

    public Uint16(int value) {
        this.value = value & 0xFFFF;
    }

    public static Uint16 toUInt(int value) {
        return new Uint16(value);
    }

    @Override
    public int intValue() {
        return value;
    }

    @Override
    public long longValue() {
        return value;
    }

    @Override
    public float floatValue() {
        return value;
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public int compareTo(Uint16 other) {
        return Integer.compare(value, other.value);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Uint16 && ((Uint16) other).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
