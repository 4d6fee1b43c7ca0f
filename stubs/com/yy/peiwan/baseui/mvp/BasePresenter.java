// Stand-in for the host app's MVP presenter base (com.yy.peiwan.baseui.mvp.BasePresenter): an
// MvpPresenter that binds its events from onCreate to onDestroy and disposes the subscriptions
// added to it when it is destroyed.
package com.yy.peiwan.baseui.mvp;

import android.os.Bundle;

import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<V extends MvpView> extends MvpPresenter<V> implements EventCompat {
    private final CompositeDisposable presenterDisposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        onEventBind();
    }

    @Override
    public void onDestroy() {
        onEventUnBind();
        presenterDisposables.clear();
        super.onDestroy();
    }

    @Override
    public void onEventBind() {
    }

    @Override
    public void onEventUnBind() {
    }

    /** A string of the app's resources. */
    public String getResourceString(int resId) {
        return tv.athena.util.RuntimeInfo.appContext().getString(resId);
    }

    /** Disposed when the presenter is destroyed. */
    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            presenterDisposables.add(disposable);
        }
    }

    /** Disposed when the given presenter is destroyed. */
    public void addDisposable(Object owner, Disposable disposable) {
        if (owner instanceof BasePresenter) {
            ((BasePresenter<?>) owner).addDisposable(disposable);
        } else {
            addDisposable(disposable);
        }
    }
}
