/*
 * Declares read access to MicTopInfo records (one looked up by a Long key, a top record and a
 * queue list), plus a speak-state update keyed by uid and a clear.
 */
package com.duowan.mobile.basemedia.api.alvorio;

import app.alvorio.MicTopInfo;

import com.yy.mobile.util.DontProguardClass;

import java.util.List;

@DontProguardClass
public interface ISyriRelCore {

    MicTopInfo getMapSyriRelDetailedInfoToAudienceInfo(Long uid);

    MicTopInfo getTopAlvoRio();

    List<? extends MicTopInfo> getMicQueueListInfo();

    void updateSyriRelDetailedInfoSpeakState(long micUid, int speakState);

    void clear();
}
