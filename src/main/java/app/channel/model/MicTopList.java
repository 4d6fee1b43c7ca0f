/*
 * Holds a list of MicTopInfo entries, which may be of any MicTopInfo subtype.
 */
package app.channel.model;

import app.alvorio.MicTopInfo;

import com.yy.mobile.util.DontProguardMethod;

import java.util.List;

public final class MicTopList {

    private final List<MicTopInfo> micTopInfos;

    @SuppressWarnings("unchecked")
    public MicTopList(final List<? extends MicTopInfo> micTopInfos) {
        // The unchecked cast keeps the caller's own list, not a copy, typed as List<MicTopInfo>.
        this.micTopInfos = (List<MicTopInfo>) micTopInfos;
    }

    @DontProguardMethod
    public List<MicTopInfo> getMicTopInfos() {
        return micTopInfos;
    }
}
