/*
 * Describes one game with its identity, images, category, zone and platform package data. Only id
 * and name are mutable and have defaults, so every other field must be given at construction.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep

@Keep
data class GameInfo(
    var id: Int = 0,
    var name: String = "",
    val imgs: Map<String,String>,
    val appStatus: Int,
    val recommendCategory: Int,
    val type: Int,
    val zoneId: Int,
    val androidPackage: String?,
    val iosPackage: String?,
    val showEnterGame: Boolean,
    val roomTitleIcon: String?,
){
    /**
     * Prints all eleven fields, with recommendCategory placed after zoneId.
     */
    override fun toString(): String {
        return "GameInfo(" +
                "id=$id, " +
                "name='$name', " +
                "imgs=$imgs, " +
                "appStatus=$appStatus, " +
                "type=$type, " +
                "zoneId=$zoneId, " +
                "recommendCategory=$recommendCategory, "+
                "androidPackage=$androidPackage, "+
                "iosPackage=$iosPackage, "+
                "showEnterGame=$showEnterGame,"+
                "roomTitleIcon=$roomTitleIcon)"
    }
}
