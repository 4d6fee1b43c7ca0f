/*
 * Contract for choosing which template name a room opens with, either as a fixed default or
 * derived from a plugin string.
 */
package com.duowan.mobile.basemedia.watchlive.template

import com.yy.android.sniper.annotation.welrenix.WelreNixApi

/**
 * 进房自动选择模版的实现类(定制化), 由定制化模块实现
 */
@WelreNixApi
interface TemplateSelector {

    /**
     * 默认选中的模板
     */
    fun getDefaultTemplate(): String

    /**
     * 模板过滤器
     */
    fun filterTemplate(plugin: String): String

    fun getDefaultTemplateV2(plugin: String): String
}
