/*
 * Shows a gift-limit notice for the current room, either by posting the notice info through
 * LiveData or, in mini game rooms, by appending one channel message. Bus event handlers drive it:
 * a room detail event starts an HTTP limit query on the io scheduler, and a positive answer
 * appends the message. A gift-limit event chooses between LiveData and the message, and leave or
 * sub-channel-change events reset the state. A companion set shared by all instances records
 * appended rooms by "topSid_subSid", so each room gets the message at most once until cleared.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.viewmodel

import app.room.core.IBaseRoomCore as RoomDetailCacheApi
import roomdetail.RoomDetailReceivedEvent
import giftnotice.GiftLimitNoticeEvent
import channel.SubChannelChangeEvent
import channel.LeaveChannelEvent
import ServiceLocator2.ServiceLocator
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.http.HttpApiManager
import com.yy.core.auth.IAuthCore
import com.garvato.core.channel.ChannelState
import com.yy.core.home.RechargeHostProvider
import com.yy.mobile.bizmodel.login.LoginUserInfo
import com.yy.mobile.lifecycle.RxAndroidViewModel
import com.yy.mobile.plugin.fennero.core.CurrentRoomHolder
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.gift.GiftLimitHttpApi
import com.yy.mobile.plugin.fennero.core.room.ChannelSessionProvider
import com.yy.mobile.util.log.LogUtil
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.garvato.core.newmessage.bean.NewMsgLimitNoticeInfo
import io.reactivex.schedulers.Schedulers

class GiftLimitNoticeViewModel(application: Application) :
    RxAndroidViewModel(application), EventCompat {
    companion object {
        private const val TAG = "GiftLimitNoticeViewModel"
        /**
         * Shared by every instance and guarded by synchronizing on the set itself; keys leave it
         * only through clearAppended.
         */
        private val appendedRoomKeys = mutableSetOf<String>()

        private fun clearAppended(roomKey: String?) {
            if (roomKey == null) return
            synchronized(appendedRoomKeys) {
                appendedRoomKeys.remove(roomKey)
            }
        }

        /**
         * Checks and adds under one lock, so two callers with the same key cannot both get true;
         * for example "100_200" yields true, then false until it is cleared.
         */
        private fun markAppended(roomKey: String): Boolean {
            synchronized(appendedRoomKeys) {
                if (appendedRoomKeys.contains(roomKey)) {
                    return false
                }
                appendedRoomKeys.add(roomKey)
                return true
            }
        }
    }

    private var eventBinder: EventBinder? = null

    /**
     * Kotlin runs initializers in declaration order, so this runs before the properties declared
     * below are assigned.
     */
    init {
        onEventBind()
    }

    private var noticeData = MutableLiveData<NewMsgLimitNoticeInfo?>()
    private var currentRoomKey: String? = null
    val descriptionData: LiveData<NewMsgLimitNoticeInfo?> = noticeData
    /**
     * Set only in the HTTP success callback and reset by clearNotice; it stops repeat queries
     * during one stay in a room.
     */
    private var hasRequestedNotice = false

    /**
     * Stores the key it marked so that clearNotice can unmark that same room later, even after the
     * session has moved on.
     */
    private fun appendChannelMessage() {
        val roomKey = getCurrentRoomKey()
        if (roomKey == null) {
            LogUtil.i(TAG, "appendChannelMessage skip, roomKey is null")
            return
        }
        if (!markAppended(roomKey)) {
            LogUtil.i(TAG, "appendChannelMessage skip repeated message roomKey:$roomKey")
            return
        }
        currentRoomKey = roomKey
        val messageBean = ChannelMessage().apply {
            type = 102001
            text = ""
            uid = LoginUserInfo.getUid()
        }
        (CoreApiManager.getInstance().getApi(IChannelChatApi::class.java))
            .addChannelMessage(messageBean, false)
    }

    /**
     * Returns null when there is no channel info or topSid is not positive; topSid 100 with subSid
     * 200 gives "100_200".
     */
    private fun getCurrentRoomKey(): String? {
        val channelState = ChannelSessionProvider.getSession()?.getCurrentChannelInfo() ?: return null
        if (channelState.topSid <= 0L) {
            return null
        }
        return "${channelState.topSid}_${channelState.subSid}"
    }

    /**
     * Resets all per-room state, so the next room detail event queries again and the room can
     * receive the message again; postValue allows calls from any thread.
     */
    fun clearNotice() {
        hasRequestedNotice = false
        clearAppended(currentRoomKey)
        currentRoomKey = null
        noticeData.postValue(null)
    }

    @BusEvent
    fun leaveCurrentChannel(leaveChannelEvent: LeaveChannelEvent) {
        LogUtil.i(TAG, "leaveCurrentChannel")
        clearNotice()
    }

    @BusEvent
    fun onDreamerChangeSubChannelBeforeEvent(event: SubChannelChangeEvent) {
        LogUtil.i(TAG, "onDreamerChangeSubChannelBeforeEvent")
        clearNotice()
    }

    @BusEvent
    fun onGiftLimitNotice(event: GiftLimitNoticeEvent) {
        // Mini game rooms get the notice as a channel message with the LiveData cleared; other
        // rooms get the event's notice info posted for observers.
        if (CurrentRoomHolder.currentRoom().isMiniGameRoom) {
            LogUtil.i(TAG, "onGiftLimitNotice is mini game room")
            noticeData.postValue(null)
            appendChannelMessage()
        } else {
            noticeData.postValue(event.noticeInfo)
        }
    }

    @BusEvent
    fun onRoomDetailInfoReceived(event: RoomDetailReceivedEvent?) {
        if (hasRequestedNotice) {
            LogUtil.i(TAG, "onJoinChannelSuccess skip repeated request")
            return
        }
        LogUtil.i(TAG, "onJoinChannelSuccess")
        // 基础房间不查询
        if (CurrentRoomHolder.currentRoom().roomType == RoomType.ROOM_BASE) {
            LogUtil.i(TAG, "appendChannelMessage is base room")
            return
        }
        // The request key is built from the logged-in uid, and the web token comes from the auth
        // core if one is registered.
        val key = GiftLimitHttpApi.buildKey(LoginUserInfo.getUid().toString())
        addDisposable(HttpApiManager.instance()
            .getApi(RechargeHostProvider.getHost(), GiftLimitHttpApi::class.java)
            .fetchUserGiftLimit(
                key,
                ServiceLocator.get(IAuthCore::class.java)?.getWebToken() ?: ""
            )
            .subscribeOn(Schedulers.io())
            .subscribe({ userGiftLimitResponse->
                LogUtil.i(TAG, "getUserGiftLimit :$userGiftLimitResponse")
                // Both switches must equal 1. The flag is checked again because the callback runs
                // later on the io scheduler, and the flag may have been set in between.
                if (userGiftLimitResponse.swiNotice == 1 &&
                    userGiftLimitResponse.swiAll == 1 &&
                    !hasRequestedNotice
                ) {
                    hasRequestedNotice = true
                    appendChannelMessage()
                }
            }, { throwable ->
                LogUtil.i(TAG, "getUserGiftLimit error: $throwable")
            }))
    }

    override fun onCleared() {
        super.onCleared()
        // Unbinds bus events so no handler runs on a cleared view model.
        onEventUnBind()
    }

    override fun onEventBind() {
        // Creates the binder once and reuses it on later bind calls.
        if (eventBinder == null) {
            eventBinder = GiftLimitNoticeEventBinder()
        }
        eventBinder?.bindEvent(this)
        val mChannelCache =
            DartsApi.getDartsNullable(RoomDetailCacheApi::class.java)
        val mRoomDetailInfo = mChannelCache?.getCachedRoomDetailInfo()
        val channelSession = ChannelSessionProvider.getSession()
        // Covers joining before this view model existed: if the session is already in a channel
        // and room detail is cached, the room detail path runs directly instead of waiting for the
        // event.
        if (channelSession.getChannelState() == ChannelState.In_Channel && mRoomDetailInfo != null) {
            LogUtil.i(TAG, "channelState is In_Channel")
            onRoomDetailInfoReceived(null)
        }
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }
}
