/*
 * Immutable data holder pairing a uid and level with separate mobile and pc page strings.
 */
package com.yy.mobile.plugin.fennero.core.uri.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
data class AnchorUpdateEntity(
    val level: Int,
    val mobilePage: String,
    val pcPage: String,
    val uid: Long,
) : BaseEntity()
