/*
 * Wraps a team record as the data payload of a BaseEntity response, adding logged access to that
 * payload and a toString that includes it.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean

import androidx.annotation.Keep
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
class MyKhTeamInfoResp : BaseEntity() {
    /**
     * This field has no SerializedName annotation, so Gson reads it from the JSON key "data",
     * matching the field name.
     */
    private var data: MyKhTeamInfo? = null

    public fun getData(): MyKhTeamInfo? {
        LogInjectManager.info("Inject_MyKhTeamInfoResp", arrayOf("getData"))
        return this.data
    }

    public fun setData(data: MyKhTeamInfo?) {
        LogInjectManager.info("Inject_MyKhTeamInfoResp", arrayOf("setData",data))
        this.data = data
    }

    /**
     * Prints the payload first, then whatever BaseEntity's own toString returns.
     */
    override fun toString(): String {
        return "MyKhTeamInfoResp(data=$data) ${super.toString()}"
    }
}
