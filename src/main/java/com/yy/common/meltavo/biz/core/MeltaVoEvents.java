package com.yy.common.meltavo.biz.core;

import app.meltavo.holder.AddedMusicHolder;
import app.meltavo.holder.DeletedMusicHolder;
import com.yy.common.meltavo.bean.MusicInfo;

import java.util.List;

/**
 * What the music database tells the bus: songs saved to it and songs deleted from it, under the
 * names the database posts; the music pages receive them as AddedMusicHolder and DeletedMusicHolder.
 */
public final class MeltaVoEvents {

    private MeltaVoEvents() {
    }

    public static class MusicSavedEvent extends AddedMusicHolder {
        public MusicSavedEvent(List<MusicInfo> musicInfos) {
            super(musicInfos);
        }
    }

    public static class MusicDeletedEvent extends DeletedMusicHolder {
        public MusicDeletedEvent(List<MusicInfo> musicInfos) {
            super(musicInfos);
        }
    }
}
