// Stand-in for the host app's toast helper (com.yy.peiwan.baseui.widget.toast.ToastUtils): shows an Android toast.
package com.yy.peiwan.baseui.widget.toast

object ToastUtils {
    @JvmStatic
    fun show(message: CharSequence?) = ToastManager.show(message)
}
