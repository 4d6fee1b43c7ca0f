/*
 * Extends BaseEntity with a nullable list of MemberActiveBean entries; data stays null until
 * assigned, and each read or write of it is logged under Inject_MemberActiveRsp, with writes also
 * logging the new list.
 */
package com.yy.dreamer.managertool.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.room.protocol.BaseEntity

/**
 * 成员活跃数响应实体
 */
@Keep
class MemberActiveRsp : BaseEntity() {
    var data: List<MemberActiveBean>? = null
        get() {
            LogInjectManager.info("Inject_MemberActiveRsp", arrayOf<Any?>("getData"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_MemberActiveRsp", arrayOf<Any?>("setData", value))
            field = value
        }
}
