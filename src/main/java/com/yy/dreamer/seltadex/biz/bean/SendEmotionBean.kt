/*
 * Response wrapper whose data carries the emoji message; toString also prints the inherited result
 * and msg.
 */
package com.yy.dreamer.seltadex.biz.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
class SendEmotionBean: BaseEntity() {

    var data: ShowEmojiMsg? = null

    override fun toString(): String {
        return "result=${super.result} msg=${super.msg} data=$data)"
    }

}
