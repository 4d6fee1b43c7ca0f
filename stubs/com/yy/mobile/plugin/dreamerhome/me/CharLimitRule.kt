// Stand-in for the host app's input rule (com.yy.mobile.plugin.dreamerhome.me.CharLimitRule): at most the given
// number of characters; the action runs when a text breaks it.
package com.yy.mobile.plugin.dreamerhome.me

class CharLimitRule(private val maxChars: Int, private val onExceed: () -> Unit) {
    /** True when the text keeps to the rule; else runs the action. */
    fun check(text: CharSequence): Boolean {
        val ok = text.length <= maxChars
        if (!ok) onExceed()
        return ok
    }
}
