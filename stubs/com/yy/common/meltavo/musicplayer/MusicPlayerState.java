// Stand-in for the host's music player states (com.yy.common.meltavo.musicplayer.MusicPlayerState).
package com.yy.common.meltavo.musicplayer;

public enum MusicPlayerState {
    PLAY_START, PLAY_PAUSE, PLAY_STOP, PLAY_END, PLAY_ERROR
}
