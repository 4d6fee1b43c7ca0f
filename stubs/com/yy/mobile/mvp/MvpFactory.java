// Stand-in for the host's presenter factory (com.yy.mobile.mvp.MvpFactory).
package com.yy.mobile.mvp;

public interface MvpFactory<P extends MvpPresenter<V>, V extends MvpView> {
    P createPresenter();
}
