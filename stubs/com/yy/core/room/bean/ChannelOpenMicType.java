// Stand-in for the room core's ChannelOpenMicType (com.yy.core.room.bean): the kind of room a mic
// is opened in, keyed by the type number the audio settings use.
package com.yy.core.room.bean;

public enum ChannelOpenMicType {
    DEFAULT(0), LOVE(1), PC_SKILL_ROOM(2), ONE_CHAT(3);

    private final int type;

    ChannelOpenMicType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
