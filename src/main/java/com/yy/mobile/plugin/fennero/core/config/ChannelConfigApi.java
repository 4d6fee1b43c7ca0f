package com.yy.mobile.plugin.fennero.core.config;

import androidx.annotation.Nullable;

import com.duowan.mobile.dispatcher.model.RoomDisplayType;

/**
 * The business identity of the channel: resolved from the room's display type when a room is
 * entered, and the config it gives for the room the user is in (the business system info sent in
 * protocol headers).
 */
public interface ChannelConfigApi {
    /** Resolves, keeps and returns the identity of a room of this display type. */
    RoomBizIdentity getIdentity(RoomDisplayType roomDisplayType);

    /** The config of the room the user is in, null outside a room. */
    @Nullable
    Config getConfig();

    /** The config of one room identity. */
    interface Config {
        PbBizSystemInfo getPbBizSystemInfo();

        /** The room's game types: the recommend list's game type fills the range while it is unset. */
        GameTypeConfig gameTypeConfig();
    }

    /** The range of game types a room plays, from its start to its end game type. */
    interface GameTypeConfig {
        GameTypeRange currentRange();

        void updateRange(GameTypeRange range);
    }
}
