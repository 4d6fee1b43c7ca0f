package span

import android.text.SpannableString
import android.text.Spanned

/** Wraps text with spans that each cover the whole of it, so it is edited as one piece. */
object ActBarVisibleEvent {

    @JvmStatic
    fun wrap(text: CharSequence, spans: Array<Any>): CharSequence {
        val result = SpannableString(text)
        for (span in spans) {
            result.setSpan(span, 0, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return result
    }
}
