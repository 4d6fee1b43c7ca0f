// Stand-in for the host app's font helper (com.yy.peiwan.util.FontHelper): the bold face of emphasised text.
package com.yy.peiwan.util

import android.widget.TextView

object FontHelper {
    @JvmStatic
    fun applyFont(view: TextView?) = TabStyles.applyStyle(view)
}
