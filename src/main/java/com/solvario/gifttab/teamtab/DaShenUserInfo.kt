/*
 * Nullable DaShen user profile, and @Keep preserves it from code shrinking.
 */
package com.solvario.gifttab.teamtab

import androidx.annotation.Keep

@Keep
data class DaShenUserInfo(
    val nick: String?,
    val avatar: String?,
    val gender: Int?,
    val age: Int?,

    ) {
}
