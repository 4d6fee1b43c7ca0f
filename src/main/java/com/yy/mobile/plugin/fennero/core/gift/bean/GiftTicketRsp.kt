/*
 * Holds the gift ticket response: the result and message from BaseEntity plus the ticket data,
 * which is null when absent.
 */
package com.yy.mobile.plugin.fennero.core.gift.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

/**
 * 礼物券列表的查询结果
 */
@Keep
class GiftTicketRsp : BaseEntity() {
    var data: GiftTicketData? = null

    override fun toString(): String = "GiftTicketRsp(result=$result, msg=$msg, data=$data)"
}
