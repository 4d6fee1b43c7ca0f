/*
 * Tracks the party binding for the current channel and relays party room broadcasts. On joining a
 * channel, or rejoining the same one, it requests the binding, caches a successful result and
 * posts it as RoomPartyBindInfoChangeEventArgs. Leaving or switching sub-channel cancels any
 * pending request and clears the cache. Broadcasts in voice rooms post open or close events, add a
 * tip to channel chat, or replace the cached binding. Bus handlers are active from construction
 * because init registers the instance and binds its events.
 */
package app.party.core

import app.minigame.RoomCommonBroadcastEventArgs
import app.party.event.RoomPartyBindInfoChangeEventArgs
import app.party.event.RoomPartyEventArgs
import app.room.core.IBaseRoomCore
import channelevent.JoinChannelSuccessEvent
import channel.JoinSameChannelEvent
import channel.SubChannelChangeEvent as SubChannelChangeArgs
import channel.LeaveChannelEvent
import ServiceLocator2.ServiceLocator

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.base.BaseCore as DialogOption
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean.PartyRoomTipBroad
import com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean.RoomPartyBindInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.MicUserInfo
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.garvato.core.ComponentProvider as CoreRegistry

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * 语音房派对插件的核心实现类，在进入频道时请求派对绑定数据，并处理派对相关的房间广播
 */
@DartsRegister(dependent = PartyPluginCore::class, lazyLoad = false)
class PartyPluginCoreImpl : DialogOption(), PartyPluginCore, EventCompat {

    /**
     * Holds the pending binding request so leaveChannel can cancel it; clear() keeps the container
     * usable, so the next join can add a new request.
     */
    private val disposables = CompositeDisposable()
    /**
     * Stays null until a successful response arrives, and is reset to null after leaving or by a
     * 703 broadcast that has no data.
     */
    private var partyBindInfo: RoomPartyBindInfo? = null
    private var eventBinder: EventBinder? = null
    /**
     * Only stored and returned as given; no other code in this class reads it.
     */
    private var obneNiaListUsers: List<MicUserInfo>? = null

    /**
     * Events are bound here, so the handlers below receive bus events as soon as the instance
     * exists.
     */
    init {
        CoreRegistry.register(this)
        onEventBind()
    }

    companion object {
        private const val TAG = "PartyPluginCoreImpl"
    }

    override fun onEventBind() {
        // The binder is created once and reused, so binding again after an unbind does not create
        // a second binder.
        if (eventBinder == null) {
            eventBinder = ChannelEventBinder2()
        }
        eventBinder?.bindEvent(this)
    }


    /**
     * Only stops event delivery; any pending request and the cached binding are left as they are.
     */
    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    @BusEvent(scheduler = 4)
    fun onJoinChannelSuccess(joinChannelSuccessEvent: JoinChannelSuccessEvent) {
        Logger.info(TAG, "onJoinChannelSuccess info = ${joinChannelSuccessEvent.info}")
        // Joining always triggers a fresh request, even if a binding is already cached.
        queryPartyBindingInfo()
    }

    @BusEvent(scheduler = 4)
    fun onJoinSameChannel(joinSameChannelEvent: JoinSameChannelEvent) {
        Logger.info(TAG, "onJoinSameChannel info = ${joinSameChannelEvent.info}")
        // Rejoining the same channel also refreshes the binding.
        queryPartyBindingInfo()
    }

    /**
     * 派对请求
     */
    private fun queryPartyBindingInfo() {
        Logger.debug(TAG, "queryPwPluginPartyBindingInfo req")
        // The response is observed on the main thread, so the cache is written and the event
        // posted there. Because the subscription is in disposables, leaving the channel cancels it
        // and a late response cannot restore stale data.
        disposables.add(SmartFlyper.getInstance().create(ChannelSidebarEvent::class.java).queryPwPluginPartyBindingInfo().observeOn(AndroidSchedulers.mainThread()).subscribe({
            Logger.info(TAG, "queryPwPluginPartyBindingInfo success : $it")
            // A non-success response keeps the previous value and posts nothing.
            if (it.isSuccess) {
                partyBindInfo = it.data
                EventBus.getInstance().post(RoomPartyBindInfoChangeEventArgs(partyBindInfo))
            }
        }, {
            // Failures are only logged; the cached binding is unchanged.
            Logger.info(TAG, "queryPwPluginPartyBindingInfo failed : $it")
        }))
    }

    /**
     * 离开当前频道-清除缓存并取消请求
     */
    @BusEvent(scheduler = 4)
    fun onLeaveCurrentChannel(leaveChannelEvent: LeaveChannelEvent) {
        Logger.info(TAG, "leaveCurrentChannel topSid = ${leaveChannelEvent.info.topSid} subSid= ${leaveChannelEvent.info.subSid}")
        leaveChannel(leaveChannelEvent.info.topSid)
    }

    override fun leaveChannel(oldChannelTopSid: Long) {
        Logger.info(TAG, "leaveChannel")
        // Cancels every pending request before the cache is dropped, so no response can refill it
        // afterwards.
        disposables.clear()
        partyBindInfo = null
    }

    @BusEvent(scheduler = 4)
    fun onChangeSubChannelBefore(subChannelChangeArgs: SubChannelChangeArgs) {
        Logger.info(TAG, "onChangeSubChannelBefore topSid = ${subChannelChangeArgs.info.topSid} ,subSid= ${subChannelChangeArgs.info.subSid}")
        // A sub-channel change is handled like leaving: the request is cancelled and the cache is
        // cleared.
        leaveChannel(subChannelChangeArgs.info.topSid)
    }


    /**
     * 收到房间通用广播
     */
    @BusEvent(scheduler = 4)
    fun onRoomCommonBroadcast(roomCommonBroadcastEventArgs: RoomCommonBroadcastEventArgs) {
        val baseRoomCore = ServiceLocator.getService(IBaseRoomCore::class.java)
        // Broadcasts in non-voice rooms are dropped before any parsing.
        if (baseRoomCore.currentRoomType != ZWRoomType.VOICE) {
            Logger.info(TAG, "roomCommonBroadcast->roomType is error ignore")
            return
        }
        when (roomCommonBroadcastEventArgs.info.msgType) {
            //收到派对开启(701)或关闭(702)的广播
            701, 702 -> {

                // The open or close event is posted before the tip is parsed, so it still fires
                // when parsing fails. For example, 701 gives isOpen = true and 702 gives isOpen =
                // false.
                if (roomCommonBroadcastEventArgs.info.msgType == 701) {
                    EventBus.getInstance().post(RoomPartyEventArgs(isOpen = true, switchFloat = false))
                } else {
                    EventBus.getInstance().post(RoomPartyEventArgs(isOpen = false, switchFloat = false))
                }

                // Converts the data to JSON and back into PartyRoomTipBroad; if the result is
                // null, no chat message is added.
                val partyRoomTipBroad = JsonParser.parseJsonObject(JsonParser.toJson(roomCommonBroadcastEventArgs.info.data), PartyRoomTipBroad::class.java) ?: return
                val channelMessage = ChannelMessage()
                // The tip content is shown in channel chat as a message of type 102.
                channelMessage.text = partyRoomTipBroad.content
                channelMessage.type = 102
                CoreApiManager.getInstance().getApi(IChannelChatApi::class.java).addChannelMessage(channelMessage)
            }
            703 -> { //派对绑定信息变更广播
                // Null data clears the binding. Otherwise the parse result replaces it, and that
                // result may itself be null.
                partyBindInfo = if (roomCommonBroadcastEventArgs.info.data != null) {
                    JsonParser.parseJsonObject(JsonParser.toJson(roomCommonBroadcastEventArgs.info.data), RoomPartyBindInfo::class.java)
                } else {
                    null
                }
                // Posted in both cases, so listeners also learn when the binding is cleared.
                EventBus.getInstance().post(RoomPartyBindInfoChangeEventArgs(partyBindInfo))
            }
            else -> {
            }
        }
    }

    /**
     * Returns the same cached value as getPWPartyBindInfo.
     */
    fun getPwPluginPartyBinding(): RoomPartyBindInfo? {
        return partyBindInfo
    }

    /**
     * Replaces the cache without posting an event, so listeners are not notified.
     */
    fun setPwPluginPartyBinding(partyBindInfo: RoomPartyBindInfo?) {
        this.partyBindInfo = partyBindInfo
    }

    override fun getPWPartyBindInfo(): RoomPartyBindInfo? {
        return partyBindInfo
    }

    /**
     * PC派对麦序列表
     */
    override fun setObneNiaListUser(userList: List<MicUserInfo>?) {
        obneNiaListUsers = userList
    }

    override fun getObneNiaListUser(): List<MicUserInfo>? {
        return obneNiaListUsers
    }


}
