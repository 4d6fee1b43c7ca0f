// Stand-in for the host's presenter delegate (com.yy.mobile.mvp.MvpInnerDelegate): creates the
// presenter through the host, keeps it, and attaches the host's view to it.
package com.yy.mobile.mvp;

public class MvpInnerDelegate<P extends MvpPresenter<V>, V extends MvpView> extends MvpDelegate<P, V> {
    private final MvpDelegateCallback<P, V> callback;

    public MvpInnerDelegate(MvpDelegateCallback<P, V> callback) {
        super(callback);
        this.callback = callback;
    }

    /** The presenter, attached to the host's view. */
    public P attach() {
        P presenter = getPresenter();
        if (presenter != null) {
            presenter.attachView(callback.getMvpView());
        }
        return presenter;
    }
}
