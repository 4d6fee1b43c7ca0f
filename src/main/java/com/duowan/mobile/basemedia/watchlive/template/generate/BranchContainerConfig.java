/*
 * Decorates a trunk config so that the branch reports the parent's root class, presenter class and
 * root orientation. The lifecycle entry points are final, so subclasses cannot skip the parent's
 * callbacks.
 */
package com.duowan.mobile.basemedia.watchlive.template.generate;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.DLContainerMvpPresenter;

/**
 * Branch config wrapping a trunk config: lifecycle callbacks go to the parent first,
 * then to {@link BranchContainerConfig#onInit(Bundle)}, {@link BranchContainerConfig#onUnInit()}
 * and {@link BranchContainerConfig#onInitFinish()}.
 */
public abstract class BranchContainerConfig extends TrunkContainerConfig {

    protected final TrunkContainerConfig parent;

    public BranchContainerConfig(TrunkContainerConfig parent) {
        this.parent = parent;
    }

    @Override
    public final Class<? extends TrunkContainerConfig> getRootConfigClz() {
        // Delegates down the chain, so a branch wrapping another branch still reports the
        // innermost trunk's class; ComponentFactory.wrapConfig uses this value as its lookup key.
        return parent.getRootConfigClz();
    }

    @Override
    public Class<? extends DLContainerMvpPresenter> getDLContainerPresenter() {
        // With no parent, the base default of null is returned.
        return parent != null ? parent.getDLContainerPresenter() : super.getDLContainerPresenter();
    }

    @Override
    public int getOrientationWhenAsRoot() {
        return parent.getOrientationWhenAsRoot();
    }

    @Override
    public final void onContainerInit(Bundle arguments) {
        if (parent != null) {
            parent.onContainerInit(arguments);
        }
        onInit(arguments);
    }

    @Override
    public final void onContainerUninit() {
        if (parent != null) {
            parent.onContainerUninit();
        }
        onUnInit();
    }

    protected abstract void onInit(Bundle arguments);

    protected abstract void onUnInit();

    @Override
    public final void onInitDone() {
        if (parent != null) {
            parent.onInitDone();
        }
        onInitFinish();
    }

    protected abstract void onInitFinish();
}
