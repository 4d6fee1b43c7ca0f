package com.solvario.giftlib.core.bean

import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.core.wallet.prineVel.bean.PreferredTemplate
import com.yy.mobile.plugin.fennero.core.config.RoomBizType

/**
 * The gift panel's wallet currencies. [CurrentType.value] is the currency code that the wallet
 * accounts key their balances by and that a gift's "chargeWhenPayFail" names (the codes of
 * fennero's WalletType.toLocalCurrentType); the currencies the wallet names no code for are keyed
 * by their own name.
 */
object WalletType {

    enum class CurrentType(val value: String) {
        Normal("0"),
        PurpleGem("1"),
        YellowGem("2"),
        WhiteGem("3"),
        YYCoin("4"),
        LoveTeamGold("54"),
        PurpleGold("65"),
        RedCrystal("92"),
        RedShell("RedShell"),
        LiveTeamGold("LiveTeamGold"),
        MimiTeamGold("MimiTeamGold"),
        BlueGem("BlueGem"),
        GoldCoin("GoldCoin"),
    }

    /** The currency of a balance key; unknown keys are Normal. */
    @JvmStatic
    fun currentTypeFromName(name: String?): CurrentType =
        CurrentType.values().firstOrNull { it.value == name } ?: CurrentType.Normal

    @JvmStatic
    fun currentTypeOf(name: String?): CurrentType = currentTypeFromName(name)

    /** The room a pay-way template is set for. */
    @JvmStatic
    fun roomTypeOf(template: PreferredTemplate?): RoomType = when (template) {
        PreferredTemplate.Love -> RoomType.ROOM_LOVE
        PreferredTemplate.LiveWorld -> RoomType.ROOM_BASE
        PreferredTemplate.Mimi -> RoomType.ROOM_VOICE
        null -> RoomType.ROOM_NONE
    }

    /**
     * The secondary wallet that the preferred pay mode of a room selects: mode 0 (secondary wallet
     * closed) keeps the default PurpleGem; another mode is the code of the currency to pay with,
     * the team gold code (54) standing for the team gold of the room's kind.
     */
    @JvmStatic
    fun currentTypeFor(roomType: RoomType?, mode: Int): CurrentType {
        if (mode == 0) return CurrentType.PurpleGem
        val type = currentTypeFromName(mode.toString())
        return when {
            type == CurrentType.LoveTeamGold && roomType == RoomType.ROOM_BASE -> CurrentType.LiveTeamGold
            type == CurrentType.LoveTeamGold && roomType == RoomType.ROOM_VOICE -> CurrentType.MimiTeamGold
            type == CurrentType.Normal || type == CurrentType.YYCoin -> CurrentType.PurpleGem
            else -> type
        }
    }

    @JvmStatic
    fun secondaryModeOf(roomType: RoomType?, mode: Int): CurrentType = currentTypeFor(roomType, mode)

    @JvmStatic
    fun secondaryModeOf(bizType: RoomBizType?, mode: Int): CurrentType = currentTypeFor(
        when (bizType) {
            RoomBizType.LOVE -> RoomType.ROOM_LOVE
            RoomBizType.LIVE_WORLD -> RoomType.ROOM_BASE
            RoomBizType.MIMI -> RoomType.ROOM_VOICE
            else -> RoomType.ROOM_NONE
        }, mode
    )
}
