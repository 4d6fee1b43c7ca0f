/*
 * Wraps an existing ContainerMvpPresenter and forwards each lifecycle, view and container call to
 * it, using its own inherited behaviour when the wrapped instance is null. During construction it
 * first copies the wrapped presenter's view, Activity, create Bundle and lifecycle state onto
 * itself, so the wrapper starts level with the presenter it stands in for. isExactClass walks
 * through chains of wrappers to the innermost one.
 */
package com.duowan.mobile.basemedia.watchlive.template;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.yy.android.sniper.api.utils.CompatOptional;
import com.yy.mobile.mvp.MvpView;
import com.yy.mobile.util.log.Logger;

/**
 * 类描述: 包装ContainerMvpPresenter，把调用委托给被包装的实例。
 */
public class DLContainerMvpPresenter<V extends MvpView> extends ContainerMvpPresenter<V> {

    /**
     * Null only when the constructor was given null; every override checks it and takes the
     * superclass path in that case.
     */
    private ContainerMvpPresenter<V> delegate;

    public DLContainerMvpPresenter(ContainerMvpPresenter delegate) {
        Logger.debug("DLContainerMvpPresenter", "DLContainerMvpPresenter constructor " + delegate);
        if (delegate != null) {
            // The field is still null at this point, so this attachView and every call made from
            // advanceState run the ContainerMvpPresenter versions on this object, filling in its
            // own view, Activity, create Bundle and state.
            attachView((V) delegate.getView());
            // 把生命周期状态推进到被包装实例的状态
            advanceState(delegate.state, delegate);
        }
        this.delegate = delegate;
    }

    private void advanceState(int toState, ContainerMvpPresenter<V> delegate) {
        // Replays the missing steps through a switch that deliberately falls through. Example:
        // with the delegate at STATE_STOPPED (5) and the wrapper at STATE_NONE (0), it runs
        // attachView, setActivity and onCreate, then onPause because 5 > 3, then onStop because 5
        // > 4, and ends at 5. For a target of STATE_RESUMED (3), only onCreate runs, and the final
        // assignment alone sets the state to 3.
        if (toState > state) {
            switch (state) {
                case STATE_NONE:
                    // The view and Activity are set before onCreate so they are already in place
                    // when it runs.
                    if (toState > STATE_NONE) {
                        attachView(delegate.getView());
                        setActivity(delegate.activity);
                        onCreate(delegate.getCreateBundle());
                    }
                case STATE_CREATED:
                case STATE_STARTED:
                case STATE_RESUMED:
                    if (toState > STATE_RESUMED) {
                        onPause();
                    }
                case STATE_PAUSED:
                    if (toState > STATE_PAUSED) {
                        onStop();
                    }
                default:
            }
            // Overwrites whatever onCreate, onPause and onStop left behind, so the wrapper ends
            // exactly at the delegate's state, including STARTED or RESUMED.
            state = toState;
        }
    }

    @Override
    public void attachView(V view) {
        if (null != delegate) {
            delegate.attachView(view);
        } else {
            super.attachView(view);
        }
    }

    @Override
    public void detachView() {
        if (null != delegate) {
            delegate.detachView();
        } else {
            super.detachView();
        }
    }

    @Override
    public CompatOptional<V> getOptionalView() {
        if (null != delegate) {
            return delegate.getOptionalView();
        } else {
            return super.getOptionalView();
        }
    }

    @Override
    public Bundle getArguments() {
        if (null != delegate) {
            return delegate.getArguments();
        } else {
            return super.getArguments();
        }
    }

    @Override
    public boolean isExactClass(Class<? extends DLContainerMvpPresenter> clazz) {
        // Because the inner wrapper is asked recursively, the class compared is that of the
        // innermost DLContainerMvpPresenter in the chain. Example: if A wraps B and B wraps a
        // plain presenter C, A asks B, and B compares its own class because C is not a wrapper.
        if (delegate instanceof DLContainerMvpPresenter) {
            return ((DLContainerMvpPresenter) delegate).isExactClass(clazz);
        } else {
            return super.isExactClass(clazz);
        }
    }

    @Override
    public void setActivity(Activity activity) {
        if (null != delegate) {
            delegate.setActivity(activity);
        } else {
            super.setActivity(activity);
        }
    }

    @Override
    public void onShow() {
        if (null != delegate) {
            delegate.onShow();
        } else {
            super.onShow();
        }
    }

    @Override
    public void onHide() {
        if (null != delegate) {
            delegate.onHide();
        } else {
            super.onHide();
        }
    }

    @Override
    public void onContainerPause() {
        if (null != delegate) {
            delegate.onContainerPause();
        } else {
            super.onContainerPause();
        }
    }

    @Override
    public void onDetachActivity() {
        if (null != delegate) {
            delegate.onDetachActivity();
        } else {
            super.onDetachActivity();
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        if (null != delegate) {
            delegate.onVisibilityChanged(isVisibleToUser);
        } else {
            super.onVisibilityChanged(isVisibleToUser);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (null != delegate) {
            delegate.onViewCreated(view, savedInstanceState);
        } else {
            super.onViewCreated(view, savedInstanceState);
        }
    }

    @Nullable
    @Override
    public V getView() {
        if (null != delegate) {
            return delegate.getView();
        } else {
            return super.getView();
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        Logger.debug("DLContainerMvpPresenter", "onCreate this" + this);
        if (null != delegate) {
            delegate.onCreate(savedState);
        } else {
            super.onCreate(savedState);
        }
    }

    @Override
    public void onDestroy() {
        // Once a delegate is set, lifecycle calls change only the delegate's state field; this
        // wrapper's own state keeps the value copied during construction.
        if (null != delegate) {
            delegate.onDestroy();
        } else {
            super.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        if (null != delegate) {
            delegate.onDestroyView();
        } else {
            super.onDestroyView();
        }
    }

    @Override
    public void onStop() {
        if (null != delegate) {
            delegate.onStop();
        } else {
            super.onStop();
        }
    }

    @Override
    public void onPause() {
        if (null != delegate) {
            delegate.onPause();
        } else {
            super.onPause();
        }
    }

    @Override
    public void onResume() {
        if (null != delegate) {
            delegate.onResume();
        } else {
            super.onResume();
        }
    }

    @Override
    public boolean onRestore(Bundle savedState) {
        if (null != delegate) {
            return delegate.onRestore(savedState);
        } else {
            return super.onRestore(savedState);
        }
    }
}
