// Stand-in for the host's MVP plug-in activity (com.yy.mobile.mvp.MvpActivity): a page of the
// plug-in framework that is no Android activity itself but runs inside the host's FragmentActivity
// it is attached to (attachActivity); the host hands it its lifecycle calls. It creates its
// presenter (override createPresenter), is its view, and passes the lifecycle on to it; window,
// resources and finishing go to the host activity.
package com.yy.mobile.mvp;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.yy.android.sniper.api.mvp.PresenterBinder;

public class MvpActivity<P extends MvpPresenter<V>, V extends MvpView> implements MvpDelegateCallback<P, V>, MvpView {
    private final MvpInnerDelegate<P, V> delegate = new MvpInnerDelegate<>(this);
    /** The presenter created for this page, set when the page is created. */
    protected P presenter;
    private FragmentActivity activity;
    private String state = "INITIALIZED";
    private boolean destroyed;
    private boolean inited;

    /** The presenter the page's generated sniper binder (Page$$PresenterBinder, from @DelegateBind) makes, else a plain one. */
    @Override
    @SuppressWarnings("unchecked")
    public P createPresenter() {
        try {
            Class<?> binder = Class.forName(getClass().getName() + "$$PresenterBinder");
            return ((PresenterBinder<P, Object>) binder.getDeclaredConstructor().newInstance()).bindPresenter(this);
        } catch (ClassNotFoundException e) {
            return (P) new MvpPresenter<V>();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("presenter binder of " + getClass().getName(), e);
        }
    }

    /** Builds the page once it is created, before its first start; the framework then inits the presenter. */
    public void onInit() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public V getMvpView() {
        return this instanceof MvpView ? (V) this : null;
    }

    public P getPresenter() {
        return delegate.getPresenter();
    }

    /** Attaches the page to the host activity it runs in. */
    public void attachActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public FragmentActivity getHostActivity() {
        return activity;
    }

    public FragmentActivity getContext() {
        return activity;
    }

    public Intent getIntent() {
        return activity == null ? null : activity.getIntent();
    }

    /** Replaces the intent of the host activity the page runs in. */
    public void updateIntent(Intent intent) {
        if (activity != null) {
            activity.setIntent(intent);
        }
    }

    public int getColor(int colorResId) {
        return ContextCompat.getColor(activity, colorResId);
    }

    public FragmentManager getSupportFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public AssetManager getAssets() {
        return activity.getAssets();
    }

    public Resources.Theme getTheme() {
        return activity.getTheme();
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return activity == null ? null : (T) activity.findViewById(id);
    }

    public View getRootView() {
        return getWindow().getDecorView();
    }

    /** The lifecycle state, for logs. */
    public String getState() {
        return state;
    }

    public boolean isFinishing() {
        return activity == null || activity.isFinishing();
    }

    public boolean isDestroyed() {
        return destroyed || activity == null || activity.isDestroyed();
    }

    public void finish() {
        if (activity != null) {
            activity.finish();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        state = "CREATED";
        destroyed = false;
        presenter = delegate.attach();
        if (presenter != null) {
            Intent intent = getIntent();
            presenter.setArguments(intent == null ? null : intent.getExtras());
            presenter.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        state = "STARTED";
        if (!inited) {
            inited = true;
            onInit();
            getPresenter().onInit();
        }
        getPresenter().onStart();
    }

    public void onResume() {
        state = "RESUMED";
        getPresenter().onResume();
    }

    public void onPostResume() {
    }

    public void onPause() {
        state = "STARTED";
        getPresenter().onPause();
    }

    public void onStop() {
        state = "CREATED";
        getPresenter().onStop();
    }

    public void onDestroy() {
        state = "DESTROYED";
        destroyed = true;
        P presenter = getPresenter();
        presenter.onDestroy();
        presenter.detachView();
    }

    public void onNewIntent(Intent intent) {
        if (activity != null) {
            activity.setIntent(intent);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onTrimMemory(int level) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
        getPresenter().onSaveInstanceState(outState);
    }

    /** True when the page handled the back press; the host activity then does nothing more. */
    public boolean onBackPressed() {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** True when the page handled the touch; the host activity dispatches it otherwise. */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    /** Whether the host goes back to its main page when this page's user is kicked off. */
    public boolean needBackToMainWhenKickedOff() {
        return true;
    }

    protected boolean isSupportLandscape() {
        return false;
    }

    protected boolean isFloatingWindow() {
        return false;
    }
}
