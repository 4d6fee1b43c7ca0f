package com.yy.mobile.plugin.fennero.core;

/**
 * Holds the state of the room the user is in (its kind and room type), see {@link RoomStateUtil}.
 */
public final class CurrentRoomHolder {
    private CurrentRoomHolder() {
    }

    public static RoomStateUtil currentRoom() {
        return RoomStateUtil.current();
    }

    public static RoomStateUtil getInstance() {
        return RoomStateUtil.current();
    }
}
