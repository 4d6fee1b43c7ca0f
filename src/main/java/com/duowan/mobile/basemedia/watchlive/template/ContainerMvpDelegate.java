/*
 * Supplies the presenter for a container's MVP delegate. It keeps whatever the base delegate
 * creates when that is a ContainerMvpPresenter, and otherwise falls back to a new plain
 * ContainerMvpPresenter, so a non-null presenter is always returned.
 */
package com.duowan.mobile.basemedia.watchlive.template;

import com.yy.mobile.mvp.MvpDelegateCallback;
import com.yy.mobile.mvp.MvpInnerDelegate;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;
import com.yy.mobile.util.log.Logger;

public class ContainerMvpDelegate<P extends ContainerMvpPresenter<V>, V extends MvpView> extends MvpInnerDelegate<P, V> {

    public ContainerMvpDelegate(MvpDelegateCallback<P, V> mvpView) {
        super(mvpView);
    }

    @Override
    public P createPresenter() {
        MvpPresenter baseMvpPresenter = super.createPresenter();
        Logger.infoFormat("ContainerMvpInnerDelegate", "containerMvpPresenter = %s", baseMvpPresenter);
        if (baseMvpPresenter instanceof ContainerMvpPresenter) {
            return (P) baseMvpPresenter;
        }

        return (P) new ContainerMvpPresenter();
    }
}
