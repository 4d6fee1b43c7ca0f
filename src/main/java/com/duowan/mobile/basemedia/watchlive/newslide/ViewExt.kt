/*
 * View helpers with fixed JVM names: detach a view from its parent, inflate a layout into a group,
 * or add a child view.
 */
package com.duowan.mobile.basemedia.watchlive.newslide

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

@JvmName("removeFromParent")
fun View.removeFromParent() {
    // Does nothing when there is no parent or it is not a ViewGroup.
    if (parent is ViewGroup) {
        (parent as ViewGroup).removeView(this)
    }
}

@JvmName("inflateLayout")
fun ViewGroup.inflateLayout(resId: Int) {
    LayoutInflater.from(context).inflate(resId, this)
}

@JvmName("addChildView")
fun ViewGroup.addChildView(view: View?) {
    this.addView(view)
}
