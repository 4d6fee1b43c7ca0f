/*
 * BaseEntity that wraps a non-null ListUserInfoResp in its data field.
 */
package com.yy.mobile.plugin.fennero.core.online

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
data class OnLineIcon(
    val data: ListUserInfoResp,
) : BaseEntity()
