// Stand-in for the host app's input rule (com.yy.mobile.plugin.dreamerhome.me.LineLimitRule): at most the given
// number of line breaks (9 allows 10 lines); the action runs when a text breaks it.
package com.yy.mobile.plugin.dreamerhome.me

class LineLimitRule(private val maxLines: Int, private val onExceed: () -> Unit) {
    /** True when the text keeps to the rule; else runs the action. */
    fun check(text: CharSequence): Boolean {
        val ok = text.count { it == '\n' } <= maxLines
        if (!ok) onExceed()
        return ok
    }
}
