/*
 * Holds an integer template id on a BaseEntity, 0 until set; each get and set is first reported to
 * LogInjectManager.info, and the setter also passes the new value.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.room.protocol.BaseEntity

@Keep
class QueryTemplateIdInfo : BaseEntity() {

    var templateId = 0
        get() {
            LogInjectManager.info("Inject_QueryTemplateIdInfo", arrayOf<Any?>("getTemplateId"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_QueryTemplateIdInfo", arrayOf<Any?>("setTemplateId", value))
            field = value
        }
    override fun toString(): String {
        return "QueryTemplateIdInfo(templateId=$templateId)"
    }

}
