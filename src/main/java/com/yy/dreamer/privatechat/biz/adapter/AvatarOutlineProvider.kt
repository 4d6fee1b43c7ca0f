/*
 * Clips a view to the oval that fills its current width and height, which turns a square avatar
 * into a circle; a null outline is ignored.
 */
package com.yy.dreamer.privatechat.biz.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class AvatarOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline?) {
        outline?.setOval(0, 0, view.width, view.height)
    }
}
