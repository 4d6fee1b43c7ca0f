/*
 * Rich text services for chat: rewriting app names in tips, building link and mention spans, and
 * attaching an emoticon panel to an input field.
 */
package com.yy.dreamer.privatechat.api

import android.content.Context
import android.text.Spannable
import android.view.View
import android.widget.EditText

/**
 * 聊天文本富文本处理
 */
interface RichTextRenderer {

    val richTextType: Any//代表RichTextType

    val safeNoticeLinkColor: Int

    /**
     * 替换检测到的相关应用名称
     */
    fun replaceAnalyzerMsgAppName(tip: String): String

    /**
     * 获取文本中的链接和@信息
     */
    fun getSpannableString(context: Context, charSequence: CharSequence): Spannable

    fun createEmoticonsView(context: Context, root: View, editText: EditText)

}
