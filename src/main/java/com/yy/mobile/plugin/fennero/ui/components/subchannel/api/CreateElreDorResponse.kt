/*
 * Wraps the status payload as a BaseEntity subtype; data is null unless a value is passed.
 */
package com.yy.mobile.plugin.fennero.ui.components.subchannel.api

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

@Keep
data class CreateElreDorResponse(
    val data: CreateElreDorData? = null
): BaseEntity()
