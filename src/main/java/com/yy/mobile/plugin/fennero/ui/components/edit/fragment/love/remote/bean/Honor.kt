/*
 * Holds an activity's icon and name with a rank index and rank name; every field defaults to empty
 * or zero.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.love.remote.bean

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class Honor(
    val activityIcon: String = "",
    val activityName: String = "",
    val rankIndex: Int = 0,
    val rankName: String = ""
) {
    override fun toString(): String {
        return "Honor(activityIcon=$activityIcon, activityName=$activityName, rankIndex=$rankIndex, rankName=$rankName)"
    }
}
