// Stand-in for the room client event RoomClientOnChannelSpeakListArgs: a user started or stopped speaking; the list maps uid to speak state (com.yy.core.ent.peiwan.function.RoomClientOnChannelSpeakListArgs).
package com.yy.core.ent.peiwan.function;

import androidx.collection.LongSparseArray;

public class RoomClientOnChannelSpeakListArgs {
    public final long uid;
    public final int state;
    public final LongSparseArray<Integer> speakList;

    public long getUid() {
        return uid;
    }

    public int getState() {
        return state;
    }

    public LongSparseArray<Integer> getSpeakList() {
        return speakList;
    }

    public RoomClientOnChannelSpeakListArgs(long uid, int state, LongSparseArray<Integer> speakList) {
        this.uid = uid;
        this.state = state;
        this.speakList = speakList;
    }

    @Override
    public String toString() {
        return "RoomClientOnChannelSpeakListArgs{" + "uid=" + uid + ", " + "state=" + state + ", " + "speakList=" + speakList + "}";
    }
}
