package com.yy.common.meltavo.biz.core;

import com.yy.common.meltavo.bean.MusicInfo;

import java.util.List;

/**
 * What the music database tells the bus: songs saved to it and songs deleted from it.
 */
public final class MeltaVoEvents {

    private MeltaVoEvents() {
    }

    public static class MusicSavedEvent {
        public final List<MusicInfo> musicInfos;

        public MusicSavedEvent(List<MusicInfo> musicInfos) {
            this.musicInfos = musicInfos;
        }
    }

    public static class MusicDeletedEvent {
        public final List<MusicInfo> musicInfos;

        public MusicDeletedEvent(List<MusicInfo> musicInfos) {
            this.musicInfos = musicInfos;
        }
    }
}
