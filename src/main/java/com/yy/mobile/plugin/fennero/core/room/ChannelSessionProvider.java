package com.yy.mobile.plugin.fennero.core.room;

/**
 * Provides the current channel session (the registered room core), null while there is none.
 */
public final class ChannelSessionProvider {
    private ChannelSessionProvider() {
    }

    public static FenneRoRoomCore getSession() {
        return RoomSession.get();
    }
}
