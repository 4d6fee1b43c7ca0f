// Stand-in for the host's base MVP view (com.yy.mobile.mvp.BaseView).
package com.yy.mobile.mvp;

public interface BaseView extends MvpView {
}
