/*
 * Implements IChannelMsgDialogService by preparing the caller's bundle and passing it to
 * ChannelMsgDialogFragment.launch, using a new Bundle when none is given.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.plugin.fennero.ui.components.message.ChannelMsgDialogFragment

import msgdialog.IChannelMsgDialogService

@DartsRegister(dependent = IChannelMsgDialogService::class)
class ChannelMsgDialogShower : IChannelMsgDialogService {

    override fun showChannelMsgDialog(
        activity: FragmentActivity,
        selectedTab: Int,
        bundle: Bundle?
    ) {
        val bundleWrapped = bundle ?: Bundle()
        bundleWrapped.putInt("select_tab", selectedTab)
        // select_tab is always overwritten, but extra_uid is set to 0 only when absent, so a
        // caller-supplied uid is kept.
        if(!bundleWrapped.containsKey("extra_uid")){
            bundleWrapped.putLong("extra_uid", 0L)
        }
        ChannelMsgDialogFragment.launch(activity, bundleWrapped)
    }
}
