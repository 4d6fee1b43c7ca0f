/*
 * Menu action that opens the decoration web page in a dialog for a logged-in user, reports an
 * event and then reports the click finished, ignoring repeat taps within one second.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import com.yy.common.util.AppContextHolder
import com.yy.core.auth.LoginChecker
import com.yy.dreamer.webview.WebDialogHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.peiwan.util.FragmentUtils2
import common.AppConstants

class MyDecorationAction : DefaultMenuAction() {
    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        super.onClick(context, fragmentManager, callback)
        // A fast repeat click returns here without notifying the callback.
        if (FragmentUtils2.isFastClick(1000L)) return
        LoginChecker.checkLoginThenDo {
            WebDialogHelper.show(
                context,
                AppConstants.MY_DECORATION_URL,
                AppContextHolder.get()
                    .getContext().getString(R.string.more_my_decoration),
                true, true, true
            )
            WellatoReporter.reportEvent("60135788")
            // Inside the login block, so the callback is notified only when that block runs.
            callback.onClickFinished(true)
        }
    }
}
