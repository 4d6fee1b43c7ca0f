package registry

import android.text.Editable
import android.text.Selection
import com.yy.mobile.plugin.fennero.ui.components.channelchat.AtInputSpan

/**
 * The chat input's delete key: an @-mention is removed as one piece.
 */
object EventRegistry {

    /**
     * When the cursor stands right after an @-mention, deletes the whole mention and answers true;
     * otherwise answers false, so that the key deletes one character as usual.
     */
    fun handleDelete(text: Editable): Boolean {
        val start = Selection.getSelectionStart(text)
        val end = Selection.getSelectionEnd(text)
        if (start <= 0 || start != end) {
            return false
        }
        for (span in text.getSpans(start, end, AtInputSpan::class.java)) {
            if (text.getSpanEnd(span) == end) {
                val spanStart = text.getSpanStart(span)
                text.removeSpan(span)
                text.delete(spanStart, end)
                return true
            }
        }
        return false
    }
}
