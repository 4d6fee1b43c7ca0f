// Stand-in for the host's MVP view of a component container under the name EditTextCallback
// (com.yy.mobile.mvp): a view marker, as MvpView.
package com.yy.mobile.mvp;

public interface EditTextCallback extends MvpView {
}
