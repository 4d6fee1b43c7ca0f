// Stand-in for the host app's wheel picker adapter (com.yy.dreamer.pickerview.adapters.ArrayWheelAdapter): the items of
// a wheel, each shown as its text, and how the wheel draws them.
package com.yy.dreamer.pickerview.adapters

import android.content.Context

open class ArrayWheelAdapter<T>(protected val context: Context?, val items: Array<out T>) {
    /** How the wheel draws its items. */
    class Config {
        var textSize: Int = 16
        var lineAlpha: Int = 0
    }

    val config = Config()

    open fun getItemsCount(): Int = items.size

    open fun getItemText(index: Int): CharSequence = items.getOrNull(index)?.toString() ?: ""
}
