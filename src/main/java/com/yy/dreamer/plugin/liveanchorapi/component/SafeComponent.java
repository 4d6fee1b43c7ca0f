/*
 * Component base class whose show and hide calls never let an Exception escape. Each failure is
 * logged and passed, with this component, to ComponentProvider.handleComponentError. removeSelf
 * detaches the component through its FragmentManager.
 */
package com.yy.dreamer.plugin.liveanchorapi.component;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.ComponentProvider;

public class SafeComponent<P extends MvpPresenter<V>, V extends MvpView> extends Component<P, V> {
    private static final String TAG = "SafeComponent";

    /**
     * Does nothing when there is no FragmentManager or it is destroyed; commitAllowingStateLoss
     * lets the removal go ahead after state has been saved instead of throwing.
     */
    protected void removeSelf() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null && !fragmentManager.isDestroyed()) {
            FragmentTransaction t = fragmentManager.beginTransaction();
            t.remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void hideSelf() {
        try {
            super.hideSelf();
        } catch (Exception e) {
            Logger.errorWithException(TAG, "hideSelf", e);
            ComponentProvider.handleComponentError(this);
        }
    }

    @Override
    public void showSelf() {
        try {
            super.showSelf();
        } catch (Exception e) {
            Logger.errorWithException(TAG, "showSelf", e);
            ComponentProvider.handleComponentError(this);
        }
    }
}
