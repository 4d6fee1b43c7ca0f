/*
 * Response that extends BaseEntity and carries the in-channel popup data, which may be null.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.first.entity

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

@Keep
data class LowPriceFirstRechargeRsp(
        var data: InChannelPopupsVo? = null
) : BaseEntity()
