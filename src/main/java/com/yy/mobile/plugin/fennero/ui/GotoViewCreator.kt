/*
 * Builds a button labeled "goto" that, when tapped, asks for a URL in an input dialog and opens
 * it. Input that starts with http or https is shown in a centered web dialog; input whose scheme
 * is zhuiwan or yomi is passed to the DreamerNavigationUtilApi service's link; anything else is
 * ignored. Each step, including creation, the click and every dialog callback, is logged through
 * LogInjectManager with its arguments.
 */
package com.yy.mobile.plugin.fennero.ui

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks

import ServiceLocator2.ServiceLocator

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.webkit.URLUtil
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.dreamer.webview.WebDialogHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.baseui.widget.dialog.DialogManager

object GotoViewCreator {
    fun createGotoView(
        context: Activity,
        dialogManager: DialogManager
    ): TextView {
        LogInjectManager.info("Inject_UITest", arrayOf<Any?>("getGotoView", context, dialogManager))
        // A Button is a TextView subclass, which is why it can be returned as the declared
        // TextView type.
        return Button(context).apply {
            text = "goto"
            textSize = 13F
            setTextColor(ContextCompat.getColor(context, R.color.exit_dialog_nick_color))
            setOnClickListener { view ->
                LogInjectManager.info(
                    "Inject_UITest",
                    arrayOf<Any?>("getGotoView\$lambda-1\$lambda-0", dialogManager, context, view)
                )
                // The prompt asks the user to enter a URL; the empty string is the dialog's
                // initial text.
                dialogManager.showOkInputDialog("请输入url", "", true,
                    object : DialogCallbacks.InputDialogListener {
                        override fun cancel() {
                            LogInjectManager.info(
                                "Inject_UITest\$getGotoView\$1\$1\$1",
                                arrayOf<Any?>("cancel")
                            )
                        }

                        override fun onExit() {
                            LogInjectManager.info(
                                "Inject_UITest\$getGotoView\$1\$1\$1",
                                arrayOf<Any?>("onExit")
                            )
                        }

                        override fun confirm(input: String?): Boolean {
                            LogInjectManager.info(
                                "Inject_UITest\$getGotoView\$1\$1\$1",
                                arrayOf<Any?>("confirm", input)
                            )
                            if (URLUtil.isHttpUrl(input) || URLUtil.isHttpsUrl(input)) {
                                WebDialogHelper.show(context, input!!, 0, Gravity.CENTER, false, false, 0, null)
                            } else if (TextUtils.equals(
                                    Uri.parse(input).scheme,
                                    "zhuiwan"
                                ) || TextUtils.equals(
                                    Uri.parse(input).scheme,
                                    "yomi"
                                )
                            ) {
                                ServiceLocator.getService(DreamerNavigationUtilApi::class.java)
                                    .link(context, input)
                            }
                            // Returns true for every input, including ones that matched neither
                            // branch.
                            return true
                        }
                    }
                )
            }
        }
    }
}
