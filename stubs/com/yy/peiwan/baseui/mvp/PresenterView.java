// Stand-in for the host app's presenter view contract (com.yy.peiwan.baseui.mvp.PresenterView): a view a presenter
// drives.
package com.yy.peiwan.baseui.mvp;

import com.yy.mobile.mvp.MvpView;

public interface PresenterView extends MvpView {
}
