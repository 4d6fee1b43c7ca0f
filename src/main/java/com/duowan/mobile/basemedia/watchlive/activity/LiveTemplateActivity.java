package com.duowan.mobile.basemedia.watchlive.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duowan.mobile.basemedia.watchlive.liveview.demo.LiveTemplateView;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.mobile.mvp.BaseView;

/**
 * The live room activity: it hosts one LiveTemplateView (the room's template, a pseudo-activity)
 * in a full-screen container and hands it the activity's lifecycle, as the arch components do.
 */
public class LiveTemplateActivity extends BasePluginEntLiveActivity<BasePresenter<BaseView>, BaseView> {

    private LiveTemplateView liveView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(container);
        liveView = new LiveTemplateView();
        liveView.onAttachActivity(this, container);
        liveView.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (liveView != null) {
            liveView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (liveView != null) {
            liveView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (liveView != null) {
            liveView.onDestroy();
            liveView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (liveView != null) {
            liveView.onNewIntent(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (liveView != null) {
            liveView.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (liveView != null) {
            liveView.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onBackPressed() {
        if (liveView != null && liveView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
