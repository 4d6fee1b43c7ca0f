// Stand-in for the host app's web dialog launcher (com.yy.dreamer.webview.WebDialogLauncher): shows a web page in a
// BaseWebDialog over the activity, and answers the dialog (null without an activity).
package com.yy.dreamer.webview

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.yy.peiwan.util.FragmentUtils2

object WebDialogLauncher {
    @JvmStatic
    fun openWebDialog(context: Context?, url: String?, extra: Any?): BaseWebDialog? {
        val activity = context as? FragmentActivity ?: return null
        val args = Bundle().apply { putString("yyweburl", url) }
        return FragmentUtils2.showFragment(activity, activity.supportFragmentManager, args, BaseWebDialog::class.java, "BaseWebDialog") as? BaseWebDialog
    }

    @JvmStatic
    fun launch(context: Context?, url: String, height: Int, feature: Int, transparent: Boolean, fullScreen: Boolean, gravity: Int, extra: Any?) =
        openWebDialog(context, url, extra)
}
