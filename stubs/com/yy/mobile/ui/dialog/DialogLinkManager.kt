// Stand-in for the host app's dialog queue (com.yy.mobile.ui.dialog.DialogLinkManager): shows dialog descriptions
// over its activity, one at a time.
package com.yy.mobile.ui.dialog

import android.content.Context
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogBuilder
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogConfig

class DialogLinkManager(context: Context?) {
    private val builder = DialogBuilder(context)

    fun showDialog(config: DialogConfig?) = builder.show(config)

    fun isDialogShowing(): Boolean = builder.isShowing()

    fun dismissDialog() = builder.dismiss()
}
