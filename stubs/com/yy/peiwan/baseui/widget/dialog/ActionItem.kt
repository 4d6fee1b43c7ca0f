// Stand-in for the host app's dialog menu entry (com.yy.peiwan.baseui.widget.dialog.ActionItem): a title (or
// a custom view) and the action a tap on it runs.
package com.yy.peiwan.baseui.widget.dialog

import android.view.View

open class ActionItem(var text: CharSequence?, val onClick: (() -> Unit)?) {
    /** The entry's kind, for entries built from a kind rather than a title. */
    var type: Int = 0

    var clickable: Boolean = true

    /** The line under the title, or the entry's only line when it has no title. */
    var subTitle: CharSequence? = null

    var customView: View? = null

    constructor(type: Int, onClick: (() -> Unit)?) : this(null as CharSequence?, onClick) {
        this.type = type
    }

    fun setTitle(title: CharSequence?) {
        text = title
    }

    /** A styled title. */
    fun setSpannable(spannable: CharSequence?) {
        text = spannable
    }

    /** Runs the entry's action when it can be tapped. */
    fun perform() {
        if (clickable) onClick?.invoke()
    }
}
