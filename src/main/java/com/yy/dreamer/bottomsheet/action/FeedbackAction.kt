/*
 * Opens the half-screen feedback dialog through CameraTakePhotoApi with a fixed source label, then
 * finishes the click and reports an event.
 */
package com.yy.dreamer.bottomsheet.action

import camera.CameraTakePhotoApi
import ServiceLocator2.ServiceLocator
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter

//  直播间投诉反馈
class FeedbackAction : DefaultMenuAction() {

    override fun onClick(
        activity: Context?, fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        super.onClick(activity, fragmentManager, callback)
        // The dialog is shown only when activity is a FragmentActivity. Other or null contexts
        // skip it, yet the click is still finished and reported.
        if (activity is FragmentActivity) {
            ServiceLocator.get(CameraTakePhotoApi::class.java).showHalfFeedbackDialog(activity, null, "直播间")
        }
        callback.onClickFinished(true)
        WellatoReporter.reportClickEvent("0014")
    }
}
