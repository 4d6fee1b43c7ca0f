/*
 * Callback that receives a new background drawable, which may be null.
 */
package com.duowan.mobile.basemedia.watchlive.template.minotix

import android.graphics.drawable.Drawable

interface OnBgUpdateListener {
    fun onUpdateBg(drawable: Drawable?)
}
