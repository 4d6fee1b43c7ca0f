/*
 * Tracks the current top channel and sub-channel ids and hands out a session id for protobuf
 * requests that stays fixed while the user stays in one channel. The init block runs on first
 * access to the object. It registers a channel event handler and subscribes to sub-channel change
 * events. Both paths store the new ids and clear the session id when either id differs from the
 * stored pair. getSessionId then builds a new id the next time it is called.
 */
package com.yy.mobile.plugin.fennero.core.config

import channelevent.ChangeSubChannelEventArgs as GameStatusService
import signal.DialogManager as ChannelEventHandler
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.util.log.Logger
import app.plugin.api.EventCenter
import ServiceLocator2.ServiceLocator as ProtoServiceLocator
import tv.athena.live.channel.IChannelService
import tv.athena.live.channel.api.JoinResult

/**
 * @Description 获取顶级子频道号和子频道号
 * @see [RequestParams.buildRequest]
 */
internal object SessionInfo {
    private const val TAG = "PbSessionInfo"
    private var topSid: Long = 0 // 顶级子频道
    private var subSid: Long = 0 // 子频道
    private var sessionId: String = "" // pb请求的会话标识，频道变化时重置

    init {
        val roomJoinApi = ProtoServiceLocator.getService(IChannelService::class.java)?.channelApi

        roomJoinApi?.addEventHandler(object : ChannelEventHandler() {

            override fun onJoinChannelResult(proto: JoinResult) {
                Logger.info(TAG, "onJoinChannelResultEvent ${proto.joinRes}")
                val joinResInfo = proto.joinRes
                // A missing or failed join result leaves the ids and the session id unchanged.
                if (joinResInfo == null || !joinResInfo.isSuccess) {
                    return
                }
                // For example, moving from 100/100 to 100/200 clears the session id, so the next
                // request gets a new one.
                if (topSid != joinResInfo.topSid || subSid != joinResInfo.subSid) {
                    sessionId = ""
                    topSid = joinResInfo.topSid
                    subSid = joinResInfo.subSid
                }
            }

            override fun onLeaveChannelResult(sid: Long) {
                Logger.info(TAG, "onLeaveChannelResultEvent $sid")
                // The session id is not cleared here, but the ids are now 0/0, so the next
                // successful join differs and resets the session even when it is the same channel.
                topSid = 0
                subSid = 0
            }
        })

        EventCenter.getDefault()
            .observe(GameStatusService::class.java).subscribe({
                onSubChannelChanged(it)
            }, {
                logSubChannelError(it)
            })
    }

    private fun onSubChannelChanged(gameStatus: GameStatusService) {
        Logger.info(TAG, "ChangeSubChannelEventArgs ${gameStatus}")
        if (topSid != gameStatus.topSid || subSid != gameStatus.subSid) {
            sessionId = ""
            topSid = gameStatus.topSid
            subSid = gameStatus.subSid
        }
    }

    private fun logSubChannelError(e: Throwable) {
        Logger.error(TAG, "ChangeSubChannelEventArgs", e)
    }

    fun getSessionId(): String {
        // Checking a local copy means the value that is logged and returned is the one built or
        // read in this call.
        var tempSessionId = sessionId
        if (tempSessionId.isEmpty()) {
            // For user 42 in sub-channel 200 this yields 42-200- followed by the current epoch
            // milliseconds.
            tempSessionId = "${LoginHelper.getUserId()}-$subSid-${System.currentTimeMillis()}"
            sessionId = tempSessionId
        }
        Logger.debug(TAG, "getSessionId:$tempSessionId")
        return tempSessionId
    }
}
