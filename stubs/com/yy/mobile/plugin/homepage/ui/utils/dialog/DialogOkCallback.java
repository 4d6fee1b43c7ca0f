// Stand-in for the host app's dialog callback (com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogOkCallback).
package com.yy.mobile.plugin.homepage.ui.utils.dialog;

public interface DialogOkCallback {
    void onOk();
}
