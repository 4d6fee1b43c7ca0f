/*
 * Carries a PublicChatFilter as the data of a BaseEntity, and that filter carries a nullable list
 * of strings. Each get and set on either class first calls LogInjectManager.info with a class tag
 * and the accessor name, with setters also passing the new value, and only then touches the
 * backing field.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.room.protocol.BaseEntity

@Keep
class FilterPublicChatAppIdInfo : BaseEntity() {

    var data: PublicChatFilter? = null
        get() {
            LogInjectManager.info("Inject_FilterPublicChatAppIdInfo", arrayOf<Any?>("getData"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_FilterPublicChatAppIdInfo", arrayOf<Any?>("setData", value))
            field = value
        }

    @Keep
    class PublicChatFilter {

        var udbAppidList: List<String>? = null
            get() {
                LogInjectManager.info(
                    "Inject_FilterPublicChatAppIdInfo\$PublicChatFilter",
                    arrayOf<Any?>("getUdbAppidList")
                )
                return field
            }
            set(value) {
                LogInjectManager.info(
                    "Inject_FilterPublicChatAppIdInfo\$PublicChatFilter",
                    arrayOf<Any?>("setUdbAppidList", value)
                )
                field = value
            }

        override fun toString(): String {
            return "PublicChatFilter(udbAppidList=$udbAppidList)"
        }

    }

    override fun toString(): String {
        return "FilterPublicChatAppIdInfo(data=$data)"
    }

}
