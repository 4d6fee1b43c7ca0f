/*
 * Base presenter for containers that records a coarse lifecycle state, the Bundle given to
 * onCreate and the host Activity, and offers empty container hooks for subclasses to fill in.
 * DLContainerMvpPresenter reads these recorded values to replay this presenter's progress onto a
 * new wrapper.
 */
package com.duowan.mobile.basemedia.watchlive.template;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.yy.android.sniper.api.utils.CompatOptional;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;

/**
 * 类描述: 用来关联每个容器生命周期内的Mvp实例和Presenter的生命周期。
 */
public class ContainerMvpPresenter<V extends MvpView> extends MvpPresenter<V> {

    /**
     * The values rise in lifecycle order so states can be compared with >. In this class only
     * onCreate, onPause, onStop and onDestroy assign state, so STARTED and RESUMED are never set
     * here.
     */
    static final int STATE_NONE = 0;
    static final int STATE_CREATED = 1;
    static final int STATE_STARTED = 2;
    static final int STATE_RESUMED = 3;
    static final int STATE_PAUSED = 4;
    static final int STATE_STOPPED = 5;

    Bundle createBundle;
    int state = STATE_NONE;
    /**
     * Held from setActivity until onDetachActivity sets it back to null.
     */
    Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    Bundle getCreateBundle() {
        return createBundle;
    }

    int getState() {
        return state;
    }

    public boolean isExactClass(Class<? extends DLContainerMvpPresenter> clazz) {
        // Compares the exact runtime class, so an instance of a subclass of clazz does not match;
        // a null clazz gives false.
        return clazz != null && getClass() == clazz;
    }

    public void onShow() {
        // do nothing
    }

    public void onHide() {
        // do nothing
    }

    public void onContainerPause() {
        // do nothing
    }

    public void onDetachActivity() {
        activity = null;
    }

    public void onVisibilityChanged(boolean isVisibleToUser) {
        // do nothing
    }


    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // do nothing
    }

    @Nullable
    @Override
    public V getView() {
        return super.getView();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        state = STATE_CREATED;
        // Kept so that a wrapper built later can call onCreate with the same Bundle.
        this.createBundle = savedState;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the reset to STATE_NONE, a wrapper built from this presenter replays no lifecycle
        // steps.
        state = STATE_NONE;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        state = STATE_STOPPED;
    }

    @Override
    public void onPause() {
        super.onPause();
        state = STATE_PAUSED;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onRestore(Bundle savedState) {
        return super.onRestore(savedState);
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    public CompatOptional<V> getOptionalView() {
        return super.getOptionalView();
    }

    @Override
    public Bundle getArguments() {
        return super.getArguments();
    }


}
