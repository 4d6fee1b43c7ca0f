/*
 * Menu action that, when tapped, asks the channel core API to show the sub-channel list and then
 * reports the click as finished right away.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.ylink.bridge.CoreApiManager

class ChildChannelAction : BottomSheetMenu.BaseMenuAction() {

    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: BottomSheetMenu.MenuActionCallback) {
        super.onClick(context, fragmentManager, callback)
        toChildChannel(context)
        // Completion is reported immediately after the request, whether or not the list opens.
        callback.onClickFinished(true)
    }

    private fun toChildChannel(activity: Context?) {
        CoreApiManager.getInstance().getApi(IGalraTraApi::class.java).showChannelSubListComponent(null)
    }
}
