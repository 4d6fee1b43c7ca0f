// Stand-in for the host's MVP host callback (com.yy.mobile.mvp.MvpDelegateCallback): makes the
// presenter and is its view.
package com.yy.mobile.mvp;

public interface MvpDelegateCallback<P extends MvpPresenter<V>, V extends MvpView> extends MvpFactory<P, V> {
    V getMvpView();
}
