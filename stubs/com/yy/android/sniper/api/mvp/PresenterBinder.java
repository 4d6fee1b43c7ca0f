// Stand-in for the sniper library's PresenterBinder (com.yy.android.sniper.api.mvp): the contract
// of the generated *$$PresenterBinder classes that make a view's presenter.
package com.yy.android.sniper.api.mvp;

public interface PresenterBinder<P, V> {
    P bindPresenter(V view);

    void unbindPresenter();
}
