/*
 * Wraps another ContainerMvpPresenter and forwards view, argument, activity and lifecycle calls to
 * it, so the wrapper can stand in for a ContainerMvpPresenter while the wrapped one does the work.
 * When the wrapped presenter is null, each override falls back to the inherited behaviour. The
 * constructor first replays the wrapped presenter's view and lifecycle state onto the wrapper's
 * own inherited state, and only then stores the delegate.
 */
package com.duowan.mobile.basemedia.watchlive.template;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.yy.android.sniper.api.utils.CompatOptional;
import com.yy.mobile.mvp.MvpView;
import com.yy.mobile.util.log.Logger;

public class DelegatingContainerPresenter<V extends MvpView> extends ContainerMvpPresenter<V> {
    /**
     * Has no initializer, so it is null throughout the constructor's replay and may stay null;
     * each override checks it before forwarding.
     */
    private ContainerMvpPresenter<V> delegate;

    public DelegatingContainerPresenter(ContainerMvpPresenter containerMvpPresenter) {
        Logger.debug("DLContainerMvpPresenter", "DLContainerMvpPresenter constructor " + containerMvpPresenter);
        if (containerMvpPresenter != null) {
            // Runs while delegate is still null, so this reaches the inherited attachView and
            // records the wrapped presenter's view on the wrapper itself.
            attachView((V) containerMvpPresenter.getView());
            // Brings the wrapper's inherited state up to the wrapped presenter's state before
            // forwarding starts; the lifecycle calls made there also reach the base class.
            advanceState(containerMvpPresenter.state, containerMvpPresenter);
        }
        delegate = containerMvpPresenter;
    }

    // 把自身状态追到 goal，期间补调缺失的生命周期
    private void advanceState(int goal, ContainerMvpPresenter<V> target) {
        // Only moves forward: a goal at or below the current state leaves everything unchanged.
        if (goal > super.state) {
            // Cases fall through on purpose, so starting from idle runs every later step the goal
            // still needs; a state matching no label skips all calls but still gets the goal
            // assigned below.
            switch (super.state) {
                case STATE_IDLE:
                    if (goal > STATE_IDLE) {
                        attachView(target.getView());
                        setActivity(target.activity);
                        onCreate(target.getArguments());
                    }
                case STATE_ATTACHED:
                case STATE_VIEW_CREATED:
                case STATE_STARTED:
                    // Start is replayed only when the goal lies past STATE_STARTED, and resume
                    // only when it lies past STATE_RESUMED; e.g. from idle with a goal equal to
                    // STATE_STARTED, only attach, activity and create run.
                    if (goal <= STATE_STARTED) {
                        break;
                    }
                    onPresenterStart();
                case STATE_RESUMED:
                    if (goal <= STATE_RESUMED) {
                        break;
                    }
                    onPresenterResume();
            }
            // Set to the goal whether or not the switch broke early.
            super.state = goal;
        }
    }

    @Override
    public void attachView(V view) {
        if (delegate != null) {
            delegate.attachView(view);
            return;
        }
        super.attachView(view);
    }

    @Override
    public void detachView() {
        if (delegate != null) {
            delegate.detachView();
            return;
        }
        super.detachView();
    }

    @Override
    public Bundle getPresenterArguments() {
        if (delegate != null) {
            return delegate.getPresenterArguments();
        }
        return super.getPresenterArguments();
    }

    @Override
    public CompatOptional<V> getOptionalView() {
        if (delegate != null) {
            return delegate.getOptionalView();
        }
        return super.getOptionalView();
    }

    @Override
    public boolean isClassOf(Class<? extends DelegatingContainerPresenter> classToCheck) {
        // Forwards only when the delegate is itself a wrapper, so a chain of wrappers resolves to
        // the innermost one, whose own inherited check answers; a plain or null delegate uses this
        // wrapper's check.
        if (delegate instanceof DelegatingContainerPresenter) {
            return ((DelegatingContainerPresenter) delegate).isClassOf(classToCheck);
        }
        return super.isClassOf(classToCheck);
    }

    @Override
    public void setActivity(Activity activity) {
        if (delegate != null) {
            delegate.setActivity(activity);
            return;
        }
        super.setActivity(activity);
    }

    @Override
    public void onStart() {
        // Like the other overrides, it forwards and returns, so the inherited handler never also
        // runs for the same event.
        if (delegate != null) {
            delegate.onStart();
            return;
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        if (delegate != null) {
            delegate.onResume();
            return;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (delegate != null) {
            delegate.onPause();
            return;
        }
        super.onPause();
    }

    @Override
    public void onDetach() {
        if (delegate != null) {
            delegate.onDetach();
            return;
        }
        super.onDetach();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (delegate != null) {
            delegate.onVisibilityChanged(visible);
            return;
        }
        super.onVisibilityChanged(visible);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (delegate != null) {
            delegate.onViewCreated(view, savedInstanceState);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public V getView() {
        // Once a delegate is set, this returns the wrapped presenter's view, not the one attached
        // to the wrapper during construction.
        if (delegate != null) {
            return delegate.getView();
        }
        return super.getView();
    }

    @Override
    public void onCreate(Bundle args) {
        Logger.debug("DLContainerMvpPresenter", "onCreate this" + this);

        if (delegate != null) {
            delegate.onCreate(args);
            return;
        }
        super.onCreate(args);
    }

    @Override
    public void onDestroy() {
        if (delegate != null) {
            delegate.onDestroy();
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onPresenterPause() {
        if (delegate != null) {
            delegate.onPresenterPause();
            return;
        }
        super.onPresenterPause();
    }

    @Override
    public void onPresenterResume() {
        if (delegate != null) {
            delegate.onPresenterResume();
            return;
        }
        super.onPresenterResume();
    }

    @Override
    public void onPresenterStart() {
        if (delegate != null) {
            delegate.onPresenterStart();
            return;
        }
        super.onPresenterStart();
    }

    @Override
    public void onPresenterStop() {
        if (delegate != null) {
            delegate.onPresenterStop();
            return;
        }
        super.onPresenterStop();
    }

    @Override
    public boolean onSaveInstanceState(Bundle outState) {
        if (delegate != null) {
            // The wrapped presenter's result is returned as-is.
            return delegate.onSaveInstanceState(outState);
        }
        return super.onSaveInstanceState(outState);
    }
}
