/*
 * Menu action that runs the default click handling, posts a ReportBtnClickEventArgs on the shared
 * EventBus, and then reports the click to the callback as finished successfully.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import channel.ui.event.AlbeTroBtnClickEventArgs as ReportBtnClickEventArgs
import com.yy.mobile.EventBus

class EventMenuAction:DefaultMenuAction() {

    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: ClickCallback) {
        super.onClick(context, fragmentManager, callback)
        EventBus.getDefault().post(ReportBtnClickEventArgs())
        callback.onClickFinished(true)
    }
}
