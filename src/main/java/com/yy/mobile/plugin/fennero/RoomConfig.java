package com.yy.mobile.plugin.fennero;

import androidx.annotation.Nullable;

/**
 * Room switches of the plug-in.
 */
public final class RoomConfig {
    private RoomConfig() {
    }

    public static final class Holder {
        private Holder() {
        }

        /**
         * Whether the work that follows a join success (join report, broadcast tools query, stats)
         * goes ahead for the given template; false only for a template that turns it off. No
         * template of this plug-in turns it off.
         */
        public static boolean isShielded(@Nullable String templateId) {
            return true;
        }
    }
}
