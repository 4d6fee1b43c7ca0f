/*
 * Wraps a required, non-null CallFanInfo payload in a BaseEntity subclass.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

@Keep
data class CallFanRsp(
   var data: CallFanInfo
) : BaseEntity()
