/*
 * Carries a channel name together with the result and msg it inherits from BaseEntity, and prints
 * all three in toString.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
class QueryChannelInfoResult(
    var channelName: String
) : BaseEntity() {
    override fun toString(): String {
        return "QueryChannelInfoResult{" +
                "result: " + result +
                ",msg: " + msg +
                ",channelName: " + channelName +
                "}"
    }
}
