/*
 * Menu action whose click runs the base click handling, then opens a user card for the uid from
 * LoginHelper through the IChannelUserCardApi taken from CoreApiManager, and always reports the
 * click finished with true.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.yy.dreamer.bottomsheet.action.BottomSheetMenu.ClickCallback
import com.yy.dreamer.bottomsheet.action.BottomSheetMenu.DefaultMenuAction
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.ylink.bridge.CoreApiManager

class ChannelUserCardAction : DefaultMenuAction() {
    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        super.onClick(context, fragmentManager, callback)
        // With a null context no card is shown, but the callback below still reports success.
        context?.let {
            (CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java)).show(
                context,
                fragmentManager,
                LoginHelper.getUid()
            )
        }
        callback.onClickFinished(true)
    }

}
