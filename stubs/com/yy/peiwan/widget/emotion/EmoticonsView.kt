// Stand-in for the host app's emoji keyboard (com.yy.peiwan.widget.emotion.EmoticonsView): a panel placed in the root
// view under the text input; emoji data come from the host.
package com.yy.peiwan.widget.emotion

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout

class EmoticonsView(
    context: Context,
    root: View?,
    extra: Any?,
    val editText: EditText?,
    transparentBackground: Boolean
) : FrameLayout(context) {
    init {
        if (!transparentBackground) setBackgroundColor(Color.rgb(0x1F, 0x20, 0x42))
        (root as? ViewGroup)?.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}
