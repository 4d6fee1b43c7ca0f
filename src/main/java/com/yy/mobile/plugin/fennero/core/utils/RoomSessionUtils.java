package com.yy.mobile.plugin.fennero.core.utils;

/**
 * State of the channel session across joins.
 */
public final class RoomSessionUtils {
    private RoomSessionUtils() {
    }

    public static final class Holder {
        private Holder() {
        }

        /** Whether the last join entered the room the user was already in (a rejoin). */
        public static boolean isSameRoom() {
            return JoinHistoryRecorder.INSTANCE.isRejoin();
        }
    }
}
