/*
 * A BaseEntity response whose nullable data carries the two risk switch flags.
 */
package com.yy.mobile.plugin.fennero.core.uri.bean

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

@Keep
class PcRiskSwitchRsp(
    val data: PcRiskSwitchInfo?,
) : BaseEntity()
