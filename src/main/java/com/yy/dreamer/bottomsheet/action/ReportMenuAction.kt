/*
 * Menu action that runs the default click handling, reports a click event with code "0013" through
 * WellatoReporter, and posts ReportMenuClickEventArgs on the EventBus; unlike EventMenuAction it
 * does not call onClickFinished itself.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import channelevent.ReportMenuClickEventArgs
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter

class ReportMenuAction:DefaultMenuAction() {
    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: ClickCallback) {
        super.onClick(context, fragmentManager, callback)

        WellatoReporter.reportClickEvent("0013")
        EventBus.getDefault().post(ReportMenuClickEventArgs())
    }
}
