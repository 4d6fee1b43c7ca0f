/*
 * Room info edit menu action: each click logs, runs the base handling, reports a click stat with
 * the current page id, opens the edit screen through IChannelUiCore's toGalraTraEdit when a
 * context exists, and finishes the callback with true.
 */
package com.yy.dreamer.bottomsheet.action

import user.ChannelInfoProvider

import ServiceLocator2.ServiceLocator

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.plugin.fennero.ui.GalraTraNavigator as IChannelUiCore
import channel.menu.factory.DefaultMenuAction as BaseMenuAction
import channel.menu.factory.MenuActionCallback

/**
 * 房间信息编辑
 */
class RoomInfoEditAction : BaseMenuAction() {

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: MenuActionCallback
    ) {
        LogInjectManager.info("Inject_RoomInfoEditAction", arrayOf<Any?>("onClick", context, fragmentManager, callback))
        super.onClick(context, fragmentManager, callback)
        StatReporter.instance.reportClick(
            "10706", "0001",
            StatReporter.instance.getPageId()
        )
        // Inside run, this is the non-null context handed to toGalraTraEdit; a null context skips
        // the screen but not the stat or the callback.
        context?.run {
            val canModify =
                ServiceLocator.get(ChannelInfoProvider::class.java)
                    ?.loginUserIsManagerAbove() == true
            ServiceLocator.get(IChannelUiCore::class.java)
                ?.toGalraTraEdit(this)
        }
        callback.onClickFinished(true)
    }
}
