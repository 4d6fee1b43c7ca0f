/*
 * Contract taking a uid and an SVGAImageView, with release.
 */
package com.yy.mobile.plugin.fennero.ui.service

import com.opensource.svgaplayer.SVGAImageView

interface SvgaController {
    fun setUid(uid: Long)
    fun init(view: SVGAImageView)
    fun release()
}
