/*
 * Opens the channel message dialog. It puts the selected tab and a default extra_uid into a
 * bundle. It then passes that bundle to ChannelMsgDialogFragment.launch, using the given context
 * as the hosting activity.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.plugin.fennero.ui.components.message.ChannelMsgDialogFragment
import channelmsg.ChannelMsgDialogApi

@DartsRegister(dependent = ChannelMsgDialogApi::class)
class ChannelMsgApiImpl : ChannelMsgDialogApi {
    override fun showChannelMsgDialog(context: Context, fragmentManager: FragmentManager, selectedTab: Int, bundle: Bundle?) {
        LogInjectManager.info(
            "Inject_ChannelMsgApiImpl",
            arrayOf<Any?>("showChannelMsgDialog", context, fragmentManager, selectedTab, bundle)
        )
        // A caller's bundle is reused and changed in place; only a null bundle gets a fresh one.
        val result = bundle ?: Bundle()
        result.putInt("select_tab", selectedTab)
        // An existing extra_uid is kept, and 0 is written only when the key is absent, so launch
        // always receives the key.
        if (!result.containsKey("extra_uid")) {
            result.putLong("extra_uid", 0L)
        }
        // The context must be a FragmentActivity, otherwise this cast throws ClassCastException.
        ChannelMsgDialogFragment.launch(context as androidx.fragment.app.FragmentActivity, result)
    }
}
