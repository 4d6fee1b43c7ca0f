/*
 * Holds the active component container for a FragmentActivity's template and swaps it when a
 * container of a different class is applied. On a swap the old container is uninitialised first,
 * then the new one is linked to this root, set up with the components maker, given the activity's
 * orientation and passed to the base class to attach. requestFlag stores a reload request that
 * BaseViewScene.applyTo reads and clears directly. When the base class reports the apply finished,
 * the optional UpdateChannelParmaProxy is told all UI components are done.
 */
package com.duowan.mobile.basemedia.watchlive.template;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.duowan.mobile.basemedia.watchlive.activity.UpdateChannelParmaProxy;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentsMaker;
import com.yy.mobile.ui.basicchanneltemplate.component.AbstractComponentRoot;
import com.yy.mobile.ui.basicchanneltemplate.component.Component2;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentContainer;
import com.yy.mobile.util.log.Logger;

import java.util.List;

/**
 * Root of the component tree, it manages the components's lifecycle.
 *
 */

public class ComponentRoot<T extends AbstractComponentContainer> extends AbstractComponentRoot {

    protected T mContainer;//it is the component in the tree

    private ComponentsMaker maker;
    private Activity activity;
    private UpdateChannelParmaProxy proxy;

    /**
     * Package-private so BaseViewScene in the same package can read and reset it without
     * accessors.
     */
    boolean requestFlag;

    public ComponentRoot(FragmentActivity parent, ComponentsMaker maker) {
        super(parent.getSupportFragmentManager());
        this.activity = parent;
        this.maker = maker;
    }

    @Override
    public void applyContainer(int containerId, IComponentContainer container) {
        if (container == null) {
            return;
        }
        // Change is judged by class only: applying another instance of the current container's
        // class is ignored and the existing container stays.
        boolean isChanged = mContainer == null || mContainer.getClass() != container.getClass();

        Logger.debug("ComponentRoot", "applyContainer change = " + isChanged);
        if (isChanged) {
            T oldContainer = mContainer;
            if (oldContainer != null) {
                Logger.info("ComponentRoot", "oldContainer onContainerDestroy");
                // The outgoing container is uninitialised before the new one is installed, so the
                // two are never initialised together.
                oldContainer.uninit();
            }
            // Unchecked cast; callers must pass a container of type T.
            mContainer = (T) container;
            mContainer.setTemplate(this);
            mContainer.setUpWithMaker(maker);
            mContainer.applyOrientation(activity);
            super.applyContainer(containerId, container);
        }
    }

    public List<Component2> getComponents() {
        // Requires a container to have been applied; mContainer is null until then.
        return mContainer.getIncludeComponents();
    }

    @Override
    public T getContainer() {
        return mContainer;
    }

    public Class<? extends AbstractComponentContainer> getContainerClz() {
        return mContainer == null ? null : mContainer.getClass();
    }

    public final Fragment getContent() {
        return getContainer();
    }

    public ComponentsMaker getMaker() {
        return maker;
    }

    public UpdateChannelParmaProxy getUpdataChannelParmaProxy() {
        return proxy;
    }

    public boolean isRequestFlag() {
        return requestFlag;
    }

    public void onAttachToTemplate() {

    }

    @Override
    public void onContainerApplyDone() {
        super.onContainerApplyDone();
        Logger.info("ComponentRoot", "onContainerApplyDone proxy=" + proxy);

        // The proxy is optional and may be set after construction through
        // setUpdataChannelParmaProxy.
        if (proxy != null) proxy.onAllUIComponentDone();

    }

    public void onDetachFromTemplate() {
        if (mContainer != null) {
            // Only uninitialises; mContainer keeps pointing at the same container afterwards.
            mContainer.uninit();
        }
    }

    public void requestReload() {
        requestFlag = true;
    }

    public void setUpdataChannelParmaProxy(UpdateChannelParmaProxy proxy) {
        this.proxy = proxy;
    }
}
