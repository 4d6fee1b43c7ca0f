/*
 * Response envelope pairing an optional UserExpandInfo payload with a message string and an
 * integer result, all defaulting to empty values.
 */
package com.yy.mobile.plugin.fennero.core.entity

import androidx.annotation.Keep

@Keep
data class UserPublicScreenExpandConfig(
    var data: UserExpandInfo? = null,
    var msg: String = "",
    var result: Int = 0
) {
    override fun toString(): String {
        return "UserPublicScreenExpandConfig(data=$data, msg='$msg', result=$result)"
    }
}
