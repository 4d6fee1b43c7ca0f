// Stand-in for the host app's MVP room component (com.yy.mobile.ui.basicchanneltemplate.component.Component): a
// fragment that creates its presenter, attaches itself as the presenter's view and hands it its lifecycle, binds
// its events while created, and handles back presses, orientation and immersive changes its subclasses override.
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.mvp.MvpDelegateCallback;
import com.yy.mobile.mvp.MvpInnerDelegate;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;

public class Component<P extends MvpPresenter<V>, V extends MvpView> extends Fragment
        implements Component2, ChannelComponent, MvpDelegateCallback<P, V>, EventCompat {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MvpInnerDelegate<P, V> delegate = new MvpInnerDelegate<>(this);
    protected P presenter;
    private IComponentRoot root;
    private IComponentContainer parent;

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
        if (presenter == null) {
            presenter = delegate.attach();
        }
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        P p = getPresenter();
        if (p != null) {
            p.setArguments(getArguments());
            p.onCreate(savedInstanceState);
        }
        onEventBind();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (presenter != null) {
            presenter.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.onDestroyView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        onEventUnBind();
        handler.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.onDestroy();
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onEventBind() {
    }

    @Override
    public void onEventUnBind() {
    }

    public Handler getHandler() {
        return handler;
    }

    /** True while the component is attached to an activity that is not finishing or destroyed. */
    public boolean checkActivityValid() {
        Activity activity = getActivity();
        return isAdded() && activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** The hash code of the activity the component is in, or 0. */
    public int getActivityContext() {
        Activity activity = getActivity();
        return activity == null ? 0 : activity.hashCode();
    }

    /** A back press handed to the component; true when it consumed it. */
    public boolean onBackPressed() {
        return onHandleBackPressed();
    }

    protected boolean onHandleBackPressed() {
        return false;
    }

    /** Told when the screen turns between portrait and landscape. */
    public void onOrientationChanged(boolean portrait) {
    }

    /** Told when the host shows or hides the navigation bar for full screen. */
    protected void handlerImmersive(boolean showNavigationBar) {
    }

    public void hideSelf() {
        FragmentManager fm = getFragmentManager();
        if (fm != null && !fm.isDestroyed()) {
            fm.beginTransaction().hide(this).commitAllowingStateLoss();
        }
    }

    public void showSelf() {
        FragmentManager fm = getFragmentManager();
        if (fm != null && !fm.isDestroyed()) {
            fm.beginTransaction().show(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void setTemplate(IComponentRoot root) {
        this.root = root;
    }

    @Override
    public IComponentRoot getRoot() {
        return root;
    }

    @Override
    public void setParent(IComponentContainer parent) {
        this.parent = parent;
    }

    @Override
    public IComponentContainer getParent() {
        return parent;
    }
}
