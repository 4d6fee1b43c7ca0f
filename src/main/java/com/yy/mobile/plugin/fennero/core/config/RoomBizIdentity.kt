/*
 * Bundles what a room kind needs (room type, channel config, revenue type, noble-medal identity
 * and protobuf system info) and supplies ready-made instances from the companion. The private
 * fixed identities, liveWorld and mimi are built once when the companion initialises, and their
 * getters hand back those same objects, so any change made to their nested ChannelConfig is seen
 * by every holder. The create functions and the dreamerGame, dreamerPc and dreamerSkill getters
 * build a new instance on each call, reading the host name from ApiConfig at that moment. As a
 * data class, identities compare by value, and the factory uses that to detect changes.
 */
package com.yy.mobile.plugin.fennero.core.config

import app.channel.join.ChannelJoiner
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.plugin.fennero.core.entity.ChatNobleMedalBizIdentity
import com.yy.mobile.plugin.fennero.core.gift.RoomRevenueType
import com.yy.mobile.plugin.fennero.core.room.other.AppIdSwitcher2
import java.util.function.Supplier

data class RoomBizIdentity(
    val roomBizType: RoomType,
    val roomGameIdentity: ChannelConfig,
    val revenueType: RoomRevenueType,
    val chatNobleMedalBizIdentity: ChatNobleMedalBizIdentity,
    val pbBizSystemInfo: PbBizSystemInfo

) {

    /** The app (appId.appId) and the signed-in user (uidProvider.get()) a room's game-centre requests carry. */
    val appId: TemplateAppId get() = TemplateAppId
    /**
     * A new Supplier is made on each read and the uid is fetched only when get() runs, so a login
     * that happens after the identity exists is still picked up.
     */
    val uidProvider: Supplier<Long> get() = Supplier { LoginHelper.getUid() }

    /** The joined template's app id, as AppIdSwitcher2 maps it (0 with no switcher registered). */
    object TemplateAppId {
        /**
         * Resolved again on every read; with no ChannelJoiner registered or a null templateId, the
         * switcher is asked with an empty string.
         */
        val appId: Int
            get() = DartsApi.getDartsNullable(AppIdSwitcher2::class.java)
                ?.getAppId(DartsApi.getDartsNullable(ChannelJoiner::class.java)?.templateId ?: "") ?: 0
    }

    companion object {

        /**
         * Built once; none, base, love and voice return these exact objects, so checks such as ==
         * RoomBizIdentity.none in the factory match them.
         */
        private val NONE = RoomBizIdentity(
            RoomType.ROOM_NONE,
            ChannelConfig.getDefault(),
            RoomRevenueType.NONE,
            ChatNobleMedalBizIdentity.NONE,
            PbBizSystemInfo.DEFAULT
        )
        private val BASE = RoomBizIdentity(
            RoomType.ROOM_BASE,
            ChannelConfig.getDefault(),
            RoomRevenueType.VOICE_ROOM,
            ChatNobleMedalBizIdentity.NONE,
            PbBizSystemInfo.DEFAULT
        )
        private val LOVE = RoomBizIdentity(
            RoomType.ROOM_LOVE,
            ChannelConfig(bizType = BizType.LOVE, gameType = RoomGameType.getNone()),
            RoomRevenueType.LOVE,
            ChatNobleMedalBizIdentity.Jy,
            PbBizSystemInfo.LOVE
        )
        /**
         * Returned by both voice and dreamerDefault, so those two are the same object.
         */
        private val VOICE = RoomBizIdentity(
            RoomType.ROOM_VOICE,
            ChannelConfig(bizType = BizType.DREAMERSELF, gameType = RoomGameType.getNone()),
            revenueType = RoomRevenueType.VOICE_ROOM,
            ChatNobleMedalBizIdentity.Zz,
            PbBizSystemInfo.DEFAULT
        )

        val base: RoomBizIdentity get() = BASE
        val voice: RoomBizIdentity get() = VOICE
        val love: RoomBizIdentity get() = LOVE
        val none: RoomBizIdentity get() = NONE

        /** The identities the tag-group factory (RoomBizIdentityFactory2) picks by room business type. */
        val liveWorld = RoomBizIdentity(
            RoomType.ROOM_BASE,
            ChannelConfig.getDefault(),
            RoomRevenueType.LIVE_WORLD,
            ChatNobleMedalBizIdentity.NONE,
            PbBizSystemInfo.LIVEWORLD
        )
        val mimi = RoomBizIdentity(
            RoomType.ROOM_VOICE,
            ChannelConfig.getDefault(),
            RoomRevenueType.MIMI_BABY,
            ChatNobleMedalBizIdentity.NONE,
            PbBizSystemInfo.MINI
        )
        /**
         * dreamerGame and dreamerPc go through the create functions, so each read is a fresh
         * object: two reads are equal by value but not the same reference.
         */
        val dreamerDefault: RoomBizIdentity get() = VOICE
        val dreamerGame: RoomBizIdentity get() = createVoiceIdentity()
        val dreamerPc: RoomBizIdentity get() = createBaseIdentity()
        /**
         * Takes a fresh base identity and swaps only the protobuf system info through copy,
         * keeping its ChannelConfig and medal identity.
         */
        val dreamerSkill: RoomBizIdentity
            get() = createBaseIdentity().copy(pbBizSystemInfo = PbBizSystemInfo.PEIWAN)

        /**
         * The host name is checked on each call: "yaya" gives BizType.YAYA and any other host
         * gives DREAMERPC; the game type comes out as getGame1002() whichever branch runs.
         */
        fun createBaseIdentity() = RoomBizIdentity(
            RoomType.ROOM_BASE,
            ChannelConfig(bizType = if (ApiConfig.getInstance()
                    .hostName() == "yaya")
                BizType.YAYA
            else
                BizType.DREAMERPC
                    ,
                // 各宿主目前使用同一玩法
                gameType = if (ApiConfig.getInstance()
                        .hostName() == "tieba")
                    RoomGameType.getGame1002()
                else if (ApiConfig.getInstance().hostName() == "haokan")
                    RoomGameType.getGame1002()
                else
                    RoomGameType.getGame1002()
            ),
            RoomRevenueType.VOICE_ROOM,
            ChatNobleMedalBizIdentity.Dt,
            PbBizSystemInfo.DEFAULT
        )

        /**
         * Uses the same host rule for the biz type, but with a voice room type and getGame1003();
         * the factory calls this once when it builds its map, so that entry keeps the host name
         * read at that time.
         */
        fun createVoiceIdentity() = RoomBizIdentity(
            RoomType.ROOM_VOICE,
            ChannelConfig(
                bizType = if (ApiConfig.getInstance()
                        .hostName() == "yaya")
                    BizType.YAYA
                else
                    BizType.DREAMERPC
                ,
                gameType = RoomGameType.getGame1003()
            ),
            revenueType = RoomRevenueType.VOICE_ROOM,
            ChatNobleMedalBizIdentity.Dt,
            PbBizSystemInfo.DEFAULT
        )
    }
}
