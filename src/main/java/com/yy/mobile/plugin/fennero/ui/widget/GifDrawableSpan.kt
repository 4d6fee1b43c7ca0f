/*
 * Shows an animated GIF inside text as an aligned image span that plays only while attached to a
 * TextView. onAttach points the drawable's callback at a TextViewCallback, which holds the host
 * weakly, and then starts playback. Frame invalidations and frame scheduling then go through that
 * TextView. onDetach stops playback and drops the held callback.
 */
package com.yy.mobile.plugin.fennero.ui.widget

import android.graphics.drawable.Drawable
import android.widget.TextView
import com.yy.mobile.ui.widget.AlignedImageSpan
import com.yy.mobile.ui.widget.span.SpanTextView.SpanAttachable
import java.lang.ref.WeakReference
import pl.droidsonroids.gif.GifDrawable

class GifDrawableSpan(
    var gifDrawable: GifDrawable,
) : AlignedImageSpan(gifDrawable), SpanAttachable {
    companion object {
        const val TAG = "GifDrawableSpan"
    }

    /**
     * Kept as a field because a Drawable holds its callback only through a weak reference, so
     * without this field the callback could be collected while the GIF is playing.
     */
    private var callback: Drawable.Callback? = null

    override fun onAttach(host: TextView?) {
        // A weak reference lets the span outlive the TextView without keeping it in memory.
        val textView = WeakReference<TextView?>(host)
        (drawable as? GifDrawable)?.let { gifDrawable ->
            callback = TextViewCallback(textView).also {
                drawable.callback = it
            }
            gifDrawable.start()
        }
    }

    override fun onDetach() {
        (drawable as? GifDrawable)?.let { gifDrawable ->
            gifDrawable.stop()

        }
        callback = null
    }


    class TextViewCallback(
        private val reference: WeakReference<TextView?>
    ) : Drawable.Callback {
        override fun invalidateDrawable(who: Drawable) {
            // Once the TextView is collected, each of these calls does nothing.
            reference.get()?.invalidate()
        }

        override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
            reference.get()?.postDelayed(what, `when`)
        }

        override fun unscheduleDrawable(who: Drawable, what: Runnable) {
            reference.get()?.removeCallbacks(what)
        }
    }
}
