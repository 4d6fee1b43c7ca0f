/*
 * Pairs a user id with a contract flag, defaulting to 0 and false.
 */
package com.yy.mobile.plugin.fennero.core.entity

import androidx.annotation.Keep

@Keep
data class UserContractInfo(
    var uid: Long = 0,
    var contract: Boolean = false
)
