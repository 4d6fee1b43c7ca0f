// Stand-in for the host app's dialog callback (com.yy.mobile.plugin.homepage.ui.utils.dialog.ConfirmListener).
package com.yy.mobile.plugin.homepage.ui.utils.dialog;

public interface ConfirmListener {
    void onOk();
}
