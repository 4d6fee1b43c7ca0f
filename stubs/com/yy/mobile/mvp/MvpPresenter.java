// Stand-in for the host's MVP presenter base (com.yy.mobile.mvp.MvpPresenter): holds the view it is
// attached to and the arguments it was given, and receives its host's lifecycle.
package com.yy.mobile.mvp;

import android.os.Bundle;

import com.yy.android.sniper.api.utils.CompatOptional;

public class MvpPresenter<V extends MvpView> {
    private V view;
    private Bundle arguments;

    public void attachView(V view) {
        this.view = view;
    }

    /** Attaches the view and takes back the state saved with it, if any. */
    public void attachView(V view, Bundle savedState) {
        attachView(view);
        if (savedState != null) {
            onRestore(savedState);
        }
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }

    public CompatOptional<V> getOptionalView() {
        return CompatOptional.ofNullable(view);
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public void onCreate(Bundle savedState) {
    }

    /** Takes back saved state; whether it did. */
    public boolean onRestore(Bundle savedState) {
        return false;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Told once, when its page is built, before the page's first start. */
    public void onInit() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }
}
