/*
 * Share-room menu action. On click it runs the base onClick, reports a stat action, and posts
 * TypeSourceArgs, imported here under a share-button alias. It then finishes the callback with
 * true.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import channel.ui.event.TypeSourceArgs as ChannelShareBtnClickEventArgs

/**
 * 分享房间
 */
class ShareAction : BottomSheetMenu.BaseMenuAction() {

    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: BottomSheetMenu.MenuActionCallback) {
        LogInjectManager.info("Inject_ShareAction", arrayOf<Any?>("onClick", context, fragmentManager, callback))
        super.onClick(context, fragmentManager, callback)

        // This is reported before the event is posted, so each click is counted whatever
        // subscribers do.
        StatReporter.reportAction("0001")

        // The room presenter shares on this event; this action only reports the stat and posts it.
        EventBus.getInstance().post(ChannelShareBtnClickEventArgs())

        callback.onClickFinished(true)
    }
}
