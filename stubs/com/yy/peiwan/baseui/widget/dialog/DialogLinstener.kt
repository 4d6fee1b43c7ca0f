// Stand-in for the host app's confirm dialog listener (com.yy.peiwan.baseui.widget.dialog.DialogLinstener).
package com.yy.peiwan.baseui.widget.dialog

interface DialogLinstener {
    fun onOk()

    fun onCancel()
}
