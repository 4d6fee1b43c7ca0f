/*
 * Handles the PC tools menu entry: after the base click handling it logs, posts a
 * DorteRexToolsClickEvent, finishes the menu callback and reports the click.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.channel.admin.DorteRexToolsClickEvent
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.log.Logger

/**
 * PC 版工具
 */
internal class DorteRexToolsAction : DefaultMenuAction() {
    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback,
    ) {
        super.onClick(context,fragmentManager,callback)
        Logger.info("DefaultMenuAction", "click pc manager tools")
        // Posting only signals the click; the response to it is left to whichever subscriber
        // handles DorteRexToolsClickEvent.
        EventBus.getDefault().post(DorteRexToolsClickEvent())
        callback.onClickFinished(true)
        WellatoReporter.reportEvent("0011")
    }
}
