/*
 * Opens the hat rules page as a half-bottom room dialog when the network is available. The URL is
 * filled with the current top and sub channel ids, the platform name and the voice-room channel
 * value. Without a network, it shows a toast and finishes early.
 */
package com.yy.dreamer.bottomsheet.action

import channel.menu.factory.DefaultMenuAction
import channel.menu.factory.MenuActionCallback
import channel.ChannelService
import ServiceLocator2.ServiceLocator
import com.yy.peiwan.baseui.widget.toast.ToastUtil as StringUtils
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.yy.core.room.bean.WinType
import com.yy.core.room.utils.RoomDialogUtils
import com.yy.mobile.dreamer.baseapi.common.PlatformInfo
import com.yy.mobile.plugin.fennero.core.gift.RoomRevenueType
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider as ChannelUrls
import tv.athena.live.streambase.utils.NetworkUtils
import com.yy.mobile.util.log.Logger

internal class GrabHatMenuAction : DefaultMenuAction() {

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: MenuActionCallback
    ) {
        // With a null context nothing runs, and onClickFinished is never called.
        context?.let {
            if (!NetworkUtils.isNetworkAvailable(it)) {
                // Finish is reported as true before the toast, even though no page opens.
                callback.onClickFinished(true)
                StringUtils.showToast("网络不可用，请检查网络连接后重试", 0)
                return
            }
            // A missing channel service or id falls back to 0.
            val sid = ServiceLocator.get<ChannelService>(ChannelService::class.java)?.getCurrentTopSid()
                ?: 0L
            val subSid =
                ServiceLocator.get<ChannelService>(ChannelService::class.java)?.getCurrentSubSid()
                    ?: 0L
            val stringUrl = String.format(
                ChannelUrls.hatRulesPageUrl,
                sid,
                subSid,
                PlatformInfo.instance().platformName(),
                RoomRevenueType.VOICE_ROOM.usedChannel.toString()
            )
            Logger.debug("GrabHatAction", "onClick url:$stringUrl")
            RoomDialogUtils.showDialog(
                stringUrl,
                WinType.HalfBottom.type,
                heightRatio,
                0.3f
            )
            callback.onClickFinished(true)
        }
    }

    private val designWidth = 750f
    private val designHeight = 988f
    /**
     * The design size ratio times 100: 750 / 988 × 100 ≈ 75.9, passed as the dialog height ratio.
     */
    private val heightRatio = designWidth / designHeight * 100
}
