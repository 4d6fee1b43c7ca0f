/*
 * Wraps another IFenveTix and passes every call to it, so a subclass can override chosen callbacks
 * while the parent stays the working room. The constructor replays attach, onCreate, onStart and
 * onResume up to the parent's current state with forwarding turned off. A wrapper created late
 * thus sees the callbacks the parent already ran, without running them on the parent twice.
 * Afterwards, those four entry calls forward only while needRunParent is true, while teardown,
 * back-press and other calls forward whenever a parent is set. FenveTixProcessor stacks these
 * wrappers and uses getParent to peel them.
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
import com.yy.mobile.util.log.Logger;

import io.reactivex.Flowable;

/**
 * 委托给父 FenveTix 的包装类，创建时按父 FenveTix 的状态补走生命周期
 */
@DontProguardClass
public class DLFenveTix implements IFenveTix {

    private static final String TAG = "DLFenveTix";
    private final IFenveTix parent;

    /**
     * False only while moveToState replays callbacks. When it is false, attach, onCreate, onStart
     * and onResume skip the parent.
     */
    private boolean needRunParent = true;
    /**
     * The state this wrapper has replayed up to, changed only by moveToState. getState does not
     * read it and reports the parent's state instead.
     */
    int mState = INITIALIZING;

    public DLFenveTix(IFenveTix parent) {
        Logger.debug(getTag(), "parentState: %d, this: %s, parent: %s", parent.getState(), this, parent);
        this.parent = parent;
        // This calls overridable methods from the constructor. Subclass overrides therefore run
        // before the subclass's own field initializers and constructor body, and see those fields
        // at their default values.
        moveToState(parent.getState(), parent);
    }

    private String getTag() {
        // The hashCode suffix tells apart the log lines of stacked wrappers.
        return TAG + hashCode();
    }

    private void moveToState(int parentState, IFenveTix parent) {
        // Only moves forward: a parent at or below mState triggers no callbacks and leaves mState
        // as it is.
        if (parentState > mState) {
            Logger.debug(getTag(), "moveToState, parentState: %d, mState: %d, parent: %s", parentState, mState, parent);
            // 补走的生命周期回调不再转发给父 FenveTix
            needRunParent = false;
            // The cases have no break, so the replay starts at mState and each later step runs if
            // parentState is past it. From INITIALIZING to RESUMED (0 to 5) it runs attach,
            // onCreate, onStart and onResume. To CREATED (1) only attach runs, because 1 > 1
            // fails.
            switch (mState) {
                case INITIALIZING:
                    if (parentState > INITIALIZING) {
                        attach(parent.getActivity());
                    }
                case CREATED:
                    if (parentState > CREATED) {
                        onCreate(parent.getSavedInstanceState());
                    }
                // ACTIVITY_CREATED has no step of its own and shares the STOPPED check. A parent
                // at ACTIVITY_CREATED (2) gets attach and onCreate replayed but not onStart, which
                // needs a state above STOPPED (3).
                case ACTIVITY_CREATED:
                case STOPPED:
                    if (parentState > STOPPED) {
                        onStart();
                    }
                case STARTED:
                    if (parentState > STARTED) {
                        onResume();
                    }
                // An mState of RESUMED or higher replays nothing.
                default:
                    break;
            }
            // If a replayed callback throws, this line and the next are skipped, leaving
            // forwarding off and mState unchanged.
            needRunParent = true;
            // mState jumps to parentState itself, not to the last step replayed.
            mState = parentState;
        }
    }

    @Override
    public int getState() {
        // Because the parent's state is returned, a wrapper built on this one replays up to the
        // real room's state.
        return parent.getState();
    }

    @Override
    public String getTemplateId() {
        return parent.getTemplateId();
    }

    @Override
    public void applySceneToRoot(String sceneId) {
        parent.applySceneToRoot(sceneId);
    }

    @Override
    public void applySceneToRoot(PluginScene scene) {
        parent.applySceneToRoot(scene);
    }

    @Override
    public void applySceneToRoot(String scences, int option) {
        parent.applySceneToRoot(scences, option);
    }

    @Override
    public void applySceneToRoot(PluginScene scene, String action) {
        parent.applySceneToRoot(scene, action);
    }

    @Override
    public Flowable<PluginScene> updateChannelInfo(TemplateParam templateParam) {
        return parent.updateChannelInfo(templateParam);
    }

    @Override
    public Flowable<PluginScene> updateChannelInfo(String action, long topSid, long subSid) {
        return parent.updateChannelInfo(action, topSid, subSid);
    }

    @Override
    public Flowable<PluginScene> updateChannelInfo(String action, long topSid, long subSid, int autoSwapDirection) {
        return parent.updateChannelInfo(action, topSid, subSid, autoSwapDirection);
    }

    @Override
    public Flowable<PluginScene> updateChannelInfo(Bundle bundle) {
        return parent.updateChannelInfo(bundle);
    }

    @Override
    public AbstractComponentContainer getCurrentTemplate() {
        return parent.getCurrentTemplate();
    }

    @Override
    public void attach(Activity activity) {
        // When called from the replay, the subclass override still runs; only the forward to the
        // parent is skipped.
        if (parent != null && needRunParent) {
            parent.attach(activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug(getTag(), "onCreate, needRunParent: %b, parent: %s", needRunParent, parent);
        if (parent != null && needRunParent) {
            parent.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onAllUIComponentDone() {
        Logger.debug("DLFenveTix", "onAllUIComponentDone: %s", getClass().getSimpleName());
        parent.onAllUIComponentDone();
    }

    @Override
    public ComponentRoot getRoot() {
        return parent.getRoot();
    }

    @Override
    public DialogBuilder getDialogManager() {
        return parent.getDialogManager();
    }

    @Override
    public Bundle getSavedInstanceState() {
        return parent.getSavedInstanceState();
    }

    @Override
    public final Activity getActivity() {
        return parent.getActivity();
    }

    @Override
    public void onStart() {
        if (parent != null && needRunParent) {
            parent.onStart();
        }
    }

    @Override
    public void onResume() {
        if (parent != null && needRunParent) {
            parent.onResume();
        }
    }

    @Override
    public void onPause() {
        // Teardown callbacks are never replayed, so they ignore needRunParent.
        if (parent != null) {
            parent.onPause();
        }
    }

    @Override
    public void onStop() {
        if (parent != null) {
            parent.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (parent != null) {
            parent.onDestroy();
        }
    }

    @Override
    public void autoSwapToNextChannel() {
        if (parent != null) {
            parent.autoSwapToNextChannel();
        }
    }

    @Override
    public boolean firstOnBackPressed() {
        if (parent != null) {
            return parent.firstOnBackPressed();
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        if (parent != null) {
            return parent.onBackPressed();
        }
        return false;
    }

    @Override
    public boolean interceptFinish() {
        return parent.interceptFinish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (parent != null) {
            parent.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (parent != null) {
            parent.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (parent != null) {
            parent.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (parent != null) {
            parent.onNewIntent(intent);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (parent != null) {
            parent.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public long getSid() {
        return parent.getSid();
    }

    @Override
    public long getSSid() {
        return parent.getSSid();
    }

    @Override
    public long getAnchorUid() {
        return parent.getAnchorUid();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (parent != null) {
            parent.onSaveInstanceState(outState);
        }
    }

    @Override
    public PluginScene getCurrentScene() {
        return parent.getCurrentScene();
    }

    /**
     * Package-private. FenveTixProcessor uses it to strip one wrapper layer on downgrade.
     */
    IFenveTix getParent() {
        return parent;
    }

    @Override
    public TemplateParam getChannelBaseParam() {
        return parent.getChannelBaseParam();
    }

}
