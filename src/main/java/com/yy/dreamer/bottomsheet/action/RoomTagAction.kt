/*
 * Handles the room-tag menu item. Under the YOMI mask type in a UGC template, it opens a
 * change-room web page as a bottom dialog. In every other case it posts an EmptyRoomEvent. Both
 * paths finish the click with true.
 */
package com.yy.dreamer.bottomsheet.action

import camera.CameraTakePhotoApi
import ServiceLocator2.ServiceLocator
import android.content.Context
import android.view.Gravity
import androidx.fragment.app.FragmentManager
import app.room.event2.EmptyRoomEvent
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import com.yy.common.javascript.LocationParams
import com.yy.common.util.AppContextHolder
import com.yy.mobile.EventBus
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.log.Logger
import com.garvato.core.EnvUriSetting

/**
 * ZW 租户
 * 房间标签更换
 */
class RoomTagAction : DefaultMenuAction() {

    override fun onClick(
        activity: Context?, fragmentManager: FragmentManager, callback: ClickCallback
    ) {
        super.onClick(activity, fragmentManager, callback)
        Logger.debug(logTag, "click ZWRoomTagAction")
        val maskType = PlatformUtil.getMaskType()
        // A null ITemplateManager or a non-UGC room falls through to the EmptyRoomEvent path.
        if (maskType == MaskType.YOMI) {
            ServiceLocator.get(ITemplateManager::class.java)?.let {
                if (it.isUGC()) {
                    // With a null activity nothing opens, but the click still finishes and
                    // returns, so no EmptyRoomEvent is posted.
                    activity?.let {
                        openChangeRoomPage(activity)
                    }
                    callback.onClickFinished(true)
                    return
                }
            }
        }
        EventBus.getDefault().post(EmptyRoomEvent())
        callback.onClickFinished(true)
    }

    // 以底部半屏网页打开更换房间页
    fun openChangeRoomPage(
        activity: Context
    ) {
        var url =
            "https://hd-activity.app.example/astro/10000981/changeRoom?device=h5"
        // Test query parameters are appended only when the setting is not Product and the app
        // context also reports a test server.
        if (EnvUriSetting.getUriSetting() != EnvUriSetting.Product
            && AppContextHolder.getAppContext().isTestServer()) {
            url += "&ServerTest=1&astroVersionId=-1"
        }
        val api =
            ServiceLocator.get(CameraTakePhotoApi::class.java)
        api?.openDialogWebActivity(activity, url, LocationParams().apply {
            gravity = Gravity.BOTTOM
        }, false)
    }

    private val logTag = "ZWRoomTagAction"

}
