/*
 * Result code, message and Boolean data flag, and @Keep preserves it from shrinking.
 */
package com.solvario.gifttab.teamtab

import androidx.annotation.Keep

@Keep
data class TeamTabSwitchEntity(
    var result: Int,
    var msg: String,
    var data:Boolean
) {

}
