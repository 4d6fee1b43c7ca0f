/*
 * Callback contract that receives a background drawable, which may be null.
 */
package com.duowan.mobile.basemedia.watchlive.template.minotix

import android.graphics.drawable.Drawable

interface BgUpdateListener {

    fun onUpdateBg(drawable: Drawable?)
}
