/*
 * Carries an optional AgoraSongInfoList as a music list query result; toString appends
 * BaseEntity's own text.
 */
package com.yy.common.meltavo.bean

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.util.DontProguardClass

@Keep
@DontProguardClass
class QueryAgoraMusicListResult(val data:AgoraSongInfoList? = null) : BaseEntity(){

    override fun toString(): String {
        return "QueryAgoraMusicListResult(data=$data) ${super.toString()}"
    }

}
