/*
 * Wraps a ShareLogo in a BaseEntity subclass. The data value is fixed at construction, and each
 * read of it calls LogInjectManager.info.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.room.protocol.BaseEntity

@Keep
class SkillCardShareBean(data: ShareLogo) : BaseEntity() {
    val data: ShareLogo = data
        get() {
            LogInjectManager.info("Inject_SkillCardShareBean","getData",*arrayOf<Any>())
            return field
        }

    override fun toString(): String {
        // The result and msg values are inherited from BaseEntity. Reading data here also triggers
        // its log call.
        return "SkillCardShareBean{result: $result,msg: ${msg},data: $data}"
    }
}
