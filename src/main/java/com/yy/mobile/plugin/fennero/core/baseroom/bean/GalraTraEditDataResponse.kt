/*
 * Holds the room edit page's data as a BaseEntity whose nested Data keeps the current values and
 * review flags.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

/**
 * 房间资料编辑页的数据：当前的头像、名称、玩法、公告，以及各项是否在审核中
 */
@Keep
class GalraTraEditDataResponse : BaseEntity() {
    /**
     * data is never null, since it starts as an empty Data, so readers need no null check.
     */
    val data: Data = Data()

    @Keep
    class Data {
        // Text fields default to empty strings and flags to false; gameProps is the only nullable
        // field.
        val logo: String = ""
        val name: String = ""
        val gameProps: GameInfo? = null
        val notice: String = ""

        /** 新头像审核中 */
        val logoPending: Boolean = false

        /** 新名称审核中 */
        val namePending: Boolean = false

        /** 新公告审核中 */
        val noticePending: Boolean = false

        override fun toString(): String {
            // Strings are quoted in this text, other values are not.
            return "Data(logo='$logo', name='$name', gameProps=$gameProps, notice='$notice', " +
                "logoPending=$logoPending, namePending=$namePending, noticePending=$noticePending)"
        }
    }

    override fun toString(): String {
        return "GalraTraEditDataResponse(result=$result, msg=$msg, data=$data)"
    }
}
