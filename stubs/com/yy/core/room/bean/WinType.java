// Stand-in for the room core's WinType (com.yy.core.room.bean): how a web window is shown, with
// the numeric type the web launchers take.
package com.yy.core.room.bean;

public enum WinType {
    Full(0),
    Center(1),
    HalfBottom(2);

    private final int type;

    WinType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
