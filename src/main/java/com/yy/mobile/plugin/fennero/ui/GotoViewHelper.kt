/*
 * Builds a "goto" button that asks for a URL in an input dialog and opens it. http and https
 * addresses open in a web dialog, while zhuiwan and yomi scheme links go to the navigation
 * service.
 */
package com.yy.mobile.plugin.fennero.ui

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import ServiceLocator2.ServiceLocator
import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.webkit.URLUtil
import android.widget.Button
import android.widget.TextView
import com.yy.dreamer.webview.WebDialogLauncher
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.baseui.widget.dialog.DialogManager

object GotoViewHelper {


    /**
     * Returns the button typed as TextView, since Button extends it. The caller must add it to a
     * layout, and the click listener keeps the activity for later launches.
     */
    fun getGotoView(context: Activity, dialogManager: DialogManager): TextView {
        val button = Button(context)
        button.text = "goto"
        button.textSize = 13f
        button.setTextColor(context.resources.getColor(R.color.exit_dialog_nick_color))
        button.setOnClickListener {
            dialogManager.showOkInputDialog("请输入url", "", true, object : DialogCallbacks.InputDialogCallback {
                override fun cancel() {
                }

                override fun confirm(input: String?): Boolean {
                    if (URLUtil.isHttpUrl(input) || URLUtil.isHttpsUrl(input)) {
                        WebDialogLauncher.launch(context, input!!, 0, 17, false, false, 0, null)
                    } else if (TextUtils.equals(Uri.parse(input).scheme, "zhuiwan") || TextUtils.equals(Uri.parse(input).scheme, "yomi")) {
                        ServiceLocator.get(DreamerNavigationUtilApi::class.java).link(context, input)
                    }

                    // Returns true for every input, including input that matched no branch.
                    return true
                }

                override fun onExit() {
                }
            })
        }
        return button
    }
}
