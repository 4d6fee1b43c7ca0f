/*
 * Holds a display string with an optional inclusive @-range [atStart, atEnd] plus color and action
 * fields, and writes it into an EditText. Each public getter and both methods log their call
 * through LogInjectManager. applyTo checks the range, splits the text into a prefix, a colored
 * middle from buildSpan and a suffix, then sets the result with the cursor at the end. buildSpan
 * applies the same range checks on its own.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelchat

import android.graphics.Color
import android.text.NoCopySpan
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.EditText

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import span.ActBarVisibleEvent
import span.LoginUserHelper
import span.NoCopySpanEditableFactory
import span.VideoPlayStatusEvent

// support at-sign span for send, it is used by edittext
class AtInputSpan(
    showText: String,
    atStart: Int? = null,
    atEnd: Int? = null,
    atColor: Int = Color.BLUE,
    atActionType: Int? = null,
    atActionUri: String? = null
) : VideoPlayStatusEvent {

    /**
     * Backing copies of the constructor arguments; the methods here read these directly, so only
     * outside callers go through the logging getters.
     */
    private val showTextValue = showText
    private val atStartValue = atStart
    private val atEndValue = atEnd
    private val atColorValue = atColor
    private val atActionTypeValue = atActionType
    private val atActionUriValue = atActionUri

    val showText: String
        get() {
            LogInjectManager.info("Inject_AtInputSpan", arrayOf<Any?>("getShowText"))
            return showTextValue
        }

    val atStart: Int?
        get() {
            LogInjectManager.info("Inject_AtInputSpan", arrayOf<Any?>("getAtStart"))
            return atStartValue
        }

    val atEnd: Int?
        get() {
            LogInjectManager.info("Inject_AtInputSpan", arrayOf<Any?>("getAtEnd"))
            return atEndValue
        }

    val atColor: Int
        get() {
            LogInjectManager.info("Inject_AtInputSpan", arrayOf<Any?>("getAtColor"))
            return atColorValue
        }

    val atActionType: Int?
        get() {
            LogInjectManager.info("Inject_AtInputSpan", arrayOf<Any?>("getAtActionType"))
            return atActionTypeValue
        }

    val atActionUri: String?
        get() {
            LogInjectManager.info("Inject_AtInputSpan", arrayOf<Any?>("getAtActionUri"))
            return atActionUriValue
        }

    private fun buildSpan(): Spannable {
        LogInjectManager.info("Inject_AtInputSpan", arrayOf<Any?>("getSpan"))
        // Both ends are inclusive: atEnd must index a real character and atStart may be at most
        // atEnd + 1, which gives an empty mention. For "hi @bob!" with atStart 3 and atEnd 6 the
        // result is "@bob" in atColor; a missing or invalid bound gives an empty Spannable.
        if (atStartValue == null || atStartValue < 0 || atEndValue == null ||
            atEndValue < 0 || atEndValue >= showTextValue.length || atStartValue > atEndValue + 1
        ) {
            return SpannableString("")
        }
        val atText = showTextValue.substring(atStartValue, atEndValue + 1)
        val span = SpannableString(atText)
        span.setSpan(ForegroundColorSpan(atColorValue), 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    fun applyTo(et: EditText?) {
        LogInjectManager.info("Inject_AtInputSpan", arrayOf<Any?>("support", et))
        if (et == null) {
            return
        }
        // The factory is installed before setText because setText builds the field's Editable
        // through it.
        et.setEditableFactory(NoCopySpanEditableFactory(arrayOf(LoginUserHelper(VideoPlayStatusEvent::class) as NoCopySpan)))
        val builder = SpannableStringBuilder()
        var otherText = showTextValue
        // These are the same checks as in buildSpan; if they fail, the whole showText is set as
        // plain text. For "hi @bob!" (3..6) the builder gets "hi ", the wrapped "@bob", then "!".
        if (atStartValue != null && atStartValue >= 0 && atEndValue != null && atEndValue >= 0 && atEndValue < showTextValue.length && atStartValue <= atEndValue + 1) {
            if (atStartValue > 0) {
                val atPreText = showTextValue.substring(0, atStartValue)
                builder.append(atPreText)
            }
            builder.append(ActBarVisibleEvent.wrap(buildSpan(), arrayOf<Any>(this)))
            otherText = showTextValue.substring(atEndValue + 1, showTextValue.length)
        }
        builder.append(otherText)
        et.setText(builder)
        // The cursor goes after the last character, so typing continues at the end.
        et.setSelection(et.text.length)
    }
}
