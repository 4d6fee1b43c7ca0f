/*
 * Holds three nullable URL strings; the generated and overridden toString both print any null
 * field as the text null.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep

@Keep
data class BackGroundEntry (
        var bgUrl: String?,
        var playerUrl: String?,
        var resUrl: String?){
    override fun toString(): String {
        return "BackGroundEntry(bgUrl=$bgUrl, playerUrl=$playerUrl, resUrl=$resUrl)"
    }
}
