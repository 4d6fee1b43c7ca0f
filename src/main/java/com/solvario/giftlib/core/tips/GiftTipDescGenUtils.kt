/*
 * Supplies the themed <span> opening tag that the tip formatter uses, in place of plain span tags,
 * when parsing HTML descriptions.
 */
package com.solvario.giftlib.core.tips

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.utils.ResUtils

private const val TAG = "GiftTipDescGenUtils"

// 模板描述解析相关
private const val SPAN_OPEN = "<span>"
private const val SPAN_STYLE_FORMAT = "<span style=\"color:#%s;\">"
private const val PARAGRAPH_SEPARATOR = "</p><p>"
private const val PARAGRAPH_SEPARATOR_NEWLINE = "</p>\n<p>"
private const val NEWLINE = "\n"
/**
 * Built again on each read, so the color comes from the current resource value.
 */
val spanStyle: String
    get() =  buildSpanStyle()

/**
 * 解析描述时用来替换 <span> 的带主题色的 span 标记
 */
private fun buildSpanStyle(): String {
    LogInjectManager.info("Inject_GiftTipDescGenUtilsKt", arrayOf<Any?>("getSpanStyle"))
    return String.format(
        SPAN_STYLE_FORMAT,
        String.format("%06x", ResUtils.getColor(R.color.channel_old_primary) and 0xFFFFFF)
    )
}
