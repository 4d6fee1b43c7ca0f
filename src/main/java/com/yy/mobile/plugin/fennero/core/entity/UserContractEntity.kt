/*
 * Carries a nullable list of per-user contract flags as a BaseEntity; null means no list.
 */
package com.yy.mobile.plugin.fennero.core.entity

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

@Keep
data class UserContractEntity(
    var data: ArrayList<UserContractInfo>? = null
) : BaseEntity()
