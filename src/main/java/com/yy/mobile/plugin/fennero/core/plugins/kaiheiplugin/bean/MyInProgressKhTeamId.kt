/*
 * Adds a single Long field, data, to BaseEntity; it starts at 0 until something sets it.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.util.DontProguardClass

@Keep
@DontProguardClass
class MyInProgressKhTeamId : BaseEntity() {

    var data = 0L

    override fun toString(): String {
        // Puts the data value first, then appends BaseEntity's own toString output.
        return "MyInProgressKhTeamId(data=$data) ${super.toString()}"
    }
}
