/*
 * Serves the gift panel route. When run, it reads a uid from the postcard and, only while the user
 * is in a channel, posts it on the event bus as a UidSource event.
 */
package com.yy.mobile.plugin.fennero

import android.content.Context

import app.channel.admin.UidSource

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.annotation.RouteDoc
import com.alibaba.android.arouter.facade.service.BusinessService2
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.mobile.EventBus
import com.yy.mobile.util.log.Logger
import com.garvato.core.channel.ChannelState

/**
 * 打开礼物面板
 */
@RouteDoc(
    desc = "打开礼物面板路由",
    eg = "yyunionlive://yo/gift/showPanel?uid=xxx",
    minVer = "8.4.1289000"
)
/**
 * Binds this service to the route path; the route doc shows a uid query parameter.
 */
@Route(path = "/yo/gift/showPanel")
class GifPanelService : BusinessService2 {
    val TAG: String = "GifPanelService"

    override fun init(context: Context?) {
        LogInjectManager.info("Inject_GifPanelService", "init", context)
        Logger.info(TAG, "init: ")
    }

    /**
     * A null postcard is logged and ignored. Missing extras or a missing uid give 0, which is
     * still posted.
     */
    override fun run(context: Context?, postcard: Postcard?) {
        LogInjectManager.info("Inject_GifPanelService", "run", context, postcard)
        Logger.debug(TAG, "run.. this is $this, context:$context")
        if (postcard == null) {
            Logger.warn(TAG, "postcard is null")
            return
        }
        val uid = postcard.extras?.getLong("uid") ?: 0L
        // When the channel state is anything other than In_Channel, nothing is posted and only a
        // debug log is written.
        if (ChannelApi.Factory.get()
                .channelState == ChannelState.In_Channel
        ) {
            EventBus.getDefault().post(UidSource(uid))
        } else {
            Logger.debug(TAG, "直播间外不允许打开礼物面板")
        }
    }
}
