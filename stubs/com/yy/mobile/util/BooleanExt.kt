// Stand-in for the host utility library's Kotlin condition helpers (com.yy.mobile.util): run a block
// or show a view when a condition holds, answering null otherwise so that callers can chain `?: run`.
package com.yy.mobile.util

import android.view.View

/** Runs [block] when the receiver is true; null when it is false or null. */
inline fun <T> Boolean?.ifTrue(block: () -> T): T? = if (this == true) block() else null

/** Runs [block] when the receiver is true; null otherwise. */
inline fun <T> Boolean.runIfTrue(block: () -> T): T? = if (this) block() else null

/** Makes [view] visible when the receiver is true and answers it; null otherwise. */
fun <V : View> Boolean.visibleIf(view: V?): V? = if (this && view != null) view.apply { visibility = View.VISIBLE } else null

/** Makes the receiver visible when [condition] holds and answers it; null otherwise. */
fun <V : View> V.visibleIf(condition: Boolean): V? = condition.visibleIf(this)

/** Hides the receiver (GONE) when [condition] holds, shows it otherwise. */
fun View.goneIf(condition: Boolean) {
    visibility = if (condition) View.GONE else View.VISIBLE
}
