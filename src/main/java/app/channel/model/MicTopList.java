package app.channel.model;

import app.alvorio.MicTopInfo;

import com.yy.mobile.util.DontProguardMethod;

import java.util.List;

public final class MicTopList {

    private final List<MicTopInfo> micTopInfos;

    /**
     * The list is kept by reference. Null or empty lists are accepted unchanged.
     */
    public MicTopList(final List<MicTopInfo> micTopInfos) {
        this.micTopInfos = micTopInfos;
    }

    @DontProguardMethod
    public List<MicTopInfo> getMicTopInfos() {
        return micTopInfos;
    }
}
