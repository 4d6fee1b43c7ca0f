package com.yy.mobile.plugin.fennero.core.wallet

/**
 * 业务方币种类型
 */
enum class CurrencyType {
    normal, //yy币
    purpleGem,//紫宝石
    yellowGem,//黄宝石
    whiteGem,//白宝石
    yyCoin,//渝比
    purpleStone,//紫水晶
    redshell,//红贝壳
    purpleGold,//紫色浪漫金
    /**
     * Shared by the three team-gold local types, so mapping back from it is ambiguous.
     */
    teamGold,//组团金币
    redCrystal,//红晶石
}
