/*
 * Menu action that, on click, runs the base DefaultMenuAction handling, asks the registered
 * IGalraTraApi to show its channel sub-list component, then reports the click as finished.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.ylink.bridge.CoreApiManager

//划表抽屉之节目单
class ChannelSubListAction: DefaultMenuAction() {

    /**
     * activity is unused. The cast requires an IGalraTraApi to be registered; a null result
     * throws.
     */
    private fun showChannelSubList(activity: Context?) {
        (CoreApiManager.getInstance().getApi(IGalraTraApi::class.java) as IGalraTraApi)
            .showChannelSubListComponent(null)

    }

    override fun onClick(
            activity: Context?,
            fragmentManager: FragmentManager,
            callback: ClickCallback
    ) {
        super.onClick(activity, fragmentManager, callback)
        showChannelSubList(activity)
        // Finishes with true right after the show call; nothing waits for the component to appear.
        callback.onClickFinished(true)
    }

}
