// Stand-in for the host app's confirm dialog description (com.yy.mobile.plugin.homepage.ui.utils.dialog.ConfirmDialog).
package com.yy.mobile.plugin.homepage.ui.utils.dialog

class ConfirmDialog(vararg args: Any?) : DialogConfig(*args)
