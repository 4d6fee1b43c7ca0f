// Stand-in for the host app's MVP activity with dialogs (com.yy.mobile.ui.DialogBaseActivity): a
// FragmentActivity that creates its presenter (override createPresenter), is its view, hands it its
// lifecycle, and binds its events while created.
package com.yy.mobile.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.mvp.BaseView;
import com.yy.mobile.mvp.MvpDelegateCallback;
import com.yy.mobile.mvp.MvpInnerDelegate;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;

public class DialogBaseActivity<P extends MvpPresenter<V>, V extends MvpView> extends FragmentActivity
        implements MvpDelegateCallback<P, V>, EventCompat, BaseView {
    private final MvpInnerDelegate<P, V> delegate = new MvpInnerDelegate<>(this);

    @Override
    @SuppressWarnings("unchecked")
    public P createPresenter() {
        return (P) new MvpPresenter<V>();
    }

    @Override
    @SuppressWarnings("unchecked")
    public V getMvpView() {
        return this instanceof MvpView ? (V) this : null;
    }

    public P getPresenter() {
        return delegate.getPresenter();
    }

    public Activity getActivity() {
        return this;
    }

    public android.content.Context getContext() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        P presenter = delegate.attach();
        if (presenter != null) {
            presenter.setArguments(getIntent() == null ? null : getIntent().getExtras());
            presenter.onCreate(savedInstanceState);
        }
        onEventBind();
    }

    @Override
    public void onStart() {
        super.onStart();
        getPresenter().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().onResume();
    }

    @Override
    public void onPause() {
        getPresenter().onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        getPresenter().onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        onEventUnBind();
        P presenter = getPresenter();
        presenter.onDestroy();
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onEventBind() {
    }

    @Override
    public void onEventUnBind() {
    }
}
