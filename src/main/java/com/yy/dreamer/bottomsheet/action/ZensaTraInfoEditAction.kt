/*
 * Menu action whose click runs the base handling, logs, and calls showGalraTraEdit on the
 * ChannelManagerService from DartsApi, passing the context and null. It then reports the click
 * finished.
 */
package com.yy.dreamer.bottomsheet.action

import channelmanager.ChannelManagerService

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.bottomsheet.action.BottomSheetMenu.ClickCallback
import com.yy.dreamer.bottomsheet.action.BottomSheetMenu.DefaultMenuAction
import com.yy.mobile.util.log.Logger

/**
 * 房间信息编辑入口
 */
class ZensaTraInfoEditAction : DefaultMenuAction() {
    private val tag = "ZensaTraInfoEditAction"
    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        super.onClick(context, fragmentManager, callback)
        Logger.info(tag, "onClick")
        // If no service is available the call is skipped, but the callback still reports true.
        DartsApi.getDartsNullable(ChannelManagerService::class.java)?.showGalraTraEdit(context, null)
        callback.onClickFinished(true)
    }
}
