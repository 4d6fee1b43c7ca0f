/*
 * Declares four applySceneToRoot and four updateChannelInfo overloads, the latter returning a
 * Flowable of PluginScene, plus the onAllUIComponentDone callback.
 */
package com.duowan.mobile.basemedia.watchlive.activity;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.PluginScene;
import com.duowan.mobile.basemedia.watchlive.template.TemplateParam;
import com.yy.mobile.util.DontProguardClass;

import io.reactivex.Flowable;

/**
 * Scene and channel switching operations that every IFenveTix must offer. DLFenveTix passes
 * each one straight to its parent.
 */
@DontProguardClass
public interface UpdateChannelParmaProxy {

    public void applySceneToRoot(PluginScene scene);

    public void applySceneToRoot(String scences);

    /**
     * DLFenveTix names this second parameter option and passes it through unchanged.
     */
    public void applySceneToRoot(String scences, int retryAuto);

    public void applySceneToRoot(PluginScene scene, String action);

    /**
     * DLFenveTix returns the parent's Flowable itself, adding no operators.
     */
    public Flowable<PluginScene> updateChannelInfo(TemplateParam templateParam);

    public Flowable<PluginScene> updateChannelInfo(String action, long topSid, long subSid);

    public Flowable<PluginScene> updateChannelInfo(String action, long topSid, long subSid, int autoSwapDirection);

    public Flowable<PluginScene> updateChannelInfo(Bundle bundle);

    public void onAllUIComponentDone();
}
