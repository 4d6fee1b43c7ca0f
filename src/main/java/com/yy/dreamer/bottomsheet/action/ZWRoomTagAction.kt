/*
 * Menu action that either opens a change-room web dialog or posts a room-empty event. onClick
 * checks the channel mask type and the template manager. Only a YOMI mask with a UGC template
 * opens the bottom-anchored web dialog through showChangeRoomDialog. Every other case posts
 * RoomEmptyEventArgs on the event bus, and both paths report the click as finished.
 */
package com.yy.dreamer.bottomsheet.action

import camera.CameraTakePhotoApi as DialogService
import ServiceLocator2.ServiceLocator
import android.content.Context
import android.view.Gravity
import androidx.fragment.app.FragmentManager
import com.yy.common.javascript.LocationParams
import com.yy.common.util.AppEnvironment
import com.yy.mobile.EventBus
import com.yy.mobile.dreamer.baseapi.common.ChannelMaskProvider
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.log.Logger
import com.garvato.core.EnvUriSetting
import app.minigame.RoomEmptyEventArgs

class ZWRoomTagAction : BottomSheetMenu.BaseMenuAction() {

    private val tag = "ZWRoomTagAction"

    fun showChangeRoomDialog(context: Context) {
        var builder = StringBuilder("https://hd-activity.example/astro/10000981/changeRoom?device=h5")
        // Test-server query parameters are appended only when the URI setting is not Product and
        // the app environment also reports a test env.
        if (EnvUriSetting.getUriSetting() != EnvUriSetting.Product && AppEnvironment.getInstance().isTestEnv) {
            builder.append("&ServerTest=1")
            builder.append("&astroVersionId=-1")
        }
        val url = builder.toString()
        ServiceLocator.getService(DialogService::class.java)
            ?.openDialogWebActivity(context, url, LocationParams().apply {
                gravity = Gravity.BOTTOM

            }, false)
    }

    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: BottomSheetMenu.MenuActionCallback) {
        super.onClick(context, fragmentManager, callback)
        Logger.info(tag, "click ZWRoomTagAction")
        if (ChannelMaskProvider.getMaskType() == MaskType.YOMI) {
            val templateManager = ServiceLocator.getService(ITemplateManager::class.java)
            // A null template manager compares unequal to true, so it takes the event-bus path.
            if (templateManager?.isUGC() == true) {

                // A null context skips the dialog, but the action still finishes and returns
                // without posting the event.
                context?.let { showChangeRoomDialog(it) }
                callback.onClickFinished(true)
                return
            }
        }
        EventBus.getDefault().post(RoomEmptyEventArgs())
        callback.onClickFinished(true)
    }
}
