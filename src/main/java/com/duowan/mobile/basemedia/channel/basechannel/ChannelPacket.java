/*
 * A ChannelIdentity subclass carrying an int code, a timestamp and raw byte values keyed by int,
 * with type constants 0–8 and VERSION 1 declared alongside.
 */
package com.duowan.mobile.basemedia.channel.basechannel;

import channelbase.ChannelIdentity;

import android.util.SparseArray;

public class ChannelPacket extends ChannelIdentity {

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;

    public static final int VERSION = 1;

    public int code;
    public long timestamp;

    /**
     * Keys are ints and values raw bytes; the map starts empty for each packet.
     */
    public SparseArray<byte[]> attributes = new SparseArray<>();
}
