// Stand-in for the host app's MVP room component (com.yy.mobile.ui.basicchanneltemplate.component.Component): a
// fragment that creates its presenter, attaches itself as the presenter's view and hands it its lifecycle, binds
// its events while created, and handles back presses, orientation and immersive changes its subclasses override.
// Once its view is created it reports itself loaded to its container, after the delay the subclass gives.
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
    protected P mPresenter;
    private android.widget.ProgressBar loadingView;
    private boolean loadingWanted;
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
        if (mPresenter == null) {
            mPresenter = delegate.attach();
        }
        return mPresenter;
    }

    /** Puts a presenter of the subclass's choosing in place of the created one. */
    public void setPresenter(P presenter) {
        mPresenter = presenter;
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

    /** Reports the component loaded to its container getDelayTime() ms after its view is created. */
    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onComponentLoad(getDelayTime());
    }

    /** How long after its view is created the component counts as loaded. */
    protected int getDelayTime() {
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (loadingWanted) {
            showLoading();
        }
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mPresenter != null) {
            mPresenter.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mPresenter != null) {
            mPresenter.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.onDestroyView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        onEventUnBind();
        handler.removeCallbacksAndMessages(null);
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter.detachView();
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

    /** True when the network is available, else tells the user so. */
    public boolean checkNetToast() {
        if (com.yy.peiwan.baseui.StatusViews.INSTANCE.isNetworkAvailable(getContext())) {
            return true;
        }
        toast("网络不可用");
        return false;
    }

    public void toast(String message) {
        com.yy.peiwan.baseui.StatusViews.INSTANCE.toast(getContext(), message);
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

    /** Whether the component is laid out in the full style: its view as tall as the window it is in. */
    protected boolean isFullStyle() {
        android.view.View view = getView();
        return view != null && view.getHeight() > 0 && view.getHeight() >= view.getRootView().getHeight();
    }

    /** Lays the view out below the status bar when the window is immersive (top padding of the bar's height). */
    public void supportImmersion(android.view.View view, String name) {
        if (view != null && com.yy.immersion.ImmersionHelper.isSupported() && com.yy.immersion.ImmersionHelper.isImmersive()) {
            view.setPadding(view.getPaddingLeft(), com.yy.mobile.util.DisplayHelper.getStatusBarHeight(),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /** Undoes supportImmersion: the view starts at the top again. */
    public void resetImmersion(android.view.View view, String name) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /** Shows a loading indicator over the component's view until hideStatus (once the view exists, when called before). */
    public void showLoading() {
        loadingWanted = true;
        android.view.View root = getView();
        if (root instanceof android.view.ViewGroup && loadingView == null) {
            loadingView = new android.widget.ProgressBar(root.getContext());
            ((android.view.ViewGroup) root).addView(loadingView);
        }
    }

    /** Removes the status shown by showLoading. */
    public void hideStatus() {
        loadingWanted = false;
        if (loadingView != null && loadingView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        loadingView = null;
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

    /** Reports this component loaded to its container after delayTime ms, so the container attaches its next level. */
    public void onComponentLoad(int delayTime) {
        handler.postDelayed(() -> {
            if (parent != null) {
                parent.onComponentLoad(this);
            }
        }, delayTime);
    }
}
