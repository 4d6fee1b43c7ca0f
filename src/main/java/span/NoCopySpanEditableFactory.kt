package span

import android.text.Editable
import android.text.NoCopySpan
import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * Makes the edit text's editables with the given watcher spans already set over the whole text,
 * so that they see every change (NoCopySpans are not copied with the text).
 */
class NoCopySpanEditableFactory(private val spans: Array<NoCopySpan>) : Editable.Factory() {

    override fun newEditable(source: CharSequence): Editable {
        return SpannableStringBuilder.valueOf(source).apply {
            spans.forEach { setSpan(it, 0, source.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE) }
        }
    }
}
