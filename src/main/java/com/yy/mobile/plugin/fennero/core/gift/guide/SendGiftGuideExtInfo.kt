/*
 * Wraps an optional SendGiftGuideExt on top of BaseEntity, and its toString appends the parent's
 * string after the data.
 */
package com.yy.mobile.plugin.fennero.core.gift.guide

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

@Keep
class SendGiftGuideExtInfo : BaseEntity() {

    var data: SendGiftGuideExt? = null

    override fun toString(): String {
        return "SendGiftGuideExtInfo(data=$data) ${super.toString()}"
    }
}
