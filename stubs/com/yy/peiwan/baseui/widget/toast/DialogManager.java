// Stand-in for the host's toast shortcuts (com.yy.peiwan.baseui.widget.toast, imported as
// DialogManager): a short toast of the text, as ToastUtil shows it.
package com.yy.peiwan.baseui.widget.toast;

public final class DialogManager {
    private DialogManager() {
    }

    public static void showToast(CharSequence text) {
        ToastUtil.showToast(text);
    }

    public static void toast(CharSequence text) {
        ToastUtil.showToast(text);
    }
}
