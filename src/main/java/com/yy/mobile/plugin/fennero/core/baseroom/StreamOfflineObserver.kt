/*
 * Reacts to stream-offline notices from a subscription. handleStreamOffline first checks the
 * performance config, then posts a StreamOfflineNoticeEvent on the EventBus. When the notice
 * targets the current channel with media type 2 or 3, it also shows the notice's tip and closes
 * the microphone through a newly created mic controller. onNext logs and delegates to it.
 */
package com.yy.mobile.plugin.fennero.core.baseroom

import ConfigModule.ConfigService
import ServiceLocator2.ServiceLocator
import app.room.event.StreamOfflineNoticeEvent
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.baseroom.bean.StreamOfflineNoticeBean
import com.yy.mobile.plugin.fennero.core.media.MicControllerFactory
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import user.ChannelInfoProvider

class StreamOfflineObserver internal constructor() : BaseSubscriber<StreamOfflineNoticeBean>() {
    fun handleStreamOffline(t: StreamOfflineNoticeBean?) {
        LogInjectManager.info(
            "Inject_BaseRoomCoreImpl\$init\$12",
            arrayOf("onNext", t)
        )
        Logger.info(
            "BaseRoomCoreImpl",
            "streamOfflineNotice data: $t"
        )
        // ConfigService is cast as non-null, so it must be registered; the performanceConfig it
        // returns may still be null.
        val performanceConfig =
            (ServiceLocator.getCore(
                ConfigService::class.java
            ) as ConfigService).performanceConfig
        // Only a present config with faceVerifyEnable false stops processing; a null config lets
        // the notice through.
        if (performanceConfig != null && !performanceConfig.faceVerifyEnable) {
            return
        }
        // The event is posted even for a null notice, before any channel match is checked.
        EventBus.getDefault().post(
            StreamOfflineNoticeEvent(
                t
            )
        )
        // Both ids must match the current channel. A notice for sid 10 and ssid 20, received while
        // in 10/21, is posted but shows no toast.
        if (t != null && t.sid == (ServiceLocator.getCore(
                ChannelInfoProvider::class.java
            ) as ChannelInfoProvider).currentTopSid && t.ssid == (ServiceLocator.getCore(
                ChannelInfoProvider::class.java
            ) as ChannelInfoProvider).currentSubSid && (t.media_type == 2 || t.media_type == 3)
        ) {
            ToastUtil.showToast(t.tip)
            val mMicController =
                (ServiceLocator.getCore(
                    MicControllerFactory::class.java
                ) as MicControllerFactory).create()
            mMicController.closeMic()
        }
    }

    override fun onNext(t: StreamOfflineNoticeBean?) {
        LogInjectManager.info(
            "Inject_BaseRoomCoreImpl\$init\$12",
            arrayOf("onNext", t)
        )
        handleStreamOffline(t)
    }
}
