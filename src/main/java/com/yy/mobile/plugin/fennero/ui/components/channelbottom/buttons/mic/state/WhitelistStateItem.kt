/*
 * Tracks whether the logged-in user is in the current channel's speak whitelist. onRestart seeds
 * inSpeakWhitelist from the login power info's inSpeakableList. Two bus events then update it: a
 * per-channel query result and a list-change broadcast carrying uids. Each handler calls
 * notifyPowerStateChanged only when the value actually changes. refreshWhitelistCache queries the
 * channel service and, when forced, routes a differing result through the query handler;
 * isDetermined is true only for true, and onStop resets the value to null.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state

import channelstate.ChannelStateEvent
import channelevent.MicAudioEvent
import channelapi.ChannelApiArgs
import callback.ResultCallback
import servicehub.ServiceHub
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.util.log.MLog
import tv.athena.live.channel.IChannelService

class WhitelistStateItem @JvmOverloads constructor(
        parent: PowerStateItem? = null
) : PowerStateItem(parent, canSpeak = true) {

    companion object {
        private const val TAG = "WhitelistStateItem"
        private const val DESCRIPTION = "频道开麦白名单"
    }

    private var eventBinder: EventBinder? = null

    /**
     * Null means unknown: before onRestart, after onStop, or when the service chain returned null.
     */
    private var inSpeakWhitelist: Boolean? = null

    /**
     * A non-forced refresh only logs a mismatch with the cache; force = true also applies the
     * result.
     */
    private fun refreshWhitelistCache(force: Boolean = false) {
        val channelInfo = ChannelApi.Factory.get().currentChannelInfo
        MLog.info(
                TAG,
                "refreshWhitelistCache " + channelInfo.topSid + " " + channelInfo.subSid
        )
        ServiceHub.getService(IChannelService::class.java)?.publicTextApi?.queryPermOfUserChatCtrl(
                ChannelApiArgs.UserChatCtrlRequest(
                        LoginHelper.getUid(),
                        channelInfo.topSid,
                        channelInfo.subSid
                ),
                object : ResultCallback<ChannelStateEvent> {
                    override fun onSuccess(result: ChannelStateEvent) {
                        MLog.info(
                                TAG,
                                "refreshWhitelistCache isInSpeakWhiteList:" + result.isInSpeakWhitelist
                        )
                        // This compares against a nullable cache. For example, a cached null and a
                        // result of false count as different, so a forced call sets the value to
                        // false.
                        if (result.isInSpeakWhitelist != inSpeakWhitelist) {
                            MLog.warn(
                                    TAG,
                                    "queryPermOfUserChatCtrl update isInSpeakWhiteList not work"
                            )
                            if (force) {
                                // Going through the bus handler reuses its channel check and
                                // change notification. If the user has switched channels by the
                                // time the callback runs, the result is dropped.
                                onGetUserSpeakWhiteListState(result)
                            }
                        }
                    }

                    override fun onFailure(errorCode: Int, desc: String?) {
                        MLog.warn(
                                TAG,
                                "refreshWhitelistCache onFailure:$errorCode $desc"
                        )
                    }
                }
        )
    }

    override fun getDescription(): String {
        return DESCRIPTION
    }

    override fun isDetermined(): Boolean {
        return inSpeakWhitelist == true
    }

    override fun onRestart() {
        // Any null in this chain leaves inSpeakWhitelist null, which isDetermined reads as false.
        // No notification is sent here.
        inSpeakWhitelist =
                ServiceHub.getService(IChannelService::class.java)?.channelApi?.currentChannelLoginUserPowerInfo?.inSpeakableList
        MLog.info(TAG, "onRestart isInWhiteList $inSpeakWhitelist")
        MLog.info(TAG, "#音频态#在说话白名单内：$inSpeakWhitelist [onRestart]")
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = MicPairAltEventProxy()
        }
        if (eventBinder != null) {
            eventBinder?.bindEvent(this)
        }
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        if (eventBinder != null) {
            eventBinder?.unBindEvent()
        }
    }

    override fun onStop() {
        inSpeakWhitelist = null
    }

    @BusEvent(mainThread = true)
    fun onGetUserSpeakWhiteListState(args: ChannelStateEvent) {
        MLog.info(TAG, "onGetUserSpeakWhiteListState " + args.toString())
        val channelInfo = ChannelApi.Factory.get().currentChannelInfo
        // Results for another channel are logged and ignored, so a late reply from a previous
        // channel cannot overwrite the current state.
        if (args.topSid == channelInfo.topSid && args.subSid == channelInfo.subSid) {
            // A repeated event with the same value neither updates nor notifies.
            if (inSpeakWhitelist != args.isInSpeakWhitelist) {
                inSpeakWhitelist = args.isInSpeakWhitelist
                MLog.info(
                        TAG,
                        "onGetUserSpeakWhiteListState $inSpeakWhitelist"
                )
                MLog.info(
                        TAG,
                        "#音频态#在说话白名单内：$inSpeakWhitelist [QueryUserForbiddenResEventArgs]"
                )
                notifyPowerStateChanged()
            }
        } else {
            MLog.warn(
                    TAG,
                    "event:" + args.topSid + ":" + args.subSid + " current:" +
                            channelInfo.topSid + ":" + channelInfo.subSid
            )
        }
    }

    @BusEvent(mainThread = true)
    fun onSpeakWhiteListChanged(args: MicAudioEvent) {
        MLog.info(
                TAG,
                "onSpeakWhiteListChanged " + args.isInSpeakWhitelist
        )
        // 仅自己 uid
        if (args.uids.contains(LoginHelper.getUid()) && inSpeakWhitelist != args.isInSpeakWhitelist) {
            inSpeakWhitelist = args.isInSpeakWhitelist
            MLog.info(
                    TAG,
                    "#音频态#在说话白名单内：$inSpeakWhitelist [ChangeUsersInSpeakWhiteListEventArgs]"
            )
            notifyPowerStateChanged()
        }
    }
}
