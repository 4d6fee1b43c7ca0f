/*
 * Mutable data class for one recommended game: id, name, logo, app status, sort letter and
 * category, defaulting to zero or empty.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep

@Keep
data class RecommendGameInfo(
    var gameId : Int = 0,
    var gameName : String = "",
    var logo : String = "",
    var appStatus : Int = 0,
    var sortLetter : String = "",
    var category : Int =0,
){
    /**
     * Prints only id, name and sort letter, while equals and hashCode still use all six
     * properties.
     */
    override fun toString(): String {
        return "RecommendGameInfo(gameId=$gameId, gameName='$gameName', sortLetter='$sortLetter')"
    }
}
