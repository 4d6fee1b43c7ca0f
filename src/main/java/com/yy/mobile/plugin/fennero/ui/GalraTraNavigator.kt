/*
 * Contract for screen navigation: showing three components into a given FragmentManager, opening
 * the edit screen, a payment description and setting a background image URL on an activity.
 */
package com.yy.mobile.plugin.fennero.ui

import android.app.Activity
import android.content.Context

import androidx.fragment.app.FragmentManager

interface GalraTraNavigator {
    fun showChannelSendBroadCastComponent(activity: Context, fragmentManager: FragmentManager)

    fun showTuningToolsComponent(context: Context, fragmentManager: FragmentManager)

    fun showPartyBindComponent(activity: Context, fragmentManager: FragmentManager)

    /**
     * Convenience overload that opens the editor with autoOpenNoticeEdit false and a game id of 0.
     */
    fun toGalraTraEdit(context: Context) {
        toGalraTraEdit(context, false, 0L)
    }

    fun toGalraTraEdit(
        context: Context,
        autoOpenNoticeEdit: Boolean,
        autoOpenRoomTagGameId: Long
    )

    fun toPayWaySettingDesc()

    fun setGalraTraBackground(activity: Activity, bgUrl: String)
}
