/*
 * Channel data record extending ChannelIdentity. It holds a status, extra flags, a timestamp, a
 * sequence number and byte extras keyed by int, plus plain integer constants for codes and flags.
 */
package app.channelmodel;

import channelbase.ChannelIdentity;

import android.util.SparseArray;

public class ChannelOpCodes extends ChannelIdentity {

    /**
     * Each CODE_n holds the value n. The sequence skips 22 and 33.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_20 = 20;
    public static final int CODE_21 = 21;
    public static final int CODE_23 = 23;
    public static final int CODE_24 = 24;
    public static final int CODE_25 = 25;
    public static final int CODE_26 = 26;
    public static final int CODE_27 = 27;
    public static final int CODE_28 = 28;
    public static final int CODE_29 = 29;
    public static final int CODE_30 = 30;
    public static final int CODE_31 = 31;
    public static final int CODE_32 = 32;
    public static final int CODE_34 = 34;

    /**
     * These are consecutive values from 1 to 5, not single bits (3 is two bits), and they share
     * values with CODE_1 to CODE_5.
     */
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_3 = 3;
    public static final int FLAG_4 = 4;
    public static final int FLAG_5 = 5;

    public static final String EMPTY = "";

    public int status;
    public long extraFlags;
    public long timestamp;
    /**
     * SparseArray maps int keys to byte arrays without boxing them. get on an absent key returns
     * null.
     */
    public SparseArray<byte[]> extras;
    public long sequence;
}
