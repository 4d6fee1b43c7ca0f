// Stand-in for the host's presenter delegate (com.yy.mobile.mvp.MvpDelegate): creates the presenter
// once through the factory and keeps it.
package com.yy.mobile.mvp;

public class MvpDelegate<P extends MvpPresenter<V>, V extends MvpView> {
    private final MvpFactory<P, V> factory;
    private P presenter;

    public MvpDelegate(MvpFactory<P, V> factory) {
        this.factory = factory;
    }

    public P createPresenter() {
        return factory.createPresenter();
    }

    public P getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }
}
