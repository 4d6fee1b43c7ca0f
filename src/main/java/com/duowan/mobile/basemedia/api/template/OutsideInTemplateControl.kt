/*
 * Interface for the outside-in template setup: module removal checks, a per-template status change
 * and a global config query.
 */
package com.duowan.mobile.basemedia.api.template

import com.yy.android.sniper.annotation.welrenix.WelreNixApi

/**
 * 对外内嵌模板的模块配置
 */
@WelreNixApi
interface OutsideInTemplateControl {
    /**
     * 是否需要移除该模块
     */
    fun isNeedRemoveModule(module: String): Boolean

    /**
     * 修改对外内嵌模板配置状态
     */
    fun changeTemplateOutsideInConfigStatus(inSide: Boolean, templateId: String)

    fun templateOutSideInConfig(): Boolean
}
