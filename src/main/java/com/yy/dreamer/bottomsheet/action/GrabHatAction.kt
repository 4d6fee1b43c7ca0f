/*
 * Opens the grab-mic rules page for the current channel in a half-height bottom web dialog. It
 * first checks the network. It then fills the rules URL with the channel's top and sub ids, the
 * platform name and the voice-room channel type. The URL goes to RoomWebUtil with a size ratio
 * taken from a 750x988 design.
 */
package com.yy.dreamer.bottomsheet.action

import ServiceLocator2.ServiceLocator
import android.content.Context
import androidx.fragment.app.FragmentManager
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import com.yy.core.room.bean.WinType
import com.yy.core.room.utils.RoomWebUtil
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.plugin.fennero.core.gift.RoomRevenueType
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.util.NetUtil
import com.yy.mobile.util.log.Logger
import user.ChannelInfoProvider
import com.yy.peiwan.baseui.widget.toast.ToastUtil as GiftFlowDispatcher

/**
 * 抢麦菜单
 */
internal class GrabHatAction : DefaultMenuAction() {
    private val designWidth = 750f
    private val designHeight = 988f

    /**
     * 750 / 988 * 100 ≈ 75.9, which is the design's width-to-height ratio as a percentage.
     */
    private val sizeRatio = designWidth / designHeight * 100

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback,
    ) {
        context?.let {
            // With no network, the callback is finished first and a toast asks the user to retry;
            // no dialog opens.
            if (!NetUtil.isNetworkAvailable(context)) {
                callback.onClickFinished(true)
                GiftFlowDispatcher.show("网络不可用，请检查网络连接后重试", 0)
                return
            }

            // If the provider is missing, the id becomes 0 and is still formatted into the URL.
            val channelTopSid = ServiceLocator.getService(ChannelInfoProvider::class.java)?.getCurrentTopSid() ?: 0L
            val channelSubSid = ServiceLocator.getService(ChannelInfoProvider::class.java)?.getCurrentSubSid() ?: 0L
            val url = String.format(
                ChannelUrlProvider.hatRulesPageUrl,
                channelTopSid,
                channelSubSid,
                ApiConfig.getInstance().platformName(),
                RoomRevenueType.VOICE_ROOM.usedChannel.toString()
            )
            Logger.info("GrabHatAction", "onClick url:$url")

            RoomWebUtil.openWebDialog(url, WinType.HalfBottom.type, sizeRatio, 0.3f)
            callback.onClickFinished(true)
        }
    }

}
