/*
 * Declares the viewing-room contract: channel ids, template, scene and dialog accessors, activity
 * lifecycle callbacks, back-press and finish hooks, and a numeric state from getState. DLFenveTix
 * compares that state with the constants below to decide which callbacks to replay.
 * UpdateChannelParmaProxy adds the scene and channel switching calls.
 */
package com.duowan.mobile.basemedia.watchlive.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.ComponentRoot;
import com.duowan.mobile.basemedia.watchlive.template.PluginScene;
import com.duowan.mobile.basemedia.watchlive.template.TemplateParam;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogBuilder;
import com.yy.mobile.util.DontProguardClass;

/**
 * Lifecycle and channel-state contract of a viewing room. DLFenveTix wraps one instance and
 * forwards everything to it.
 */
@DontProguardClass
public interface IFenveTix extends UpdateChannelParmaProxy {

    /**
     * DLFenveTix passes this to attach when replaying from INITIALIZING.
     */
    public Activity getActivity();

    public long getSid();

    public long getSSid();

    public long getAnchorUid();

    public String getTemplateId();

    public PluginScene getCurrentScene();

    public ComponentRoot getRoot();

    public AbstractComponentContainer getCurrentTemplate();

    public DialogBuilder getDialogManager();

    /**
     * DLFenveTix passes this to onCreate when replaying past CREATED.
     */
    public Bundle getSavedInstanceState();

    void onCreate(Bundle savedInstanceState);

    /**
     * Declared after onCreate, but DLFenveTix replays attach first.
     */
    void attach(Activity activity);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    /**
     * onStart -> onStop
     */
    void onStart();

    /**
     * onResume -> onPause
     */
    void onResume();

    public void onPause();

    public void onStop();

    public void onDestroy();

    public void autoSwapToNextChannel();

    public boolean firstOnBackPressed();

    public boolean onBackPressed();

    public boolean interceptFinish();

    public void onConfigurationChanged(Configuration newConfig);

    public void onWindowFocusChanged(boolean hasFocus);

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onNewIntent(Intent intent);


    /**
     * States rise by one from 0 to 5. DLFenveTix compares them with >, so the ascending order
     * must be kept when adding or reordering values.
     */
    public static final int INITIALIZING = 0;
    public static final int CREATED = INITIALIZING + 1;
    public static final int ACTIVITY_CREATED = CREATED + 1;
    public static final int STOPPED = ACTIVITY_CREATED + 1;
    public static final int STARTED = STOPPED + 1;
    public static final int RESUMED = STARTED + 1;


    /**
     * DLFenveTix replays each step whose threshold the returned value exceeds. Its own getState
     * returns the parent's value, so stacked wrappers all see the innermost room's state.
     */
    public int getState();

    public TemplateParam getChannelBaseParam();
}
