// Stand-in for the host app's web image span (com.yy.peiwan.widget.imagespan.UrlImageSpan): an image span of the given
// size that shows the picture at the URL once it has loaded (through Glide), redrawing its text view.
package com.yy.peiwan.widget.imagespan

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.yy.mobile.ui.widget.AlignedImageSpan

class UrlImageSpan private constructor(private val holder: Holder) : AlignedImageSpan(holder, 0f, 0f) {
    /** The drawable the span draws: the picture once loaded, nothing before. */
    private class Holder(width: Int, height: Int) : android.graphics.drawable.LayerDrawable(arrayOf<Drawable>(ColorDrawable(0))) {
        init {
            setBounds(0, 0, width, height)
        }

        fun show(picture: Drawable) {
            picture.bounds = bounds
            setDrawable(0, picture)
            setBounds(bounds)
        }
    }

    class Builder {
        private var url: String? = null
        private var width = 0
        private var height = 0

        fun url(url: String?) = apply { this.url = url }

        fun size(width: Int, height: Int) = apply {
            this.width = width
            this.height = height
        }

        fun build(textView: TextView): UrlImageSpan {
            val holder = Holder(width, height)
            val span = UrlImageSpan(holder)
            if (!url.isNullOrEmpty()) {
                Glide.with(textView).load(url).into(object : CustomTarget<Drawable>(width.coerceAtLeast(1), height.coerceAtLeast(1)) {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        holder.show(resource)
                        textView.text = textView.text
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
            }
            return span
        }
    }
}
