/*
 * Opens the edit page from the menu. A click first reports a custom event with common params.
 * Then, when a Context is given, it checks the manager role through ChannelInfoProvider and asks
 * GalraTraNavigator to open the edit screen.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import ServiceLocator2.ServiceLocator
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import user.ChannelInfoProvider
import com.yy.mobile.plugin.fennero.core.utils.ChannelReporter
import com.yy.mobile.plugin.fennero.ui.GalraTraNavigator

class GalraTraEditAction : DefaultMenuAction() {

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        super.onClick(context, fragmentManager, callback)
        // Sent before the context check, so the event is reported even when no page can open.
        ChannelReporter.reportCustomEvent("10706", "0001", ChannelReporter.buildCommonParams())
        context?.run {
            // Falls back to false when no ChannelInfoProvider is registered.
            val isManagerAbove = ServiceLocator.get(ChannelInfoProvider::class.java)?.loginUserIsManagerAbove()?:false
            val navigator = ServiceLocator.get(GalraTraNavigator::class.java)
            if (isManagerAbove) {
                navigator?.toGalraTraEdit(this)
            } else {
                navigator?.toGalraTraEdit(this)
            }
        }
        // Called whether or not navigation happened.
        callback.onClickFinished(true)
    }

}
