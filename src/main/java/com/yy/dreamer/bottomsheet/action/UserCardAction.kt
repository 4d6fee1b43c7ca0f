/*
 * Menu action that opens the channel user card for the logged-in user's uid, using the given
 * fragment manager, then reports the click as finished.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.ylink.bridge.CoreApiManager

class UserCardAction : BottomSheetMenu.BaseMenuAction() {

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: BottomSheetMenu.MenuActionCallback
    ) {
        super.onClick(context, fragmentManager, callback)
        context?.let {
            CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java)
                .show(it, fragmentManager, LoginUtil.getUid())
        }
        // This runs even when context is null and no card was shown, so the menu gets a finished
        // signal in every case.
        callback.onClickFinished(true)
    }
}
