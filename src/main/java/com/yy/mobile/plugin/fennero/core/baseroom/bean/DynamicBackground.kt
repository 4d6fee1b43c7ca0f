/*
 * Response entity for a dynamic background. It counts as successful only when data holds a
 * non-empty player URL.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.util.StringUtils2

@Keep
class DynamicBackground: BaseEntity(){
    var data: BackGroundEntry? = null
    override fun isSuccess(): Boolean {
        // If data or its player URL is null, the check treats it as missing and reports failure.
        val link = data?.playerUrl ?: ""
        return !StringUtils2.isEmpty(link)
    }

    override fun toString(): String {
        return "DynamicBackground{" +
                "result: $result," +
                "msg: $msg," +
                "data: $data" +
                "}"
    }

}
