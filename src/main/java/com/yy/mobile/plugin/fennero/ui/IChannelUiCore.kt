/*
 * Declares channel UI entry points that open pages, components and edit screens; each component
 * method takes a caller-supplied Context and FragmentManager.
 */
package com.yy.mobile.plugin.fennero.ui

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentManager

interface IChannelUiCore {
    fun setGalraTraBackground(activity: Activity, bgUrl: String)
    fun showHonorGiftPage(giftLimitLevel: Int)
    fun showChannelSendBroadCastComponent(activity: Context, fragmentManager: FragmentManager)

    fun showPartyBindComponent(activity: Context, fragmentManager: FragmentManager)

    fun showTuningToolsComponent(context: Context, fragmentManager: FragmentManager)

    /**
     * This overload calls the three-argument form with autoOpenNoticeEdit false and
     * autoOpenRoomTagGameId 0L, so implementers only write that full version.
     */
    fun toGalraTraEdit(context: Context) = this.toGalraTraEdit(context, false, 0L)

    fun toGalraTraEdit(context: Context, autoOpenNoticeEdit: Boolean, autoOpenRoomTagGameId: Long)

    fun toPayWaySettingDesc()
}
