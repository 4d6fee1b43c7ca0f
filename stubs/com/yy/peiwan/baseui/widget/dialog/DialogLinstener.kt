// Stand-in for the host app's confirm dialog listener (com.yy.peiwan.baseui.widget.dialog.DialogLinstener).
package com.yy.peiwan.baseui.widget.dialog

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks

interface DialogLinstener : DialogCallbacks.OkCancelListener
