/*
 * Converts wallet currency identifiers between string codes, the local LocalCurrentType enum and
 * the CurrencyType enum, and maps a PreferredTemplate to a BussinessType. A string code goes
 * through toLocalCurrentType first, and toCurrencyType then narrows the result to a CurrencyType.
 */
package com.yy.mobile.plugin.fennero.core.wallet

import com.yy.core.wallet.prineVel.bean.PreferredTemplate

object WalletType {
    enum class MimiRespCurrentType(
        var valus: Int
    ) {
        redShell(1),
        YBi(4),
        gold(67),
        ;
    }

    /**
     * The when has no else branch, so a new LocalCurrentType value will not compile until it is
     * mapped here. The three team-gold variants all become teamGold, so this mapping cannot be
     * reversed for them.
     */
    fun toCurrencyType(type: LocalCurrentType): CurrencyType {
        return when (type) {
            LocalCurrentType.Normal -> CurrencyType.normal
            LocalCurrentType.PurpleGem -> CurrencyType.purpleGem
            LocalCurrentType.YellowGem -> CurrencyType.yellowGem
            LocalCurrentType.WhiteGem -> CurrencyType.whiteGem
            LocalCurrentType.YYCoin -> CurrencyType.yyCoin
            LocalCurrentType.PurpleStone -> CurrencyType.purpleStone
            LocalCurrentType.RedShell -> CurrencyType.redshell
            LocalCurrentType.PurpleGold -> CurrencyType.purpleGold
            LocalCurrentType.LoveTeamGold, LocalCurrentType.LiveTeamGold, LocalCurrentType.MimiTeamGold ->
                CurrencyType.teamGold
            LocalCurrentType.RedCrystal -> CurrencyType.redCrystal
        }
    }

    enum class LocalCurrentType {
        Normal,
        PurpleGem,
        YellowGem,
        WhiteGem,
        YYCoin,
        PurpleStone,
        RedShell,
        PurpleGold,
        LoveTeamGold,
        LiveTeamGold,
        MimiTeamGold,
        RedCrystal
    }

    /**
     * Any code not listed falls back to Normal. For example, "54" gives LoveTeamGold, which
     * toCurrencyType turns into teamGold. RedShell, PurpleStone, LiveTeamGold and MimiTeamGold are
     * never returned.
     */
    fun toLocalCurrentType(type: String): LocalCurrentType {
        return when (type) {
            "1" -> LocalCurrentType.PurpleGem
            "2" -> LocalCurrentType.YellowGem
            "3" -> LocalCurrentType.WhiteGem
            "4" -> LocalCurrentType.YYCoin
            "54" -> LocalCurrentType.LoveTeamGold
            "65" -> LocalCurrentType.PurpleGold
            "92" -> LocalCurrentType.RedCrystal
            else -> LocalCurrentType.Normal
        }
    }

    /**
     * Exhaustive over PreferredTemplate, so a new template must be mapped here before it compiles.
     */
    fun toBussinessType(type: PreferredTemplate): BussinessType {
        return when (type) {
            PreferredTemplate.Love -> BussinessType.jy
            PreferredTemplate.LiveWorld -> BussinessType.yz
            PreferredTemplate.Mimi -> BussinessType.bb
        }
    }
}
