package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep

/**
 * @param    gameId   游戏ID
 * @param    icon     游戏ICON
 * @param    name     Name
 * @param    iosPackage     IOS第三方包名
 * @param    androidPackage     android第三方包名
 */
@Keep
data class AppGameInfoItem(
        var gameId: Long = 0,
        var icon: String = "",
        var name: String = "",
        var iosPackage: String = "",
        var androidPackage: String = ""
) {

    /**
     * Replaces the generated toString so each string field prints inside single quotes, e.g.
     * name='' when left empty.
     */
    override fun toString(): String {
        return "AppGameInfoItem(gameId=" + gameId +
                ", icon='" + icon +
                "', name='" + name +
                "', iosPackage='" + iosPackage +
                "', androidPackage='" + androidPackage +
                "')"
    }
}
