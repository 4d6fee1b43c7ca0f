/*
 * Builds a full-screen FrameLayout as its content, gets the live template from MiniAppHelper as an
 * AbsArcComponent, attaches it to that container, and forwards the activity's lifecycle, new
 * intents, configuration and focus changes and back presses to it. Create, start and resume reach
 * the component after the activity's own step; pause, stop and destroy reach it before. Every
 * forward after onCreate checks for null, because onDestroy drops the component.
 */
package com.duowan.mobile.basemedia.watchlive.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.arc.AbsArcComponent;
import com.yy.mobile.util.releasemanager.ReleaseManager;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.mobile.mvp.BaseView;
import miniapp.MiniAppHelper;

/**
 * The live room activity: it hosts the live template that the base-media plug-in's start
 * registered (MiniAppHelper: the arch component, whose slide pager holds the rooms, each a
 * LiveTemplateView) in a full-screen container and hands it the activity's lifecycle; when it is
 * destroyed the room's resources are released.
 */
public class LiveTemplateActivity extends BasePluginEntLiveActivity<BasePresenter<BaseView>, BaseView> {

    private AbsArcComponent archComponent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(container);
        // The cast throws ClassCastException if the helper returns anything other than an
        // AbsArcComponent.
        archComponent = (AbsArcComponent) MiniAppHelper.INSTANCE.createLiveTemplate();
        // Attaching comes before onCreate, so the component already has this activity and its
        // container when it creates.
        archComponent.onAttachActivity(this, container);
        archComponent.onCreate(savedInstanceState);
    }

    /** The arch component the room runs in (null once destroyed). */
    public AbsArcComponent getArchComponent() {
        return archComponent;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (archComponent != null) {
            archComponent.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (archComponent != null) {
            archComponent.onResume();
        }
    }

    @Override
    public void onPause() {
        if (archComponent != null) {
            archComponent.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (archComponent != null) {
            archComponent.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Releasing only when a component exists keeps a repeated destroy from releasing twice;
        // clearing the field turns later forwards into no-ops.
        if (archComponent != null) {
            archComponent.onDestroy();
            archComponent = null;
            ReleaseManager.getInstance().release();
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (archComponent != null) {
            archComponent.onNewIntent(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (archComponent != null) {
            archComponent.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (archComponent != null) {
            archComponent.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onBackPressed() {
        // The component handles back first; true consumes the press, and anything else falls
        // through to the base class.
        if (archComponent != null && archComponent.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
