// Stand-in for the host app's quick phrase row (com.yy.peiwan.widget.FastInputLabelView): a scrolling row of the
// phrases given (each item's text), made by the text view creator; a tap hands the phrase to the listener.
package com.yy.peiwan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

class FastInputLabelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {
    interface OnLabelClickListener {
        fun onLabelClick(text: String)
    }

    private val row = LinearLayout(context)
    /** Whether the first phrase keeps the gap before it, and the last one the gap after it. */
    var firstNeedMargin = true
    var lastNeedMargin = true

    var onLabelClickListener: OnLabelClickListener? = null

    /** Makes the view of one phrase: (parent, position, text) -> view. */
    var textViewCreator: ((ViewGroup, Int, String) -> View)? = null

    init {
        isHorizontalScrollBarEnabled = false
        addView(row)
    }

    /** Shows the phrases: a list of texts, or of items whose toString is the text. */
    fun setUpData(data: Any?) {
        row.removeAllViews()
        val phrases = (data as? Iterable<*>)?.mapNotNull { it?.toString() } ?: return
        val gap = (8 * resources.displayMetrics.density).toInt()
        phrases.forEachIndexed { i, text ->
            val view = textViewCreator?.invoke(row, i, text) ?: TextView(context).apply { this.text = text }
            view.setOnClickListener { onLabelClickListener?.onLabelClick(text) }
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            lp.marginStart = if (i == 0 && !firstNeedMargin) 0 else gap
            if (i == phrases.size - 1 && lastNeedMargin) lp.marginEnd = gap
            row.addView(view, lp)
        }
    }
}
