package span

import android.text.Editable
import android.text.NoCopySpan
import android.text.Selection
import android.text.SpanWatcher
import android.text.Spannable
import android.text.Spanned
import android.text.TextWatcher
import kotlin.reflect.KClass

/**
 * Watches an editable for the whole-piece spans of [spanClass]: when an edit reaches into one of
 * them (a character of its text deleted or typed over), the span and the rest of its text go
 * too, so a mention is never left half edited.
 */
class LoginUserHelper(private val spanClass: KClass<*>) : TextWatcher, SpanWatcher, NoCopySpan {

    private val broken = mutableListOf<Any>()

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        if (s !is Spanned || count == 0) return
        // The spans whose text this edit removes part of (not the whole of it).
        s.getSpans(start, start + count, spanClass.java).forEach {
            val spanStart = s.getSpanStart(it)
            val spanEnd = s.getSpanEnd(it)
            if (spanStart < start + count && spanEnd > start && !(spanStart >= start && spanEnd <= start + count)) {
                broken.add(it)
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (s == null || broken.isEmpty()) return
        val spans = broken.toList()
        broken.clear()
        spans.forEach {
            val spanStart = s.getSpanStart(it)
            val spanEnd = s.getSpanEnd(it)
            s.removeSpan(it)
            if (spanStart in 0 until spanEnd) s.delete(spanStart, spanEnd)
        }
    }

    override fun onSpanAdded(text: Spannable?, what: Any?, start: Int, end: Int) {}

    override fun onSpanRemoved(text: Spannable?, what: Any?, start: Int, end: Int) {}

    override fun onSpanChanged(text: Spannable?, what: Any?, ostart: Int, oend: Int, nstart: Int, nend: Int) {
        // Keeps the cursor out of a whole-piece span: it moves to the span's nearer end.
        if (text == null || what !== Selection.SELECTION_END || nstart != nend) return
        text.getSpans(nstart, nend, spanClass.java).forEach {
            val spanStart = text.getSpanStart(it)
            val spanEnd = text.getSpanEnd(it)
            if (nstart in (spanStart + 1) until spanEnd) {
                Selection.setSelection(text, if (nstart - spanStart < spanEnd - nstart) spanStart else spanEnd)
            }
        }
    }
}
