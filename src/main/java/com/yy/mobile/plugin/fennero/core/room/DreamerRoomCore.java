package com.yy.mobile.plugin.fennero.core.room;

/**
 * The room core of the channel the user is in, for the session recovery managers.
 */
public final class DreamerRoomCore {
    private DreamerRoomCore() {
    }

    public static FenneRoRoomCore getInstance() {
        return RoomSession.get();
    }
}
