/*
 * Per-member tags stored under int keys, split into byte arrays and long values. Lookups fall back
 * to a default when a map or a key is absent.
 */
package app.channelmodel;

import android.util.SparseArray;

import java.util.HashMap;

public class ChannelTagMap {
    public static final int KEY_1 = 0x01;
    public static final int KEY_NONE = -1;
    public static final int KEY_2 = 0x02;
    public static final int KEY_3 = 0x03;
    public static final int KEY_4 = 0x04;
    public static final int KEY_5 = 0x05;
    public static final int KEY_100 = 0x64;
    public static final int KEY_101 = 0x65;
    public static final int KEY_102 = 0x66;
    public static final int KEY_103 = 0x67;
    public static final int KEY_104 = 0x68;
    public static final int KEY_105 = 0x69;
    public static final int KEY_106 = 0x6A;
    public static final int KEY_107 = 0x6B;
    public static final String EMPTY = "";

    public SparseArray<byte[]> byteValues;
    public HashMap<Integer, Long> longValues;

    /**
     * Widens an int without sign extension, so -1 becomes 4294967295.
     */
    private static long toUnsigned(int value) {
        return ((long)value) & 0xFFFFFFFFL;
    }

    /**
     * Returns -1 when longValues is null or has no entry for key. A stored -1 therefore looks the
     * same as an absent key.
     */
    public long getLongValue(int key) {
        if (null != this.longValues) {
            Long value = longValues.get(key);
            if (null != value) {
                return value;
            }
        }
        return -1;
    }

    public byte[] getBytes2(int key) {
        if (null != this.byteValues) {
            // For an absent key this returns a fresh empty array. When byteValues itself is null,
            // it returns null.
            return byteValues.get(key, EMPTY.getBytes());
        }
        return null;
    }

    public long getValueOne() {
        // Shortcut for KEY_1. The two getters below do the same for KEY_4 and KEY_5.
        return getLongValue(KEY_1);
    }

    public long getValueFour(){
        return getLongValue(KEY_4);
    }

    public long getValueFive(){
        return getLongValue(KEY_5);
    }
}
