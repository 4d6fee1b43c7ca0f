/*
 * Keeps a per-channel session id for request headers. Successful channel joins and sub-channel
 * change events record the current top and sub channel ids, and clear the cached id when either
 * one changes. getSessionId lazily builds uid-subSid-timestamp and caches it until the next
 * change. The listeners are registered in the object's init, so they only start once the object is
 * first accessed.
 */
package com.yy.mobile.plugin.fennero.core.config

import channelevent.ChangeSubChannelEventArgs
import servicehub.ServiceHub
import signal.DialogManager as ChannelEventHandler

import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.util.log.Logger

import tv.athena.live.channel.IChannelService
import tv.athena.live.channel.api.JoinResult

object PbSessionInfo {
    private const val TAG = "PbSessionInfo"

    private var topSid = 0L
    private var subSid = 0L

    private var sessionIdCache = ""

    init {
        ServiceHub.ProtoManagerFactory.getService(IChannelService::class.java)?.channelApi?.addEventHandler(object : ChannelEventHandler() {
            override fun onJoinChannelResultEvent(joinResult: JoinResult) {
                Logger.debug(TAG, "onJoinChannelResultEvent ${joinResult.joinRes}")
                // A failed or missing join result leaves the ids and the cache untouched.
                if (joinResult.joinRes?.isSuccess != true) {
                    return
                }
                val joinRes = joinResult.joinRes!!
                // A new channel starts a new session
                if (topSid != joinRes.topSid || subSid != joinRes.subSid) {
                    sessionIdCache = ""
                    topSid = joinRes.topSid
                    subSid = joinRes.subSid
                }
            }

            override fun onLeaveChannelResultEvent(sid: Long) {
                Logger.debug(TAG, "onLeaveChannelResultEvent $sid")
                // The ids are zeroed but the cache is not cleared, so getSessionId keeps returning
                // the old id until the next change. A later join to a nonzero channel then differs
                // from 0 and clears it.
                topSid = 0L
                subSid = 0L
            }
        })

        RxBus.getDefault()
            .toObservable(ChangeSubChannelEventArgs::class.java)
            .subscribe({
                handleChangeSubChannel(it)
            }, {
                handleChangeSubChannelError(it)
            })
    }

    private fun handleChangeSubChannel(event: ChangeSubChannelEventArgs) {
        Logger.debug(TAG, "ChangeSubChannelEventArgs $event")
        if (topSid != event.topSid || subSid != event.subSid) {
            sessionIdCache = ""
            topSid = event.topSid
            subSid = event.subSid
        }
    }

    private fun handleChangeSubChannelError(e: Throwable) {
        Logger.error(TAG, "ChangeSubChannelEventArgs", e)
    }

    fun getSessionId(): String {
        var sessionId = sessionIdCache

        if (sessionId.isEmpty()) {
            // For example, uid 42 in sub channel 7 at millis T gives "42-7-T". Before any join or
            // sub-channel event, subSid is 0.
            sessionId = "${LoginHelper.getUid()}-$subSid-${System.currentTimeMillis()}"
            sessionIdCache = sessionId
        }

        Logger.info(TAG, "getSessionId:$sessionId")
        return sessionId
    }
}
