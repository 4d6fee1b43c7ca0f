// Stand-in for the host app's dialog callback (com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogCallback).
package com.yy.mobile.plugin.homepage.ui.utils.dialog;

public interface DialogCallback {
    void onOk();

    void onCancel();
}
