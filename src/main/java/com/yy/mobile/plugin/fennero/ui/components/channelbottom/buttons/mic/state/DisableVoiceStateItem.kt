/*
 * Tracks whether the logged-in user is forbidden to speak in the current channel; when so, this
 * item is a determined condition that forbids speaking. The flag starts from the cached power info
 * on restart. After that it follows a ban broadcast and a query result, and the query result is
 * taken only for the current channel. Each event writes its value back into the cached power info,
 * closes the mic when the ban targets the logged-in user, and notifies the power chain.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state

import app.extinfo.IdsWithFlag
import user.ChannelInfoProvider
import channel.args.ChannelUserChatCtrlArgs
import ServiceLocator2.ServiceLocator
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.util.log.Logger

/**
 * 说话状态.
 */
internal class DisableVoiceStateItem(parent: PowerStateItem?): PowerStateItem(parent, false) {

    private var eventBinder: EventBinder? = null

    companion object {
        private const val TAG = "DisableVoiceStateItem"
        private const val DESCRIPTION  = "用户禁言状态"
    }

    override fun getDescription(): String = DESCRIPTION

    override fun isDetermined(): Boolean {
        return userDisabled
    }

    /**
     * Reset to false on stop, so after leaving a channel the user is no longer marked as banned.
     */
    private var userDisabled = false

    override fun onRestart() {
        userDisabled = ChannelApi.Factory.get().currentChannelLoginUserPowerInfo.disableVoice
        Logger.info(TAG, "#音频态#用户被禁言：$userDisabled [onRestart]")
    }

    override fun onEventBind() {
        super.onEventBind()
        eventBinder = eventBinder?: MicTwoEventProxy()
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind(){
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onStop() {
        userDisabled = false
    }

    /**
     * 用户禁言广播.
     */
    @BusEvent(mainThread = true)
    fun onGetUserForbiddenBroadcast(args: IdsWithFlag) {

        userDisabled = args.isFlag
        Logger.info(TAG, "#音频态#用户被禁言：$userDisabled [IChannelVoiceClient_disableVoice_EventArgs]")
        triFixDisableVoiceCache(args.isFlag)
        closeMicIfForbidden(args.thirdId, userDisabled)
        Logger.info(TAG, "onGetUserForbiddenBroadcast $userDisabled")
        notifyPowerStateChanged()
    }

    /**
     * 查询用户禁言状态的结果.
     */
    @BusEvent(mainThread = true)
    fun onGetUserForbiddenRes(args: ChannelUserChatCtrlArgs) {

        //不是当前频道, 忽略
        val curChInfo = ChannelApi.Factory.get().currentChannelInfo

        // Both the top and sub channel ids must match, so a result for another sub channel of the
        // same top channel is also dropped.
        if (!(args.getTopSid() == curChInfo.topSid &&
                        args.getSubSid() == curChInfo.subSid)) {
            Logger.error(TAG, "event:${args.getTopSid()}:${args.getSubSid()} current:${curChInfo.topSid}:${curChInfo.subSid}")
            return
        }

        userDisabled = args.getForbiddenToVoice()
        Logger.info(TAG, "#音频态#用户被禁言：$userDisabled [QueryUserForbiddenResEventArgs]")
        triFixDisableVoiceCache(args.getForbiddenToVoice())
        closeMicIfForbidden(args.getUid(), userDisabled)
        Logger.info(TAG, "onGetUserForbiddenRes $userDisabled")
        notifyPowerStateChanged()
    }

    /**
     * 当前登录用户被禁言时，关闭频道麦克风.
     */
    private fun closeMicIfForbidden(forbidUid: Long, disableVoice: Boolean) {

        if(!LoginHelper.isLogin()) {
            return
        }

        // Comparing uids keeps a ban aimed at another user from closing this user's mic; lifting a
        // ban (disableVoice false) never reopens it.
        val forbidLoginUser = forbidUid == LoginHelper.getUid()
        if (forbidLoginUser && disableVoice) {
            ServiceLocator.getService(ChannelInfoProvider::class.java)?.closeSyriRel()
        }
    }

    /**
     * 同步禁言数据状态到数据模型中.
     */
    private fun triFixDisableVoiceCache(isDisableVoice: Boolean) {

        // Writes only when the cached value differs, and logs a warning each time the cache was
        // out of step with the event.
        if(ChannelApi.Factory.get().currentChannelLoginUserPowerInfo.disableVoice != isDisableVoice) {
            Logger.warn(TAG, "triFixDisableVoiceCache isDisableVoice:$isDisableVoice")
            ChannelApi.Factory.get().currentChannelLoginUserPowerInfo.disableVoice = isDisableVoice
        }
    }
}
