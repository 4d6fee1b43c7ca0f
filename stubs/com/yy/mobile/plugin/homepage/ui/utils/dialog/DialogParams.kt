// Stand-in for the host app's dialog description (com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogParams).
package com.yy.mobile.plugin.homepage.ui.utils.dialog

class DialogParams(vararg args: Any?) : DialogConfig(*args)
