// Stand-in for the host's MVP activity base (com.yy.mobile.mvp.MvpActivity): a FragmentActivity
// that creates its presenter (override createPresenter), is its view, and hands it its lifecycle.
// The plug-in framework's proxy activity is not rebuilt: the activity is its own host.
package com.yy.mobile.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public class MvpActivity<P extends MvpPresenter<V>, V extends MvpView> extends FragmentActivity
        implements MvpDelegateCallback<P, V> {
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

    public Activity getHostActivity() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public View getRootView() {
        return getWindow().getDecorView();
    }

    /** The lifecycle state, for logs. */
    public String getState() {
        return getLifecycle().getCurrentState().name();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        P presenter = delegate.attach();
        if (presenter != null) {
            presenter.setArguments(getIntent() == null ? null : getIntent().getExtras());
            presenter.onCreate(savedInstanceState);
        }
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
        P presenter = getPresenter();
        presenter.onDestroy();
        presenter.detachView();
        super.onDestroy();
    }
}
