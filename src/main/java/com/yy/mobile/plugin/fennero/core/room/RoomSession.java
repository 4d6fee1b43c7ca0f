package com.yy.mobile.plugin.fennero.core.room;

/**
 * The channel session of the room the user is in: the room core ({@link FenneRoRoomCore}) that the
 * program registers ({@link RoomV2Core}), reached through these static accessors.
 */
public abstract class RoomSession extends FenneRoRoomCore {

    /** The current session; null while no room core is registered. */
    public static FenneRoRoomCore get() {
        return FenneRoRoomCore.getSharedInstance();
    }

    public static FenneRoRoomCore getInstance() {
        return get();
    }

    /** The core that keeps the channel state of the session. */
    public static FenneRoRoomCore getChannelCore() {
        return get();
    }
}
