/*
 * Tracks which RoomBizIdentity the current channel uses and publishes it. getIdentity derives a
 * RoomType from the channel template, looks it up in a fixed map and stores it in an observable
 * property. Whenever the stored value changes by equality, the store's HTTP and YYP headers are
 * updated and the value is pushed to a BehaviorSubject that subscribeRoomBizIdentityChange
 * exposes. Leaving a channel resets the love identity's game type and falls back to none.
 * updateRoomGameType rewrites that game type, re-resolves the identity and posts a ChannelEvent.
 */
package com.yy.mobile.plugin.fennero.core.config

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.EventBus
import com.yy.mobile.dreamer.baseapi.model.store.Store as BsUploadResponse
import com.yy.mobile.dreamer.baseapi.model.store.DreamerState as DialogManager
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.PlayTypeUtils
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import kotlin.properties.Delegates
import ServiceLocator2.ServiceLocator
import user.ChannelInfoProvider
import channel.LeaveChannelEvent
import channel.ChannelGameRoomTypeChangeEventArgs as ChannelEvent

/**
 * RoomBizIdentity
 *
 * 可根据channelTemplate 获取RoomBizIdentity
 * 目前使用的会根据当前访问的channel显示
 * 离开频道一定会release 保证RoomBizIdentity 正确性
 */
@DartsRegister(dependent = RoomIdentityProvider::class)
class RoomBizIdentityFactory : EventCompat, RoomIdentityProvider {

    private val TAG = "RoomBizIdentityFactory"
    /**
     * Love and none are the companion's shared objects, so changes to love's game type show here
     * too; base and voice are built from the host name at construction. Types missing from the map
     * resolve to none.
     */
    private val identityMap: Map<RoomType, RoomBizIdentity> = mapOf(
        RoomType.ROOM_NONE to RoomBizIdentity.none,
        RoomType.ROOM_LOVE to RoomBizIdentity.love,
        RoomType.ROOM_BASE to RoomBizIdentity.createBaseIdentity(),
        RoomType.ROOM_VOICE to RoomBizIdentity.createVoiceIdentity()
    )

    /**
     * Replays the latest identity to new subscribers; nothing is sent before the first change away
     * from none, because the delegate's initial value does not run the handler.
     */
    private var identityChangeSubject = BehaviorSubject.create<RoomBizIdentity>()

    /**
     * The handler compares by data-class equality, so assigning an equal identity, such as the
     * same love object after its game type was changed in place, updates no headers and emits
     * nothing.
     */
    private var mCurrentRoomBizIdentity: RoomBizIdentity by Delegates.observable(RoomBizIdentity.none) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            updateHeaders(newValue.roomGameIdentity)
            identityChangeSubject.onNext(newValue)
            Logger.log(TAG, "mRoomBizIdentityChangeEmitter send change old=$oldValue, new=$newValue")
            Logger.log(TAG, "#频道模板#RoomBizIdentity更新为：${mCurrentRoomBizIdentity}")
        }
    }

    private var eventBinder: EventBinder? = null

    private fun convertToRoomType(roomDisplayType: RoomDisplayType): RoomType {
        // The template id from ChannelInfoProvider wins; a missing or non-positive one, for
        // example "0", falls back to ChannelApi's template id.
        var tpl = ServiceLocator.getService(ChannelInfoProvider::class.java).currentChannelInfo?.templateid ?: "0"
        if (PlayTypeUtils.toLongValue(tpl) <= 0) {
            tpl = ChannelApi.Factory.get().templateId ?: "0"
        }
        Logger.log(TAG, "convert tpl:$tpl, roomDisplayType: $roomDisplayType")
        // Only a positive id equal to the friend template maps to ROOM_LOVE; any other id,
        // including "0", takes the ITemplateManager's room type. roomDisplayType is used only in
        // the log.
        return if (PlayTypeUtils.toLongValue(tpl) > 0 && tpl == DreamerTemplate.TEMPLATE_FRIEND.tpl) {
            RoomType.ROOM_LOVE
        } else {
            (DartsApi.getDartsNullable(ITemplateManager::class.java) as ITemplateManager).roomType
        }
    }

    init {
        onEventBind()
    }

    override fun getIdentity(roomDisplayType: RoomDisplayType) = getRoomBizIdentity(convertToRoomType(roomDisplayType))
        .also {
            // This assignment is what triggers the header update and emission, and only when the
            // value differs.
            mCurrentRoomBizIdentity = it
            Logger.log(TAG, "#频道模板#RoomBizIdentity更新为：${mCurrentRoomBizIdentity}")
        }

    private fun getRoomBizIdentity(bizType: RoomType): RoomBizIdentity {
        return identityMap[bizType] ?: RoomBizIdentity.none
    }

    override fun getCurInRoomIdentity(): RoomBizIdentity {
        return mCurrentRoomBizIdentity
    }

    private fun updateHeaders(gameIdentity: ChannelConfig) {
        Logger.log(TAG, "updateHeaders $gameIdentity")
        (BsUploadResponse.store.state as DialogManager).yypHeaders.putAll(gameIdentity.getHeaderMap())
        (BsUploadResponse.store.state as DialogManager).httpHeaders.putAll(gameIdentity.getParams())
        // Inside the observable handler the property already holds the new value, so this tests
        // the identity just set. For none it calls getWithCurrentIdentity; otherwise it resolves
        // the identity again and calls get().
        if (mCurrentRoomBizIdentity == RoomBizIdentity.none) {
            mCurrentRoomBizIdentity.pbBizSystemInfo.getWithCurrentIdentity()
        } else {
            getIdentity().pbBizSystemInfo.get()
        }
    }

    @BusEvent(scheduler = 2)
    fun leaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.log(TAG, "leaveCurrentChannel")
        release()
    }

    /**
     * 退出当前频道
     */
    private fun release() {
        Logger.log(TAG, "release")
        // Love's ChannelConfig is shared with the companion and the map, so it is reset here;
        // otherwise the next love room would start with the last game type.
        RoomBizIdentity.love.roomGameIdentity.gameType = RoomGameType.getNone()
        // Going back to none makes the next resolved identity count as a change, so headers and
        // subscribers are refreshed.
        mCurrentRoomBizIdentity = RoomBizIdentity.none
    }

    override fun onEventBind() {
        // The proxy is made once and rebound on every call; init calls this so the leave event is
        // handled from construction.
        if (eventBinder == null) {
            this.eventBinder = ChannelEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    override fun subscribeRoomBizIdentityChange(): Observable<RoomBizIdentity> {
        return identityChangeSubject
    }

    override fun updateRoomGameType(gameType: Int, subGameType: Int) {
        Logger.log("BizIdentity","updateRoomGameType gameType:${gameType}, subGameType:${subGameType}")
        // This changes the shared love object in place. If love is already current, the
        // reassignment in getIdentity compares equal and the delegate does nothing.
        RoomBizIdentity.love.roomGameIdentity.gameType = RoomGameType(gameType, subGameType)
        getIdentity()
        // So headers are pushed explicitly here, which carries the new game type even when no
        // change was detected.
        updateHeaders(mCurrentRoomBizIdentity.roomGameIdentity)
        Logger.log("BizIdentity","updateRoomGameType end: $mCurrentRoomBizIdentity")
        Logger.log(TAG, "#频道模板#更新房间玩法,RoomBizIdentity更新为：${mCurrentRoomBizIdentity}")
        // Listeners are told of the game-type change only after the headers are updated.
        EventBus.getInstance().post(ChannelEvent())
    }
}
