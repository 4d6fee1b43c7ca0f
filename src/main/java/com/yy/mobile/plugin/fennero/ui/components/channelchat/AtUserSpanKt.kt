/*
 * Creates colored at-mention spans for an EditText. appendAtUser writes one "@name " span per
 * AtUser, built by getAtUserSpan, back to back from a position. supportShowText instead marks
 * mention ranges inside a received string and appends that string to the field's text.
 */
@file:JvmName("AtUserSpanKt")

package com.yy.mobile.plugin.fennero.ui.components.channelchat

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.widget.EditText

import androidx.core.content.ContextCompat

import com.yy.core.channel.event.MentionUser
import com.yy.mobile.plugin.fennero.R
import com.yy.mobile.plugin.fennero.ui.components.channelchat.bean.AtUser

/**
 * The first span replaces the single character at index, so index must lie within the current
 * text; an empty list changes nothing.
 */
fun appendAtUser(context: Context, atUsers: List<AtUser>, editText: EditText, index: Int) {
    var index = index
    for ( (curIndex, atUser) in atUsers.withIndex()) {
        val atSpan = getAtUserSpan(context, atUser)
        if (curIndex == 0) {
            // the first user replaces the character at the insertion point
            editText.text.replace(index, index + 1, atSpan)
            // Starting from index 5, '@Al ' fills 5..9 and the next span is inserted at 9.
            index += atSpan.length
        } else {
            editText.text.insert(index, atSpan)
            index += atSpan.length
        }
    }
}

fun getAtUserSpan(cxt: Context, user: AtUser): Spannable {
    val insertStr = "@${user.name} "
    val span = SpannableString(insertStr)
    val openPageSpan = AtUserSpan(user, insertStr, ContextCompat.getColor(cxt, R.color.at_user_default_color))
    // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
    span.setSpan(openPageSpan, 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return span
}

/**
 * Returns early on a null field, empty text or no mentions.
 */
fun supportShowText(editText: EditText?, showText: String?, userList: List<MentionUser>?) {
    if (editText == null) {
        return
    }

    if (showText.isNullOrEmpty()) {
        return
    }

    if (userList == null || userList.isEmpty()) {
        return
    }

    val editable: Editable = editText.text

    val ssb: SpannableStringBuilder = SpannableStringBuilder(showText)
    for (mention in userList) {

        if (mention.start == null || mention.end == null) {
            continue
        }

        val startIn = mention.start!!
        val endIn = mention.end!!

        if (startIn < 0 || endIn >= showText.length) {
            continue
        }

        val uid = mention.uid ?: 0L
        val name = mention.nick ?: ""

        val span = AtUserSpan(AtUser(uid, name), mention.nick ?: "", ContextCompat.getColor(editText.context, R.color.at_user_default_color))
        // For '@Bob hi' with start 0 and end 3, the span covers 0..5, which is '@Bob '.
        ssb.setSpan(span, startIn, Math.min(endIn + 2, showText.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    editable.append(ssb)
}

/**
 * A null uid becomes 0 and a null nick becomes an empty string.
 */
fun List<MentionUser>.toAtUserList(): List<AtUser> = map {
    AtUser(it.uid ?: 0, it.nick ?: "")
}
