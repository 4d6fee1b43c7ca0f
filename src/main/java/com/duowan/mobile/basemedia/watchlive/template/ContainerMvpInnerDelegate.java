/*
 * Makes the MVP delegate always return a ContainerMvpPresenter, substituting a plain default
 * instance whenever the factory's result fails the instanceof check.
 */
package com.duowan.mobile.basemedia.watchlive.template;

import com.yy.mobile.mvp.MvpDelegate;
import com.yy.mobile.mvp.MvpFactory;
import com.yy.mobile.mvp.MvpView;
import com.yy.mobile.util.log.Logger;

/**
 * 类描述: 保证创建出的presenter对象是ContainerMvpPresenter。
 */
public class ContainerMvpInnerDelegate<P extends ContainerMvpPresenter<V>, V extends MvpView> extends MvpDelegate<P, V> {

    public ContainerMvpInnerDelegate(MvpFactory<P, V> presenterFactory) {
        super(presenterFactory);
    }

    @Override
    public P createPresenter() {
        // 工厂创建的presenter不是ContainerMvpPresenter时，使用默认的ContainerMvpPresenter
        P containerMvpPresenter = super.createPresenter();
        Logger.info("ContainerMvpInnerDelegate", "containerMvpPresenter = %s", containerMvpPresenter);
        // A null result from the factory also fails instanceof, so a missing presenter is replaced
        // as well.
        if (containerMvpPresenter instanceof ContainerMvpPresenter) {
            return containerMvpPresenter;
        }

        return (P) new ContainerMvpPresenter<V>();
    }

}
