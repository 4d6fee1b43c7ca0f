// Stand-in for the host utility library's Kotlin dimension helper (com.yy.mobile.util.dp2px): a dp
// value in pixels, at the display density of the system resources, rounded to the nearest pixel.
package com.yy.mobile.util

import android.content.res.Resources

fun Int.dp2px(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
