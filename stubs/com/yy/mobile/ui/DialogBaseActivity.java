// Stand-in for the host app's MVP activity with dialogs (com.yy.mobile.ui.DialogBaseActivity): a
// FragmentActivity that creates its presenter (override createPresenter), is its view, hands it its
// lifecycle, and binds its events while created.
package com.yy.mobile.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.subjects.BehaviorSubject;

import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.mvp.BaseView;
import com.yy.mobile.mvp.MvpDelegateCallback;
import com.yy.mobile.mvp.MvpInnerDelegate;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;

/**
 * Runs an MVP activity: onCreate attaches the presenter through MvpInnerDelegate, hands it the
 * intent extras and saved state, then binds events; each later lifecycle callback emits its
 * ActivityEvent to the subject behind bindUntilEvent before calling the matching presenter method,
 * and onDestroy also unbinds events and detaches the view.
 */
public class DialogBaseActivity<P extends MvpPresenter<V>, V extends MvpView> extends FragmentActivity
        implements MvpDelegateCallback<P, V>, EventCompat, BaseView {
    private final MvpInnerDelegate<P, V> delegate = new MvpInnerDelegate<>(this);
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    /** Completes what it is applied to when this activity reaches the given lifecycle event. */
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        P presenter = delegate.attach();
        if (presenter != null) {
            presenter.setArguments(getIntent() == null ? null : getIntent().getExtras());
            presenter.onCreate(savedInstanceState);
        }
        onEventBind();
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
        getPresenter().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        getPresenter().onResume();
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        getPresenter().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        getPresenter().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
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
