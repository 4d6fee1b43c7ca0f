// Stand-in for the host app's one-button dialog description (com.yy.mobile.plugin.homepage.ui.utils.dialog.SimpleDialogConfig).
package com.yy.mobile.plugin.homepage.ui.utils.dialog

class SimpleDialogConfig(vararg args: Any?) : DialogConfig(*args)
