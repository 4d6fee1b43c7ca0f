package com.yy.mobile.plugin.fennero.core.pk;

import pk.lanvotro.SeltaLixState;

/**
 * State of the PK fight (SeltaLix) component of the current room, as {@link SeltaLixState} gives
 * it, and the scene the PK is played in. Declared in Java so that callers read its getters as
 * properties (seltaLixComponentShowState, pkSceneType ...).
 */
public interface PkStateApi extends SeltaLixState {
    /** Scene of the current PK (0 none; 2 is laid out without the banner gap). */
    int getPkSceneType();
}
