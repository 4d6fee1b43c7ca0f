/*
 * Maps the current room to a business identity and keeps it as shared state. getIdentity resolves
 * a tag group and the channel's template id to a RoomBizType, looks up its RoomBizIdentity and
 * stores it. Storing a different identity refreshes the login store's request headers and emits
 * the new identity to subscribers of subscribeRoomBizIdentityChange. updateRoomGameType rewrites
 * the love identity's game type in place and refreshes headers. Leaving the channel, delivered
 * through ConfigEventProxy, resets the game type and the identity to none.
 */
package com.yy.mobile.plugin.fennero.core.config

import user.ChannelInfoProvider

import roomevent.GameChangedEvent

import channel.LeaveChannelEvent

import ServiceLocator2.ServiceLocator

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.EventBus
import com.yy.mobile.dreamer.baseapi.model.store.DreamerStore
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ImageFormatDetector

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import kotlin.properties.Delegates

@DartsRegister(dependent = RoomBizIdentityService::class)
internal class RoomBizIdentityFactory2 : EventCompat, RoomBizIdentityService {

    private val tag = "RoomBizIdentityFactory"

    private var eventBinder: EventBinder? = null

    /**
     * Types missing from this map resolve to RoomBizIdentity.none through getRoomBizIdentity.
     */
    private val identities = mapOf(
            RoomBizType.BASIC to RoomBizIdentity.base,
            RoomBizType.NONE to RoomBizIdentity.none,
            RoomBizType.LOVE to RoomBizIdentity.love,
            RoomBizType.LIVE_WORLD to RoomBizIdentity.liveWorld,
            RoomBizType.MIMI to RoomBizIdentity.mimi,
            RoomBizType.DREAMER_DEFAULT to RoomBizIdentity.dreamerDefault,
            RoomBizType.DREAMER_GAME to RoomBizIdentity.dreamerGame,
            RoomBizType.DREAMER_PC to RoomBizIdentity.dreamerPc,
            RoomBizType.DREAMER_PC_SKILL to RoomBizIdentity.dreamerSkill
    )

    /**
     * Created with no seed value, so subscribers get nothing until the first identity change;
     * after that, each new subscriber receives the latest identity at once.
     */
    private val identityChangeSubject = BehaviorSubject.create<RoomBizIdentity>()

    /**
     * The callback runs after the field is set and only when the new identity differs from the old
     * one, so reassigning the same identity neither refreshes headers nor emits.
     */
    private var currentRoomBizIdentity: RoomBizIdentity by Delegates.observable(RoomBizIdentity.none) { _, old, new ->
        if (old != new) {
            // Headers are updated before emitting, so subscribers reacting to the change already
            // find the new identity's headers in the login store.
            updateHeaders(new.roomGameIdentity)
            identityChangeSubject.onNext(new)
            Logger.info(tag, "mRoomBizIdentityChangeEmitter send change old=$old, new=$new")
            Logger.info(tag, "#频道模板#RoomBizIdentity更新为：$currentRoomBizIdentity")
        }
    }

    init {
        // Binding here means each instance listens for LeaveChannelEvent from construction until
        // onEventUnBind.
        onEventBind()
    }

    /**
     * A positive template id takes precedence only for the friend template, which yields LOVE; any
     * other id falls through to the tag group. Example: a channel templateid of "0" does not parse
     * above zero, so the channel api's id is used instead; if that id is not the friend template,
     * the tag group PC_KTV gives DREAMER_PC_SKILL.
     */
    private fun resolveBizType(roomTagGroupType: ZWRoomTagGroupType?): RoomBizType {
        val channelInfo = ServiceLocator.get(ChannelInfoProvider::class.java).currentChannelInfo
        // A missing channel info or template id becomes "0", which counts as not positive.
        var tpl = channelInfo?.templateid ?: "0"

        // fall back to the template id reported by the channel api
        if (ImageFormatDetector.parseLong(tpl) <= 0) {
            tpl = ChannelApi.Factory.get().templateId ?: "0"
        }

        Logger.info(tag, "convert tpl:$tpl, roomTagGroupType: ${roomTagGroupType}")

        return when (ImageFormatDetector.parseLong(tpl) > 0) {
            true -> when (tpl) {
                DreamerTemplate.TEMPLATE_FRIEND.tpl -> RoomBizType.LOVE
                else -> getRoomBizTypeOnlyByRoomClass(roomTagGroupType)

            }
            else -> getRoomBizTypeOnlyByRoomClass(roomTagGroupType)
        }
    }

    private fun getRoomBizIdentity(bizType: RoomBizType) = identities[bizType]
            ?: RoomBizIdentity.none

    /**
     * Unlisted groups and a null group map to NONE, whereas the NONE group and the voice groups
     * map to BASIC.
     */
    private fun getRoomBizTypeOnlyByRoomClass(roomTagGroupType: ZWRoomTagGroupType?): RoomBizType {
        return when (roomTagGroupType) {

            ZWRoomTagGroupType.LOVE_DEFAULT -> RoomBizType.LOVE

            ZWRoomTagGroupType.PC_MINI_GAME,
            ZWRoomTagGroupType.PC_KTV,
            ZWRoomTagGroupType.PC_SKILL_TEAM_FIGHT,
            ZWRoomTagGroupType.PC_SKILL_TEAM_FIGHT_VIDEO,
            ZWRoomTagGroupType.PC_SKILL_CROSS_PK,
            ZWRoomTagGroupType.PC_SKILL_CROSS_PK_VIDEO,
            ZWRoomTagGroupType.PC_SKILL_UGC,
            ZWRoomTagGroupType.PC_SKILL_UGC_GAME_LIVE,
            ZWRoomTagGroupType.PC_SKILL_UGC_LORLENO,
            ZWRoomTagGroupType.PC_SKILL_UGC_LORLENO_5Seat,
            ZWRoomTagGroupType.PC_SKILL_UGC_KUOLIE,
            ZWRoomTagGroupType.PC_SKILL_UGC_GROUP_CHAT,
            ZWRoomTagGroupType.PC_SKILL_VIDEO,
            ZWRoomTagGroupType.PC_SKILL -> RoomBizType.DREAMER_PC_SKILL

            ZWRoomTagGroupType.PC_ONLINE_GAME,
            ZWRoomTagGroupType.PC_LORLENO_JIEDAI -> RoomBizType.DREAMER_PC

            ZWRoomTagGroupType.MIMI_DEFAULT -> RoomBizType.MIMI

            ZWRoomTagGroupType.LIVEWORLD_DEFAULT -> RoomBizType.LIVE_WORLD

            ZWRoomTagGroupType.NONE,
            ZWRoomTagGroupType.VOICE_PARTY,
            ZWRoomTagGroupType.VOICE_KUOLIE,
            ZWRoomTagGroupType.VOICE_MINI_GAME,
            ZWRoomTagGroupType.VOICE_ONLINE_GAME -> RoomBizType.BASIC
            else -> RoomBizType.NONE
        }
    }

    /**
     * Creates the proxy once and reuses it; the proxy itself ignores repeated bindEvent calls.
     */
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = ConfigEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    override fun subscribeRoomBizIdentityChange(): Observable<RoomBizIdentity> {
        return identityChangeSubject
    }

    /**
     * Besides returning the identity, this overwrites the shared current identity, so a call can
     * trigger the header refresh and the emission in the change observer.
     */
    override fun getIdentity(roomTagGroupType: ZWRoomTagGroupType): RoomBizIdentity {
        val identity = getRoomBizIdentity(resolveBizType(roomTagGroupType))
        currentRoomBizIdentity = identity
        Logger.info(tag, "#频道模板#RoomBizIdentity更新为：$currentRoomBizIdentity")
        return identity
    }

    override val curInRoomIdentity: RoomBizIdentity
        get() = currentRoomBizIdentity

    private fun release() {
        Logger.info(tag, "release")
        // The game type is kept on the shared love identity object, so it stays set across rooms
        // until it is reset here.
        RoomBizIdentity.love.roomGameIdentity.gameType = RoomGameType.getNone()
        // If the identity was not already none, this fires the observer, which refreshes headers
        // and emits none.
        currentRoomBizIdentity = RoomBizIdentity.none
    }


    override fun updateRoomGameType(gameType: Int, subGameType: Int) {
        Logger.info("BizIdentity", "updateRoomGameType gameType:$gameType, subGameType:$subGameType")
        // Mutates the shared love identity in place rather than replacing it, which the change
        // observer does not notice while the identity still compares equal.
        RoomBizIdentity.love.roomGameIdentity.gameType =
                RoomGameType(
                        gameType,
                        subGameType
                )
        getIdentity()

        // Called explicitly because an in-place game type change can leave the current identity
        // unchanged, and in that case the observer does not refresh headers.
        updateHeaders(currentRoomBizIdentity.roomGameIdentity)

        Logger.info("BizIdentity", "updateRoomGameType end: $currentRoomBizIdentity")

        Logger.info(tag, "#频道模板#更新房间玩法,RoomBizIdentity更新为：$currentRoomBizIdentity")
        EventBus.getDefault().post(GameChangedEvent())
    }

    private fun updateHeaders(gameIdentity: ChannelConfig) {
        Logger.info(tag, "updateHeaders $gameIdentity")
        // putAll adds or overwrites keys but does not remove keys left by an earlier identity.
        DreamerStore.LoginStore.state.yypHeaders.putAll(gameIdentity.getHeaderMap())
        DreamerStore.LoginStore.state.httpHeaders.putAll(gameIdentity.getParams())
        // The none identity takes the getWithCurrentIdentity path; any other identity is
        // re-resolved through getIdentity before its system info is read.
        when (currentRoomBizIdentity) {
            RoomBizIdentity.none -> currentRoomBizIdentity.pbBizSystemInfo.getWithCurrentIdentity()
            else -> {
                getIdentity().pbBizSystemInfo.get()
            }
        }
    }

    /**
     * Invoked by ConfigEventProxy when a LeaveChannelEvent arrives.
     */
    @BusEvent(scheduler = 2)
    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.info(tag, "leaveCurrentChannel")
        release()
    }

}

/**
 * Binds the tag-group identity factory's bus handler: leaving the channel releases the identity.
 * Kept in this file, as it builds only with the factory.
 */
internal class ConfigEventProxy : com.yy.android.sniper.api.event.EventProxy<RoomBizIdentityFactory2>() {
    override fun bindEvent(target: RoomBizIdentityFactory2?) {
        // compareAndSet makes the registration happen only once, even if bindEvent is called
        // again.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(EventBus.get().register(LeaveChannelEvent::class.java, true).subscribe(mProjectConsumer))
        }
    }

    /**
     * Events are dropped until binding has happened, and only LeaveChannelEvent is forwarded to
     * the target.
     */
    override fun projectEventConsume(event: Any?) {
        if (invoke.get() && event is LeaveChannelEvent) {
            target?.onLeaveCurrentChannel(event)
        }
    }
}
