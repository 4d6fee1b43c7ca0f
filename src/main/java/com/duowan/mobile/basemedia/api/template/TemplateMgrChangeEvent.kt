package com.duowan.mobile.basemedia.api.template

/**
 * 模板管理器变更事件
 * @param isChange 是否发生了变更
 */
data class TemplateMgrChangeEvent(
    val isChange: Boolean,
    val inSideConfig: Boolean
)
