// Stand-in for the host's MVP view marker (com.yy.mobile.mvp.MvpView).
package com.yy.mobile.mvp;

public interface MvpView {
}
