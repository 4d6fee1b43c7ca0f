package com.yy.mobile.plugin.fennero.core.room;

/**
 * Hands out the current channel session (the registered room core).
 */
public final class RoomSessionHolder {
    private RoomSessionHolder() {
    }

    public static FenneRoRoomCore getSession() {
        return RoomSession.get();
    }
}
