// Stand-in for the host app's component tree root base
// (com.yy.mobile.ui.basicchanneltemplate.component.AbstractComponentRoot): places the container fragment in the
// given view and shows popup components over the screen.
package com.yy.mobile.ui.basicchanneltemplate.component;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class AbstractComponentRoot implements IComponentRoot {
    private final FragmentManager fragmentManager;
    private IComponentContainer container;

    protected AbstractComponentRoot(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    @Override
    public void applyContainer(int containerId, IComponentContainer container) {
        this.container = container;
        if (container instanceof Fragment && !fragmentManager.isDestroyed()) {
            Fragment fragment = (Fragment) container;
            fragmentManager.beginTransaction()
                    .replace(containerId, fragment, fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public IComponentContainer getContainer() {
        return container;
    }

    @Override
    public void onContainerApplyDone() {
    }

    /** Lets go of the container when the root's screen goes away. */
    public void clear() {
        container = null;
    }

    @Override
    public void showPopupComponent(PopupComponent popupComponent) {
        if (popupComponent != null && !popupComponent.isAdded() && !fragmentManager.isStateSaved()) {
            popupComponent.show(fragmentManager, popupComponent.getClass().getSimpleName());
        }
    }
}
