package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

@Keep
data class AllLorleNoRoomRsp(
    var data: AllLorleNoRoomData
) :BaseEntity(){
    /**
     * Replaces the generated toString; the log label reads "LorleNoRoomRsp" and shows only data.
     */
    override fun toString(): String = "LorleNoRoomRsp(data=$data)"
}
