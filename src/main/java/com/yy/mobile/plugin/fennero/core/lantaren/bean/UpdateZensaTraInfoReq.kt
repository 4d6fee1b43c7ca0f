/*
 * Bundles a family id, room number, cover and title; every field is mutable and has no default.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
data class UpdateZensaTraInfoReq(
    var familyId: Long,
    var roomNo: Int,
    var roomCover: String,
    var roomTitle: String
)
