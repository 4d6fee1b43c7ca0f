// Stand-in for the host app's password prompt (com.yy.mobile.ui.utils.dialog.PasswordDialog): a dialog description
// that asks for a password and hands it to the input listener.
package com.yy.mobile.ui.utils.dialog

import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogConfig

class PasswordDialog(vararg args: Any?) : DialogConfig(*args) {
    override val needsInput: Boolean = true
}
