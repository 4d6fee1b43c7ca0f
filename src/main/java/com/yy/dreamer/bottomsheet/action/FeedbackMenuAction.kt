/*
 * Menu action that, when clicked from a FragmentActivity, opens the half-height feedback dialog
 * through the photo-picker service from the service locator, then reports the click finished and
 * records a click statistic.
 */
package com.yy.dreamer.bottomsheet.action

import channel.menu.factory.DefaultMenuAction
import channel.menu.factory.MenuActionCallback
import camera.CameraTakePhotoApi as PhotoPicker
import ServiceLocator2.ServiceLocator
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatistics

internal class FeedbackMenuAction : DefaultMenuAction() {

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: MenuActionCallback
    ) {
        super.onClick(context, fragmentManager, callback)
        (context as? FragmentActivity)?.let { fragment ->
            ServiceLocator.get<PhotoPicker>(PhotoPicker::class.java)
                .showHalfFeedbackDialog(fragment, prilId = null, source = "直播间")
        }
        // Finish is reported as true even when the context is not a FragmentActivity and no dialog
        // was opened.
        callback.onClickFinished(true)
        ChannelStatistics.reportClick("0014")
    }
}
