/*
 * Base ExtInfoApi whose two row providers only log the call and return null, so a subclass
 * overrides just the rows it supplies.
 */
package com.yy.dreamer.usercard.entity

import com.baidu.yy.mobile.pandora.base.LogInjectManager

abstract class AbstractUserCardExtInfoApi : ExtInfoApi {
    /**
     * 用户卡底部第一行的逻辑和数据
     */
    override fun getBottomFirstExtInfo(): List<UserCardBottomExtInfo>? {
        LogInjectManager.info("Inject_AbsUserCardExtInfoApi", arrayOf("getBottomFirstExtInfo"))
        // Callers get null, not an empty list, when this is not overridden.
        return null
    }

    /**
     * 用户卡底部第二行逻辑和行为
     */
    override fun getBottomSecondExtInfo(): List<UserCardBottomExtInfo>? {
        LogInjectManager.info("Inject_AbsUserCardExtInfoApi", arrayOf("getBottomSecondExtInfo"))
        return null
    }
}
